/*
 * Runs when the alarm broadcast arrives. It reads one preference, builds a tap intent toward
 * SplashActivity carrying a deep-link extra pair, and posts it on its own channel. It then re-arms
 * through UpdateUtils.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils;

/**
 * Target of the daily alarm: while update checks are on (key_checked), posts the update-check
 * notification that opens the app on DL_Update_Found, then sets the next alarm.
 */
public class MyAlarmReceiver extends BroadcastReceiver {
    /**
     * This value is the PendingIntent request code and the notification id, and its text form is
     * the channel id. A second alarm therefore replaces the earlier notification instead of adding
     * another.
     */
    static final int NOTIFICATION_ID = 10518;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of true means a device that never stored key_checked still gets the
        // notification.
        if (new Preference(context).prefs.getBoolean("key_checked", true)) {
            Intent splashIntent = new Intent(context, SplashActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TASK
            // drops the app's existing task, so a tap starts fresh at the splash.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splashIntent.putExtra("click_type", "deeplink");
            splashIntent.putExtra("click_value", "DL_Update_Found");
            // With a fixed request code, FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // refreshes its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, splashIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel("10518", "Update Check", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10518")
                    .setSmallIcon(app.pnd.adshandler.R.drawable.status_app_icon)
                    .setContentTitle(context.getString(R.string.check_updates))
                    .setContentText(context.getString(R.string.setting_update_subtitle))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
        // This call sits outside the check, so the alarm chain keeps running while checks are off.
        // Notifications come back as soon as the preference is true again.
        UpdateUtils.scheduleDailyAlarm(context);
    }
}
