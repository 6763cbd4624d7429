/* Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain bar chart. */
package com.github.mikephil.charting.components;

/** The chart's corner caption; this stand-in has no text for it, so it draws nothing. */
public class Description extends ComponentBase {
}
