/*
 * Converts the phone_usage_timer preference from hours to milliseconds; the default 2 gives 2 ×
 * 3,600,000 = 7,200,000 ms.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import android.content.Context;

public class NotificationValue {
    public static long getNotificationIntervalMillis(Context context) {
        return new Preference(context).prefs.getInt("phone_usage_timer", 2) * 60L * 60 * 1000L;
    }
}
