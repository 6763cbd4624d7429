/* Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain bar chart. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
