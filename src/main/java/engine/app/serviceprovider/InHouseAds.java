/*
 * Builds an ad view from the first entry of the shared cross-promotion list held in Slave, for
 * both banner and small native requests, and hands it to an AppAdsListener. The view shows that
 * entry's title and loads its image with Picasso when an image is given. A tap opens the entry's
 * click link. A missing or empty list is reported as a failure tagged as the in-house source.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.pnd.adshandler.R;
import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.server.v2.CrossPromotionalBannerResponse;
import engine.app.server.v2.Slave;

/** The maker's own ads: the first cross-promotion app of Slave, opening its link on a tap. */
public class InHouseAds {

    public void loadBanner(Activity activity, AppAdsListener listener) {
        load(activity, listener);
    }

    public void loadNativeSmall(Activity activity, AppAdsListener listener) {
        load(activity, listener);
    }

    private void load(Activity activity, AppAdsListener listener) {
        ArrayList<CrossPromotionalBannerResponse> list = Slave.Cross_Promotional_Banner_List;
        if (list == null || list.isEmpty()) {
            listener.onAdFailed(AdsEnum.ADS_INHOUSE, "list can't be null or list size will be > 0 ");
            return;
        }
        // Only the first entry is used, so every request shows the same app until the list
        // changes.
        CrossPromotionalBannerResponse app = list.get(0);
        View view = activity.getLayoutInflater().inflate(R.layout.ad_inhouse_grid_layout, null);
        ((TextView) view.findViewById(R.id.inhouse_text)).setText(app.title);
        if (app.image != null && !app.image.isEmpty()) {
            Picasso.get().load(app.image).into((ImageView) view.findViewById(R.id.inhouse_img));
        }
        view.findViewById(R.id.inhouse_lay).setOnClickListener(v -> {
            // When no installed app can open the link, this throws; the error is printed and the
            // tap does nothing else.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.click_link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        listener.onAdLoaded(view);
    }
}
