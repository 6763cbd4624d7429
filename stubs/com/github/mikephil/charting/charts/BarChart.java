/* Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain bar chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Draws each entry as a bar from 0 to its value, with the axes' labels and grid lines, the
 * values above the bars and the legend. There are no gestures, zoom or animations.
 */
public class BarChart extends View {
    /**
     * Each y axis is always split into five equal steps, where the real chart picks rounded steps
     * and a settable label count.
     */
    private static final int LABELS = 5;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar values always use this default formatter, where the real chart formats them with each
     * data set's own formatter.
     */
    private final ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private final float[] extraOffsets = new float[4];
    private BarData data;
    private boolean fitBars, drawBarShadow, drawGridBackground;
    private float xMin, xMax, yMin, yMax;

    public BarChart(Context context) {
        super(context);
        paint.setTextSize(dp(10));
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(dp(10));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        e();
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Widens the x range by half a bar on each side so the outer bars are whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        e();
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** This chart has no gestures, so there is nothing to turn on or off. */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * This and the two setters below have empty bodies, where the real chart turns touch, drag and
     * scale handling on and off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    /** Data changed (minified name the tree calls): work out the ranges again and redraw. */
    public void e() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        float half = data != null && fitBars ? data.getBarWidth() / 2 : 0;
        if (data != null) for (BarDataSet set : data.getDataSets()) for (BarEntry entry : set.getEntries()) {
            xMin = Math.min(xMin, entry.getX() - half);
            xMax = Math.max(xMax, entry.getX() + half);
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
        yMin = Math.min(yMin, 0);
        yMax = Math.max(yMax, 0);
        if (yMax == yMin) yMax = yMin + 1;
        if (xMax <= xMin) xMax = xMin + 1;
        invalidate();
    }

    private boolean hasEntries() {
        if (data != null) for (BarDataSet set : data.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    private float labelsWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0;
        float width = 0;
        for (int i = 0; i <= LABELS; i++) width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(yMin + (yMax - yMin) * i / LABELS)));
        return width + dp(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float text = paint.getTextSize(), gap = dp(4);
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled(), bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF content = new RectF(
                getPaddingLeft() + dp(extraOffsets[0] + 10) + labelsWidth(axisLeft),
                getPaddingTop() + dp(extraOffsets[1] + 10) + (xLabels && !bottom ? text + gap : 0),
                getWidth() - getPaddingRight() - dp(extraOffsets[2] + 10) - labelsWidth(axisRight),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3] + 10) - (xLabels && bottom ? text + gap : 0)
                        - (legend.isEnabled() ? text + gap : 0));
        if (content.width() <= 0 || content.height() <= 0) return;
        float sx = content.width() / (xMax - xMin), sy = content.height() / (yMax - yMin);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        // y axes: labels and horizontal grid lines
        paint.setStrokeWidth(dp(0.5f));
        for (int i = 0; i <= LABELS; i++) {
            float value = yMin + (yMax - yMin) * i / LABELS, y = content.bottom - (value - yMin) * sy;
            // Only the left axis draws horizontal grid lines here, and the right axis's grid
            // setting is ignored, where the real chart draws both.
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            drawYLabel(canvas, axisLeft, value, content.left - gap, y + text / 3, Paint.Align.RIGHT);
            drawYLabel(canvas, axisRight, value, content.right + gap, y + text / 3, Paint.Align.LEFT);
        }
        float zero = content.bottom - (0 - yMin) * sy;
        int index = 0;
        for (BarDataSet set : data.getDataSets()) for (BarEntry entry : set.getEntries()) {
            float cx = content.left + (entry.getX() - xMin) * sx, half = data.getBarWidth() / 2 * sx;
            float top = content.bottom - (entry.getY() - yMin) * sy;
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(cx, content.top, cx, content.bottom, paint);
            }
            if (drawBarShadow) {
                paint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(cx - half, content.top, cx + half, content.bottom, paint);
            }
            paint.setColor(set.getColor(index++));
            canvas.drawRect(cx - half, Math.min(top, zero), cx + half, Math.max(top, zero), paint);
            paint.setTextAlign(Paint.Align.CENTER);
            if (set.j) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(valueFormatter.getFormattedValue(entry.getY()), cx, Math.min(top, zero) - gap, paint);
            }
            if (xLabels) {
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX()), cx,
                        bottom ? content.bottom + gap + text : content.top - gap, paint);
            }
        }
        if (legend.isEnabled()) {
            float x = content.left, y = getHeight() - getPaddingBottom() - dp(extraOffsets[3] + 10);
            paint.setTextAlign(Paint.Align.LEFT);
            for (BarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, y - text, x + text, y, paint);
                paint.setColor(legend.getTextColor());
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x + text + gap, y, paint);
                x += text + 3 * gap + paint.measureText(label);
            }
        }
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float value, float x, float y, Paint.Align align) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return;
        paint.setColor(axis.getTextColor());
        paint.setTextAlign(align);
        canvas.drawText(axis.getValueFormatter().getFormattedValue(value), x, y, paint);
    }
}
