/*
 * Shows a page that explains why full-screen ads appear, and gives its close button a listener
 * that finishes this activity.
 */
package engine.app.campaign.utils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

/** Tells the user why full-screen ads are shown; its close button leaves the page. */
public class FullAdsInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_ads_info_activity);
        // setContentView must run first, or findViewById finds no btn_close here and this call
        // throws.
        findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * A static nested class holds the activity only through its own field, which the constructor
     * sets.
     */
    static class CloseClickListener implements View.OnClickListener {
        public final FullAdsInfoActivity activity;

        public CloseClickListener(FullAdsInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            this.activity.finish();
        }
    }
}
