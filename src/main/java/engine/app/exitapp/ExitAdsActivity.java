/*
 * Builds the exit page, logs the exit type it was opened with, wires its buttons and puts the view
 * from adView into the ad slot, which subclasses override to change the ad format.
 */
package engine.app.exitapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

import engine.app.adshandler.AHandler;
import engine.app.adshandler.PromptHander;
import engine.app.analytics.AppAnalyticsKt;

/**
 * Exit page (extra "ExitPageType" exit_type_4..6): an ad, rate us, stay, and exit, which leaves
 * the app.
 */
public class ExitAdsActivity extends AppCompatActivity {
    public String exitPageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_ads_activity);
        // Without the extra this is null, and the logged event becomes EXIT_PAGE_null.
        exitPageType = getIntent().getStringExtra("ExitPageType");
        AppAnalyticsKt.logEvent(this, "EXIT_PAGE_" + exitPageType);
        // Exit finishes this and the activities below it with the same affinity; stay closes only
        // this page.
        findViewById(R.id.btn_exit).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.btn_stay).setOnClickListener(v -> finish());
        findViewById(R.id.btn_rate).setOnClickListener(v -> PromptHander.showRateAppDialog(true, this));
        ((ViewGroup) findViewById(R.id.adsLayout)).addView(adView());
    }

    protected View adView() {
        return AHandler.getInstance().getNativeView(this, "EXIT_PAGE_");
    }
}
