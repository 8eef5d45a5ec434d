// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Line chart view: each data set is drawn as a polyline, with x labels and left y labels. */
public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is never drawn here, whatever its settings, while MPAndroidChart draws it by
     * default.
     */
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean highlightPerDrag = true;
    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    /**
     * Width is used as raw pixels in this stub, whereas MPAndroidChart converts it from dp.
     */
    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
        // The touch flags set here and in the setters below are only stored and never read, so
        // unlike MPAndroidChart no drag, zoom or highlight gesture takes effect.
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDrag = enabled;
    }

    @Override
    protected boolean hasContent() {
        for (ILineDataSet set : getData().getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineData data = getData();
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        float yMin = axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : data.getYMin();
        float yMax = Math.max(data.getYMax(), yMin);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean yLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        float left = getPaddingLeft() + (yLabels ? axisLeft.getTextSize() * 3f : 0f);
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + axisLeft.getTextSize() / 2f;
        float bottom = getHeight() - getPaddingBottom() - (xLabels ? xAxis.getTextSize() * 1.5f : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yMax - yMin);

        paint.setTextAlign(Paint.Align.CENTER);
        int xCount = Math.max(2, xAxis.getLabelCount());
        for (int i = 0; i < xCount; i++) {
            float value = xMin + (xMax - xMin) * i / (xCount - 1);
            float px = left + (value - xMin) * sx;
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(xAxis.getGridLineWidth());
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xLabels) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(xAxis.getTextSize());
                // X labels are always drawn along the bottom edge and the axis position is
                // ignored, while MPAndroidChart's default position is the top.
                canvas.drawText(xAxis.getFormattedLabel(value), px, getHeight() - getPaddingBottom(), paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (yLabels) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);
            int yCount = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < yCount; i++) {
                float value = yMin + (yMax - yMin) * i / (yCount - 1);
                float py = bottom - (value - yMin) * sy;
                canvas.drawText(axisLeft.getFormattedLabel(value), left, py, paint);
            }
        }

        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            path.reset();
            // Points are always joined by straight segments and no circles are drawn, unlike
            // MPAndroidChart, which follows the set's mode and draws circles by default.
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - xMin) * sx;
                float py = bottom - (Math.max(e.getY(), yMin) - yMin) * sy;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            float lineWidth = 1f;
            if (set instanceof LineDataSet) {
                LineDataSet lds = (LineDataSet) set;
                lineWidth = lds.getLineWidth();
                if (lds.isDrawFilledEnabled()) {
                    Path fill = new Path(path);
                    fill.lineTo(left + (set.getEntryForIndex(n - 1).getX() - xMin) * sx, bottom);
                    fill.lineTo(left + (set.getEntryForIndex(0).getX() - xMin) * sx, bottom);
                    fill.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(lds.getFillColor());
                    paint.setAlpha(lds.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(lineWidth * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
