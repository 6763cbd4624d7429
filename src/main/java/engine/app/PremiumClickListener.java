/*
 * Forwards each click to the InAppDialog given at construction and ignores the clicked view.
 */
package engine.app;

import android.view.View;

/** The lock dialog's premium button. */
public class PremiumClickListener implements View.OnClickListener {
    private final RewardedUtils.InAppDialog inAppDialog;

    public PremiumClickListener(RewardedUtils.InAppDialog inAppDialog) {
        this.inAppDialog = inAppDialog;
    }

    @Override
    public void onClick(View view) {
        inAppDialog.onPremiumClicked();
    }
}
