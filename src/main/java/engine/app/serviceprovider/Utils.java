package engine.app.serviceprovider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.pnd.adshandler.R;

import engine.app.rest.rest_utils.RestUtils;

/** The app helpers of the engine: network check, share, feedback, store pages, day counts. */
public class Utils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public Utils() {
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The number, or 0 when the text is not one. */
    public static int stringToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whole days since the app was first installed. */
    public static int getDaysSinceInstall(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return (int) ((System.currentTimeMillis() - installed) / 86400000L);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Count of rewarded-ad requests: -1 adds one, any other value is stored as it is. */
    public static void updateRewardedServiceCount(Context context, int value) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("rewardedservicecount", 0);
        int count = value == -1 ? prefs.getInt("rewardedservicecount", 0) + 1 : value;
        prefs.edit().putInt("rewardedservicecount", count).apply();
    }

    /** Today, at the day precision of parseDate. */
    public static Date getCurrentDate(Context context) {
        return parseDate(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
    }

    /** A yyyy-MM-dd date; a missing or unreadable one is the epoch, i.e. no start date. */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (Exception e) {
            return new Date(0);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String storeUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** Opens the store's list of more apps. */
    public static void moreApps(Activity activity) {
        openUrl(activity, activity.getString(R.string.more_apps_url));
    }

    /** Opens this app's store page so the user can update it. */
    public static void forceAppUpdate(Activity activity) {
        openUrl(activity, storeUrl(activity));
    }

    /** Opens an e-mail draft whose subject names the app, its version and the device. */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject,
                context.getString(R.string.app_name), RestUtils.getVersion(context), Build.MODEL, Build.VERSION.RELEASE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shares the app's store link. */
    public void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, context.getString(R.string.app_name), storeUrl(context)));
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_with_friends)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Puts the terms line into the layout on the first run; later runs hide the layout. */
    public static void showTermsAndConditions(Activity activity, LinearLayout layout, boolean isFirstTime) {
        if (layout == null) return;
        layout.removeAllViews();
        if (!isFirstTime) {
            layout.setVisibility(View.GONE);
            return;
        }
        TextView text = new TextView(activity);
        text.setText(R.string.terms_line);
        layout.addView(text);
        layout.setVisibility(View.VISIBLE);
    }
}
