/*
 * Collects static helpers for the update screens and background work: chart colours, app labels
 * and install checks through PackageManager, readable file sizes, one-shot alarms for the daily
 * check and the app-usage check, and the privacy-policy bottom sheet. The two scheduling methods
 * share one pattern: build the PendingIntent, cancel any alarm already set for it, then book a
 * single alarm ahead of now. Because each alarm fires once, it must be scheduled again to keep
 * alarms coming.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.AppUsesAlarmReceiver;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.MyAlarmReceiver;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.BottomSheetShowListener;

import java.text.DecimalFormat;

public class UpdateUtils {
    /**
     * Four colours for chart slices; an index past 3 throws, so callers must keep indexes in
     * range.
     */
    public static final int[] chartColors = {
            ColorTemplate.rgb("#A0C4FF"), // Light Blue
            ColorTemplate.rgb("#FFC6FF"), // Light Pink
            ColorTemplate.rgb("#FFD6A5"),
            ColorTemplate.rgb("#CAFFBF")
    };

    /**
     * Resolves the label through the application context; for an unknown package it prints the
     * error and returns an empty string rather than throwing.
     */
    public static String getAppLabel(Context context, String packageName) {
        Context applicationContext = context.getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatFileSize(long sizeInBytes) {
        // Zero and negative sizes return "0" with no unit.
        if (sizeInBytes <= 0) return "0";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the largest power of 1024 not above the size. For 1536 bytes,
        // log10(1536)/log10(1024) ≈ 1.06, truncated to 1, which gives 1536/1024 = 1.5 and "1.5
        // KB". For 1023 bytes it gives 0 and "1,023 B".
        int digitGroups = (int) (Math.log10(sizeInBytes) / Math.log10(1024));

        // Shows at most one decimal place, with grouping commas; half-even rounding shows 1.25 as
        // "1.2".
        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(sizeInBytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null package name reports false without querying PackageManager.
        if (packageName != null) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException unused) {
                return false;
            }
        }
        return installed;
    }

    public static void scheduleDailyAlarm(Context context) {
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        // The same request code 0 and the same target intent are used each time, so this
        // PendingIntent matches the one set earlier and the cancel below removes it. From Android
        // 12 a mutability flag is required, and FLAG_MUTABLE is given there.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Cancel any existing alarms
            alarmManager.cancel(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Exact alarms need the exact-alarm permission from Android 12; without it the
                // inexact setAndAllowWhileIdle is used, so the alarm may fire later than 24 hours.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, pendingIntent);
                }
            } else {
                // For pre-S devices, use exact alarms without additional checks
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, pendingIntent);
            }
        }
    }


    /**
     * Works like scheduleDailyAlarm but targets AppUsesAlarmReceiver and takes its delay from
     * NotificationValue, two hours by default. The different target class keeps this PendingIntent
     * separate from the daily one despite the shared request code 0.
     */
    public static void scheduleAppUsesAlarm(Context context) {
        Intent intent = new Intent(context, AppUsesAlarmReceiver.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Cancel any existing alarms
            alarmManager.cancel(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + NotificationValue.getNotificationIntervalMillis(context), pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + NotificationValue.getNotificationIntervalMillis(context), pendingIntent);
                }
            } else {
                // For pre-S devices, use exact alarms without additional checks
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + NotificationValue.getNotificationIntervalMillis(context), pendingIntent);
            }
        }
    }

    /**
     * Back presses and outside taps are disabled; cancel dismisses the sheet, and the next button
     * passes the dialog, preference, listener and source to PrivacyPolicyClickListener.
     */
    public static void showPrivacyPolicyPrompt(FragmentActivity context, Preference preference, String source, ScanPromptListener listener) {
        final BottomSheetDialog promptBottomSheetDialog = new BottomSheetDialog(context);
        View view = context.getLayoutInflater().inflate(R.layout.privacy_policy_prompt, null);
        promptBottomSheetDialog.setContentView(view);
        promptBottomSheetDialog.setCanceledOnTouchOutside(false);
        promptBottomSheetDialog.setCancelable(false);
        promptBottomSheetDialog.setOnShowListener(new BottomSheetShowListener(2));
        // Cancel only closes the sheet; the prompt comes back on the next dashboard load.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> promptBottomSheetDialog.dismiss());
        view.findViewById(R.id.btn_next).setOnClickListener(new PrivacyPolicyClickListener(promptBottomSheetDialog, context, preference, listener, source));
        promptBottomSheetDialog.show();
    }

    /**
     * Callback taking a single source string, handed on through PrivacyPolicyClickListener.
     */
    public interface ScanPromptListener {
        void onPromptResult(String source);
    }
}
