package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class MyAxisValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        // The value is in milliseconds; format it as seconds, minutes and seconds, or hours and minutes
        long seconds = (long) (value / 1000);
        // Example: 3,725,000 ms gives 3725 s, 62 min and 1 h, shown as "1h 2m". Fractions of a
        // second are dropped, so 59,999 ms shows "59s".
        long minutes = seconds / 60;
        long hours = minutes / 60;

        if (seconds < 60) {
            return seconds + "s";
        } else if (minutes < 60) {
            return minutes + "m " + (seconds % 60) + "s";
        } else {
            return hours + "h " + ((minutes % 60)) + "m";
        }
    }
}
