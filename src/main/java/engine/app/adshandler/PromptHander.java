package engine.app.adshandler;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.RatingClickListener;

import app.pnd.adshandler.R;

/** The rate-us prompt: stars and a submit button, whose choice RatingClickListener acts on. */
public class PromptHander {

    /** Shows the prompt when show is true and the activity is still up. */
    public static void showRateAppDialog(boolean show, Activity activity) {
        if (!show || activity.isFinishing()) return;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.rate_app_dialog);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new RatingClickListener(ratingBar, activity, dialog, 2));
        dialog.findViewById(R.id.btnLater).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
