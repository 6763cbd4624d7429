/*
 * Click handler that closes a dialog and then tells the InAppDialog callback which action was
 * taken. The choice between the two actions is fixed by the mode given at construction.
 */
package engine.app;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final RewardedUtils.InAppDialog callback;
    public final int mode;

    public DialogDismissClickListener(Dialog dialog, RewardedUtils.InAppDialog callback,int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 reports onFeatureUsed; every other value, such as 1 or -1, reports
        // onContinueClicked. Both branches dismiss the dialog before calling back.
        switch (mode){
            case 0:{
                this.dialog.dismiss();
                this.callback.onFeatureUsed();
                break;
            }
            default:{
                this.dialog.dismiss();
                this.callback.onContinueClicked();
                break;
            }
        }

    }
}
