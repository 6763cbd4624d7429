/*
 * Shows a screen whose toolbar has an up arrow that closes it. The screen shows the header, footer
 * and icon taken from the same "_header", "_footer" and "_is_icon" extras that AdPromptActivity
 * reads. Texts are set as given, with no hiding of empty or "na" values. The views found in
 * onCreate are kept in public fields. Banners held by the ad handler are released when the screen
 * is destroyed.
 */
package engine.app.campaign.utils;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.pnd.adshandler.R;

import engine.app.adshandler.AHandler;
import engine.app.campaign.CampaignConstant;
import engine.app.campaign.CampaignHandler;

public class CampaignAllActivity extends AppCompatActivity {
    public CampaignConstant campaignConstant;
    public CampaignHandler campaignHandler;
    public CampaignAllActivity activity;
    public TextView subTitle, title;
    public ImageView icon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.campaign_all_activity);
        Toolbar toolbar = this.findViewById(R.id.campaignToolbar);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above. The up arrow it enables
        // sends android.R.id.home, which onOptionsItemSelected handles.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().show();
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        AHandler.getInstance();
        this.activity = this;
        this.campaignConstant = new CampaignConstant(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = this.findViewById(R.id.campaignContainer);
        synchronized (CampaignHandler.class) {
        }
        
        this.campaignHandler = CampaignHandler.getInstance();
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // There is no default here, so a missing key yields null. Any header or footer value,
            // including "" or "na", is passed straight to setText.
            String header = intent.getExtras().getString("_header");
            String footer = intent.getExtras().getString("_footer");
            // A missing "_is_icon" key reads as false, so the icon becomes INVISIBLE and keeps its
            // space.
            boolean isIconVisible = intent.getExtras().getBoolean("_is_icon");
            this.subTitle = this.findViewById(R.id.tv_subTitle);
            this.title = this.findViewById(R.id.tv_title);
            this.icon = this.findViewById(R.id.iv_icon);
            this.title.setText(header);
            this.subTitle.setText(footer);
            if (isIconVisible) {
                this.icon.setVisibility(View.VISIBLE);
            } else {
                this.icon.setVisibility(View.INVISIBLE);
            }
        }

        this.campaignHandler.getClass();
    }

    @Override
    public final void onDestroy() {
        AHandler.getInstance().getClass();
        // Banners are released before super.onDestroy, the same order AdPromptActivity uses.
        AHandler.releaseBanners();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Tapping the up arrow only finishes this activity. The item still goes to super, and its
        // result is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
