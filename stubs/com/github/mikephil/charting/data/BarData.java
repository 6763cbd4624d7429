/* Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain bar chart. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    /** Bar width in x units (minified field name the tree sets; also barWidth). */
    public float j = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return j;
    }

    public void setBarWidth(float width) {
        j = width;
    }
}
