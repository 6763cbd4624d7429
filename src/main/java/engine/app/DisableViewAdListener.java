package engine.app;

import android.view.View;

import engine.app.listener.OnRewardedLoaded;

/** Uncovers the lock dialog's watch-ad button once a rewarded ad has loaded. */
public class DisableViewAdListener implements OnRewardedLoaded {
    private final View disableView;

    public DisableViewAdListener(View disableView) {
        this.disableView = disableView;
    }

    @Override
    public void onRewardedLoaded() {
        disableView.setVisibility(View.GONE);
    }
}
