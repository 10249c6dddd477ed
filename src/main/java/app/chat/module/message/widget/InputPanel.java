package app.chat.module.message.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Switches the chat input between the soft keyboard and the emoji panel.
 */
public class InputPanel {
    public interface Listener {
        /** The emoji button was tapped and the panel opens. */
        void onPanelClick(View v);

        /** The keyboard (softShow true) or the panel (false) came up. */
        void onPanelShown(Boolean softShow);

        /** The panel closed; isKeyboard true when the keyboard replaces it. */
        void onPanelHidden(Boolean isKeyboard);
    }

    private final Activity activity;
    private final EditText input;
    private final FrameLayout emojiContainer;
    private final FrameLayout panelContainer;
    private Listener listener;

    public InputPanel(Activity activity, EditText input, FrameLayout emojiContainer, ImageView emojiButton, FrameLayout panelContainer) {
        this.activity = activity;
        this.input = input;
        this.emojiContainer = emojiContainer;
        this.panelContainer = panelContainer;
        emojiButton.setOnClickListener(v -> {
            if (panelContainer.getVisibility() == View.VISIBLE) {
                hidePanel();
                showKeyboard();
                if (listener != null) listener.onPanelHidden(true);
            } else {
                hideKeyboard();
                panelContainer.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onPanelClick(v);
                    listener.onPanelShown(false);
                }
            }
        });
        input.setOnClickListener(v -> {
            hidePanel();
            if (listener != null) listener.onPanelShown(true);
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Closes the panel and the keyboard. */
    public void reset() {
        hidePanel();
        hideKeyboard();
    }

    /** Touching the message list closes the panel and the keyboard. */
    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                boolean wasOpen = panelContainer.getVisibility() == View.VISIBLE;
                reset();
                if (wasOpen && listener != null) listener.onPanelHidden(false);
            }
            return false;
        };
    }

    /** Back closes an open panel first; true when it did. */
    public boolean handleBackPress() {
        if (panelContainer.getVisibility() == View.VISIBLE) {
            hidePanel();
            if (listener != null) listener.onPanelHidden(false);
            return true;
        }
        return false;
    }

    private void hidePanel() {
        panelContainer.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(input, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
