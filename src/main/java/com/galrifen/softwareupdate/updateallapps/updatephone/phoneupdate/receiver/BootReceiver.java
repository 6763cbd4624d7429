/*
 * Books the alarms again on any broadcast that has an action: the daily alarm always, and the
 * app-usage alarm only when DataManager reports app usage as enabled.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.DataManager;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            long timeKey = new Preference(context).prefs.getLong("time_key", 86400000L);

            // AlarmManager alarms do not survive a reboot, so both are booked again here.
            UpdateUtils.scheduleDailyAlarm(context);
            if (DataManager.getInstance().isAppUsageEnabled(context)) {
                UpdateUtils.scheduleAppUsesAlarm(context);
            }
        }
    }
}
