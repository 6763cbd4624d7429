/*
 * Provides helpers for app icons, runtime permissions, and time windows returned as two-element
 * [start, end] millisecond arrays. getTimeRange maps each SortEnum value to a window built on the
 * device's local Calendar, delegating to getTodayRange and getRangeForDays. Most windows end at
 * the current time; Yesterday and the Days7/Days30 windows end at a day boundary. The permission
 * list is fixed once, when the class loads, and both permission helpers read it.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * The third entry depends on the running SDK: POST_NOTIFICATIONS from API 33 on, and INTERNET
     * below that.
     */
    public static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Build.VERSION.SDK_INT >= 33 ? Manifest.permission.POST_NOTIFICATIONS : Manifest.permission.INTERNET,
    };
    public static Drawable getAppIcon(final Context context, final String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        Drawable d = null;

        try {
            d = packageManager.getApplicationIcon(pkgName);
            return d;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package name is not found, and falls back to the app's own
        // launcher icon.
        return context.getResources().getDrawable(R.mipmap.ic_launcher);
    }

    /**
     * Days7 and Days30 read prams[0], so they need at least one non-null argument. The other
     * values ignore prams, and any unlisted value falls back to today's range.
     */
    public static long[] getTimeRange(SortEnum sortEnum, Integer... prams) {
        long[] timeArray;
        switch (sortEnum) {
            case Today: {
                timeArray = getTodayRange();
                break;
            }
            case Yesterday: {
                long currentTime = System.currentTimeMillis(); // to get current time in milli second
                long millisecInOneDay = 24 * 60 * 60 * 1000; // time in milliseconds in one day

                // Calendar for set yesterday 's first time
                Calendar yesterdayCalendar = Calendar.getInstance();
                // Stepping back 24 hours and then truncating to midnight gives the start of the
                // previous calendar day.
                yesterdayCalendar.setTimeInMillis(currentTime - millisecInOneDay);
                yesterdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                yesterdayCalendar.set(Calendar.MINUTE, 0);
                yesterdayCalendar.set(Calendar.SECOND, 0);
                yesterdayCalendar.set(Calendar.MILLISECOND, 0);
                long yesterdayFirstTimeInMilliSec = yesterdayCalendar.getTimeInMillis();

                long lastTime = yesterdayFirstTimeInMilliSec + millisecInOneDay;
                // Example: at 10:00 today, the window runs from yesterday 00:00 to today 00:00.
                // Taking the smaller of lastTime and now keeps the end from passing the current
                // time.
                timeArray = new long[]{yesterdayFirstTimeInMilliSec, lastTime <= currentTime ? lastTime : currentTime};
                break;
            }
            case LastWeek: {
                final Calendar calendar = Calendar.getInstance();
                // Going back six days keeps the current time of day, so with today included the
                // window spans seven days ending now, without snapping to midnight.
                calendar.add(Calendar.DATE, -6);
                final long start = calendar.getTimeInMillis();
                final long end = System.currentTimeMillis();
                timeArray = new long[]{start, end};
                break;
            }
            case LastMonth: {
                final Calendar calendar = Calendar.getInstance();
                // Works like LastWeek but goes back 29 days, giving a thirty-day window that ends
                // now.
                calendar.add(Calendar.DATE, -29);
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
                System.out.println("this is the last " + dateFormat.format(calendar.getTime()));
                final long start = calendar.getTimeInMillis();
                final long end = System.currentTimeMillis();
                timeArray = new long[]{start, end};

                break;
            }
            case LastYear: {

                long currentTime = System.currentTimeMillis();
                Calendar cal1 = Calendar.getInstance();

                cal1.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                // The start is local midnight on 1 January of the current year, and the end is
                // now.
                cal1.set(Calendar.MONTH, Calendar.JANUARY);
                cal1.set(Calendar.DATE, 1);
                // Set the hour, minute, second and millisecond of this calendar

                cal1.set(Calendar.HOUR_OF_DAY, 0);
                cal1.set(Calendar.MINUTE, 0);
                cal1.set(Calendar.SECOND, 0);
                cal1.set(Calendar.MILLISECOND, 0);

                timeArray = new long[]{cal1.getTimeInMillis(), currentTime};
                break;
            }
            case Days7: {
                timeArray = getRangeForDays(prams[0]);
                break;
            }
            case Days30: {
                timeArray = getRangeForDays(prams[0]);
                break;
            }
            default: {
                timeArray = getTodayRange();
            }
        }
        return timeArray;
    }

    /**
     * Returns the single local day prams days before today, from 00:00:00.000 to 23:59:59.000. For
     * example, 1 gives all of yesterday and 0 gives all of today, including hours not yet reached.
     * If parsing fails, both ends stay at about the moment the calendars were created.
     */
    public static long[] getRangeForDays(final int prams) {
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            // Formatting to ddMMyyyy and parsing back drops the time of day, which yields today's
            // local midnight.
            Date date = sdf.parse(sdf.format(cal.getTime()));


            cal.setTime(date);
            cal.add(Calendar.DATE, -prams);

            cal2.setTime(date);

            cal2.add(Calendar.DATE, -prams);
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);
            cal2.set(Calendar.SECOND, 59);
        } catch (Exception e) {
            System.out.println("exception itrateForWeeklyForMonthly " + e);
        }

        return new long[]{cal.getTimeInMillis(), cal2.getTimeInMillis()};
    }

    public static long[] getTodayRange() {
        long currentTime = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        // Truncating the current Calendar to midnight makes the window run from the start of today
        // to now.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new long[]{cal.getTimeInMillis(), currentTime};
    }

    public static boolean hasAllPermissions(final Context context){
        for (final String permission : permissions) {
            // Stops at the first permission not granted, so the result is true only when every
            // entry is granted.
            if(ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED){
                return  false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity context, final int PM_REQUEST_CODE){
        // Asks for the whole list at once; the result reaches the activity's permission-result
        // callback tagged with PM_REQUEST_CODE.
        ActivityCompat.requestPermissions(context, permissions, PM_REQUEST_CODE);
    }
}
