package engine.app.campaign;

import android.content.Context;

/** Constants of the campaign screens. */
public class CampaignConstant {
    public final Context context;

    public CampaignConstant(Context context) {
        this.context = context;
    }
}
