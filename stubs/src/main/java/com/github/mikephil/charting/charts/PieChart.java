// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; holds only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Pie chart view: one coloured slice per entry, an optional hole and a centre text. */
public class PieChart extends Chart<PieData> {

    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int holeColor = Color.WHITE;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private boolean rotationEnabled = true;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        // Only stored; unlike MPAndroidChart, no touch rotation is handled.
        this.rotationEnabled = enabled;
    }

    @Override
    protected boolean hasContent() {
        PieDataSet set = getData().getDataSet();
        return set != null && set.getEntryCount() > 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieData data = getData();
        PieDataSet set = data.getDataSet();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        float sum = data.getYValueSum();
        if (sum > 0f) {
            float start = 270f;
            // Slices are drawn without value or entry labels, which MPAndroidChart draws by
            // default.
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getValue() / sum * 360f;
                if (sweep <= 0f) {
                    continue;
                }
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }

        if (drawHole) {
            if (transparentCircleRadiusPercent > holeRadiusPercent) {
                paint.setColor(holeColor);
                paint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }

        if (!TextUtils.isEmpty(centerText)) {
            paint.setColor(centerTextColor);
            paint.setTextSize(12f * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = cy - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(centerText.toString(), cx, baseline, paint);
        }
    }
}
