package lib.pyu.app.core.util;

/**
 * Customer-service (AIHelp) set-up. The AIHelp SDK can't be had here: this keeps the
 * configuration the server sends with the common data.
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
}
