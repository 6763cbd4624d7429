/*
 * Click handler for the watch-ads choice in a rewarded dialog. It forwards the dialog to
 * onWatchAdsClicked only when a network connection is present, and otherwise shows a short toast.
 */
package engine.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import engine.app.serviceprovider.Utils;

public final class InternetCheckClickListener implements View.OnClickListener {
    public final RewardedUtils.InAppDialog inAppDialog;
    public final Dialog dialog;
    public final RewardedUtils rewardedUtils;
    public final Activity activity;
     public InternetCheckClickListener(RewardedUtils rewardedUtils,RewardedUtils.InAppDialog inAppDialog, Dialog dialog,Activity activity) {
        this.rewardedUtils = rewardedUtils;
        this.inAppDialog = inAppDialog;
        this.dialog = dialog;
        this.activity = activity;
    }



    @Override
    public final void onClick(View view) {
        // Connectivity is checked with the RewardedUtils activity field, while the toast uses the
        // activity passed to the constructor. The dialog is not dismissed here.
        if (Utils.isNetworkConnected(this.rewardedUtils.activity)) {
            inAppDialog.onWatchAdsClicked(dialog);
        } else {
            Toast.makeText(activity, "Please check your internet connection!!", Toast.LENGTH_SHORT).show();
        }


    }
}
