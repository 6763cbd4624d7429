/*
 * Shows a prompt screen with no title bar that puts a banner from the shared ad handler in its
 * bottom layout. It fills a title, subtitle and icon from the intent extras "_header", "_footer"
 * and "_is_icon". The banner is added before the extras are read, so it appears even when the
 * intent has no extras. Banners are released in onDestroy.
 */
package engine.app.campaign.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

import engine.app.adshandler.AHandler;
import engine.app.campaign.CampaignHandler;

public class AdPromptActivity extends AppCompatActivity {
    public AHandler adHandler;

    public AdPromptActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.adprompt);
        synchronized (CampaignHandler.class) {
        }
        
        this.adHandler = AHandler.getInstance();
        LinearLayout l = this.findViewById(R.id.layoutBottom);
        // The banner view comes from the ad handler singleton for this activity and is appended to
        // the layoutBottom container.
        View v = this.adHandler.getBannerView(this, "AdPromptActivity");
        l.addView(v);
        Intent intent = this.getIntent();
        // Without extras the title, subtitle and icon keep whatever state the layout gives them.
        if (intent != null && intent.getExtras() != null) {
            // The "" default keeps header and footer non-null, so the equalsIgnoreCase checks
            // below cannot throw on a missing key.
            String header = intent.getExtras().getString("_header", "");
            String footer = intent.getExtras().getString("_footer", "");
            // A missing "_is_icon" key reads as false, which makes the icon INVISIBLE.
            boolean isIconVisible = intent.getExtras().getBoolean("_is_icon");
            TextView tv_subTitle = this.findViewById(R.id.tv_subTitle);
            TextView tv_title = this.findViewById(R.id.tv_title);
            ImageView iv_icon = this.findViewById(R.id.iv_icon);
            // An empty header or "na" in any case, for example "NA", hides the title with GONE so
            // it takes no space.
            if (!header.equalsIgnoreCase("") && !header.equalsIgnoreCase("na")) {
                tv_title.setText(header);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            if (!footer.equalsIgnoreCase("") && !footer.equalsIgnoreCase("na")) {
                tv_subTitle.setText(footer);
            } else {
                tv_subTitle.setVisibility(View.GONE);
            }

            if (isIconVisible) {
                iv_icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
                // texts.
                iv_icon.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public final void onDestroy() {
        AHandler.getInstance().getClass();
        // releaseBanners is static and runs before super.onDestroy, while the activity still
        // exists.
        AHandler.releaseBanners();
        super.onDestroy();
    }
}
