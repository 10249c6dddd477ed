package app.chat.core;

/**
 * The signed-in user's call session on the home screen: started with the home screen, stopped at
 * re-login so the next user's call signalling logs in afresh.
 */
public final class ChatSessionManager {
    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        CallEngineManager.getInstance().ensureReady();
    }

    public void stop() {
        RtmCallController.getInstance().logout();
        CallEngineManager.getInstance().release();
    }
}
