/*
 * Tells whether the app may read usage statistics, checking the app-op first and falling back to
 * the manifest permission.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasUsageStatsPermission(Context context) {
        // A null context counts as not granted.
        if (context == null) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        boolean granted;
        // MODE_DEFAULT means the op has no explicit setting, so the PACKAGE_USAGE_STATS permission
        // decides.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Any other mode, such as ignored or errored, counts as denied.
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
        return granted;
    }
}
