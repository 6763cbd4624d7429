package engine.app.campaign;

/** The campaign screens' shared handler. */
public class CampaignHandler {
    private static final CampaignHandler instance = new CampaignHandler();

    public static CampaignHandler getInstance() {
        return instance;
    }
}
