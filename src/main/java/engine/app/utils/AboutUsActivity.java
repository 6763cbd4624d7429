/*
 * Shows the about screen: the version from RestUtils, formatted through the about_version string,
 * fills tv_version, and the close button finishes the activity, returning to the screen below it.
 */
package engine.app.utils;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

import engine.app.rest.rest_utils.RestUtils;

/** The about page: the app's name and version. */
public class AboutUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, RestUtils.getVersion(this)));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }
}
