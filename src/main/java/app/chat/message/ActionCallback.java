package app.chat.message;

import android.net.Uri;

import io.rong.imlib.model.Message;

/**
 * Clicks from the chat's message rows, handled by the chat screen.
 */
public interface ActionCallback {
    /** A received picture was tapped. */
    void onImageClick(Uri url);

    /** A call-status row was tapped: call the peer again. */
    void onCallClick();

    /** The failed mark of a sent message was tapped: send it again. */
    void onForwardMessage(Message message);
}
