/* Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain bar chart. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};
    /** Draw each bar's value above it (minified field name the tree sets). */
    public boolean j = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Bar i takes colour i, round and round. */
    public void setColors(int... colors) {
        if (colors.length > 0) this.colors = colors.clone();
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
