/*
 * Runs when an app-usage fetch finishes and turns its result into one notification. The
 * constructor stores a mode and two untyped objects. In mode 6 they are read back as the alarm
 * receiver, whose preferences receive the post time, and as the Context used for strings, the
 * intent and the notification service. The channel and notification are built on every call, and
 * the fixed id 10519 makes a new post replace the previous one instead of adding another.
 */
package com.applovin.impl.sdk.ad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppData;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.FetchAppUsageTask;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.AppUsesAlarmReceiver;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity;

import java.util.List;

/**
 * Not AppLovin code: the app's usage-alarm callback, which R8 merged into this name. Mode 6, the
 * one AppUsesAlarmReceiver creates, posts today's usage notification (tap: the app statistics deep
 * link) and records LastAppUseNotifiTime. With no usage read, nothing is posted or recorded.
 */
public final class d implements FetchAppUsageTask.OnDataFetched {
    private final int mode;
    private final Object target;
    private final Object context;

    public d(int mode, Object target, Object context) {
        this.mode = mode;
        this.target = target;
        this.context = context;
    }

    @Override
    public void onDataFetched(List appData, long totalTime) {
        // Other modes and an empty list return before any cast, so the objects are treated as a
        // receiver and a Context only in mode 6.
        if (mode != 6 || appData.isEmpty()) return;
        Context ctx = (Context) context;
        // Integer division drops seconds. Example: totalTime 5,580,000 ms gives 93 minutes, shown
        // as 1h 33m (93 / 60 = 1, 93 % 60 = 33).
        long minutes = totalTime / 60000L;
        // The first list entry is named as most used, so the list's order decides which app
        // appears.
        String text = ctx.getString(R.string.total_usage) + ": " + minutes / 60 + "h " + minutes % 60 + "m | Most used: "
                + ((AppData) appData.get(0)).name;

        Intent splashIntent = new Intent(ctx, SplashActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        splashIntent.putExtra("click_type", "deeplink");
        splashIntent.putExtra("click_value", "DL_APP_USAGE");
        // From API 23 the pending intent is immutable; below that, FLAG_UPDATE_CURRENT puts the
        // new extras into an existing pending intent with request code 10519.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 10519, splashIntent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification only shows on a channel, and creating one that already
            // exists is allowed, so it is created before every post.
            manager.createNotificationChannel(new NotificationChannel("10518", "App Usage Alert", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(10519, new NotificationCompat.Builder(ctx, "10518")
                .setContentTitle(ctx.getString(R.string.app_use_noti_msg))
                .setContentText(text)
                .setSmallIcon(R.drawable.status_app_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
        ((AppUsesAlarmReceiver) target).preference.editor.putLong("LastAppUseNotifiTime", System.currentTimeMillis()).commit();
    }
}
