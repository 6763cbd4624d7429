package engine.app.campaign.utils;

import android.view.View;

/**
 * Click listener that closes the activity it was given.
 */
class FullAdsInfoActivity$1 implements View.OnClickListener {
    public final FullAdsInfoActivity activity;

    public FullAdsInfoActivity$1(FullAdsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
