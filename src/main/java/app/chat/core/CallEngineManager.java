package app.chat.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The call's video engine: local preview, joining a call's channel and showing the peer's video.
 * The RTC SDK can't be had, so this is an in-process stand-in: clients (this app's instance and
 * any other made with the public constructor) that join the same channel meet each other, as the
 * call signalling's clients do. Video views are plain placeholders. Callbacks arrive on the main
 * thread.
 */
public final class CallEngineManager {
    private static final CallEngineManager INSTANCE = new CallEngineManager();
    /**
     * Channel id to the clients in it, in join order.
     */
    private static final Map<Long, List<CallEngineManager>> CHANNELS = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallListener callListener;
    private boolean ready;
    private boolean previewing;
    private boolean frontCamera = true;
    private View previewView;
    private Long channelId;
    private Long uid;
    private String token;

    public static CallEngineManager getInstance() {
        return INSTANCE;
    }

    public CallEngineManager() {
    }

    /**
     * Sets the engine up if needed; true when it can take a call.
     */
    public synchronized boolean ensureReady() {
        ready = true;
        return ready;
    }

    public void prepare() {
        ensureReady();
    }

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    /**
     * Puts the camera preview into container, replacing a previous one.
     */
    public void attachPreview(Activity activity, FrameLayout container) {
        detach(previewView);
        previewView = new View(activity);
        previewView.setBackgroundColor(Color.DKGRAY);
        container.addView(previewView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startPreview() {
        previewing = previewView != null;
    }

    public void stopPreview() {
        previewing = false;
        detach(previewView);
        previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * Joins the call's channel as uid. The listener hears onCallConnected, and once the other side
     * is in the channel both sides hear onCallAccepted and onVideoReady with the other's uid.
     */
    public void joinChannel(String token, Long channelId, Long uid) {
        ensureReady();
        leaveChannel();
        this.token = token;
        this.channelId = channelId;
        this.uid = uid;
        List<CallEngineManager> others;
        synchronized (CHANNELS) {
            List<CallEngineManager> members = CHANNELS.get(channelId);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelId, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        post(listener -> listener.onCallConnected());
        for (CallEngineManager other : others) {
            other.onPeerJoined(uid);
            onPeerJoined(other.uid);
        }
    }

    private void onPeerJoined(Long peerUid) {
        int peer = peerUid == null ? 0 : peerUid.intValue();
        post(listener -> {
            listener.onCallAccepted();
            listener.onVideoReady(peer);
        });
    }

    /**
     * Shows the video of the user uid in container.
     */
    public void showVideo(Activity activity, FrameLayout container, long uid) {
        View remote = new View(activity);
        remote.setBackgroundColor(Color.BLACK);
        remote.setTag(uid);
        container.addView(remote, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void renewToken(String token) {
        this.token = token;
    }

    /**
     * Leaves the current channel; the clients still in it hear onCancelled.
     */
    public void leaveChannel() {
        Long left = channelId;
        if (left == null) {
            return;
        }
        channelId = null;
        List<CallEngineManager> others;
        synchronized (CHANNELS) {
            List<CallEngineManager> members = CHANNELS.get(left);
            if (members == null) {
                return;
            }
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(left);
            }
            others = new ArrayList<>(members);
        }
        for (CallEngineManager other : others) {
            other.post(CallListener::onCancelled);
        }
    }

    public void release() {
        leaveChannel();
        stopPreview();
        ready = false;
    }

    private void post(ListenerAction action) {
        mainHandler.post(() -> {
            CallListener listener = callListener;
            if (listener != null) {
                action.run(listener);
            }
        });
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private interface ListenerAction {
        void run(CallListener listener);
    }

    public interface CallListener {
        void onIdle();

        void onVideoReady(int uid);

        void onPeerBusy();

        void onPeerDeclined();

        void onCallConnected();

        void onCallAccepted();

        void onCancelled();
    }
}
