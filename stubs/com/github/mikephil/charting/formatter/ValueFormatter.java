/* Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain bar chart. */
package com.github.mikephil.charting.formatter;

/** Turns a value into its label; whole numbers lose the ".0". */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
