package engine.app.campaign.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

/** Tells the user why full-screen ads are shown; its close button leaves the page. */
public class FullAdsInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_ads_info_activity);
        findViewById(R.id.btn_close).setOnClickListener(new FullAdsInfoActivity$1(this));
    }
}
