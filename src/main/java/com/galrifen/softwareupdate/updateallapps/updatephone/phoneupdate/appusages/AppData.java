/*
 * Holds one app's usage figures as public mutable fields that callers fill in and read directly;
 * the list adapter shows name, total, count and packageName from it. copy makes a field-by-field
 * duplicate that shares the two strings, so the duplicate's numbers can change without touching
 * the original.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import java.util.Locale;

public class AppData {

    public String name;
    public String packageName;
    public long time, total, foreground, mobile, wifi;
    public int type, count;
    public boolean system;

    public AppData copy() {
        AppData appData = new AppData();
        appData.name = this.name;
        appData.packageName = this.packageName;
        appData.time = this.time;
        appData.total = this.total;
        appData.type = this.type;
        appData.system = this.system;
        appData.count = this.count;
        appData.mobile = this.mobile;
        appData.wifi = this.wifi;
        appData.foreground = this.foreground;
        return appData;

    }

    @Override
    public String toString() {
        // Uses the default locale, so the digits in the output may vary by device.
        return String.format(Locale.getDefault(), "name:%s package_name:%s time:%d total:%d type:%d system:%b count:%d " +
                        "foreground:%d mobile:%d wifi:%d ",
                name, packageName, time, total, type, system, count, foreground, mobile, wifi);
    }
}
