package app.chat.core;

/**
 * Released with the home screen: leaves any call channel and stops the camera preview.
 */
public final class ChatHistoryManager {
    private static final ChatHistoryManager INSTANCE = new ChatHistoryManager();

    public static ChatHistoryManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        CallEngineManager.getInstance().release();
    }
}
