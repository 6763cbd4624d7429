package listeners;

import android.content.DialogInterface;

/** A cancelled (back-pressed) permission dialog only closes: neither choice is taken. */
public class CancelDialogListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
