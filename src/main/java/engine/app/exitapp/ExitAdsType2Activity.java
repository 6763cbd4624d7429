package engine.app.exitapp;

import android.view.View;

import engine.app.adshandler.AHandler;

/** Exit page of exit_type_2 and exit_type_3: the same page with a rectangle banner. */
public class ExitAdsType2Activity extends ExitAdsActivity {
    @Override
    protected View adView() {
        return AHandler.getInstance().getBannerRectangle(this, "EXIT_PAGE_");
    }
}
