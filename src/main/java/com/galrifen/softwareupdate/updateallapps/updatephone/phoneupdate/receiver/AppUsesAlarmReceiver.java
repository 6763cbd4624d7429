/*
 * Handles the app-usage alarm: it starts a FetchAppUsageTask only when the stored interval has
 * passed since LastAppUseNotifiTime, then books the next alarm.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RequiresApi;

import com.applovin.impl.sdk.ad.d;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.FetchAppUsageTask;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils;

@RequiresApi
public class AppUsesAlarmReceiver extends BroadcastReceiver {
    public Preference preference;

    @Override
    public void onReceive(Context context, Intent intent) {
        preference = new Preference(context);
        System.out.println("MyAlarmReceiver.onReceive AppUsesAlarmReceiver");
        long lastNotifyTime = preference.prefs.getLong("LastAppUseNotifiTime", 0L);
        // The default interval is 86,400,000 ms: 20 hours after the last time nothing starts,
        // while 25 hours after it the fetch runs; a missing time reads as 0.
        if (System.currentTimeMillis() - lastNotifyTime >= preference.prefs.getLong("AppUseOneDayTime", 86400000L)) {
            FetchAppUsageTask fetchAppUsageTask = new FetchAppUsageTask(context, new d(6, this, context));
            fetchAppUsageTask.execute(0, 0);

        }
        // Runs on every call, since each alarm is one-shot.
        UpdateUtils.scheduleAppUsesAlarm(context);
    }
}
