package lib.pyu.app.core.util;

/**
 * Customer-service (AIHelp) entry. The AIHelp SDK can't be had here: this keeps the configuration
 * the server sends with the common data, and the entry stays off.
 */
public class AiHelpManager {
    private static final AiHelpManager INSTANCE = new AiHelpManager();

    private String aiHelpInfo;

    public static AiHelpManager getInstance() {
        return INSTANCE;
    }

    public void init(String aiHelpInfo) {
        this.aiHelpInfo = aiHelpInfo;
    }

    /**
     * False: without the SDK there is no customer-service screen to open (the Mine tab then shows
     * its error toast instead of calling start).
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Would open the AIHelp screen with aiHelpInfo; never reached while isEnabled is false.
     */
    public void start() {
    }
}
