/*
 * setBarList copies the points into barList and asks for a redraw. onDraw splits the view's height
 * evenly among the points and its width three ways: 30% for names, 15% for the score text and the
 * rest for the bars. The paints are set up once in the constructor, with the text size scaled by
 * screen density.
 */
package com.cyvitec.study_tool.ui.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyvitec.study_tool.bean.PGResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar chart of an essay's point scores: one row per point, its name on the left and a
 * bar whose length is the score out of 100, with the score at the bar's end.
 */
public class HChartView extends View {
    private final List<PGResultBean.ResultBean.PointScoreBean> barList = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HChartView(Context context) {
        this(context, null);
    }

    public HChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * density);
        barPaint.setColor(Color.parseColor("#FFB400"));
        bgPaint.setColor(Color.parseColor("#F0F0F0"));
    }

    /**
     * Replaces the points shown; null shows none.
     */
    public void setBarList(List<PGResultBean.ResultBean.PointScoreBean> list) {
        barList.clear();
        if (list != null) {
            barList.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barList.isEmpty()) {
            return;
        }
        // Each row gets an equal share of the height: a 300 px view with 5 points gives 60 px rows
        // centred at 30, 90, 150 and so on.
        float rowHeight = (float) getHeight() / barList.size();
        float labelWidth = getWidth() * 0.3f;
        float valueWidth = getWidth() * 0.15f;
        // A 1000 px wide view gives 300 px for names, 150 px for the score text and bars at most
        // 550 px long, running from x 300 to 850.
        float barMax = getWidth() - labelWidth - valueWidth;
        for (int i = 0; i < barList.size(); i++) {
            PGResultBean.ResultBean.PointScoreBean bean = barList.get(i);
            float centerY = rowHeight * i + rowHeight / 2;
            // The bar is a third of the row's height, centred on it, so 60 px rows give 20 px
            // bars.
            float barTop = centerY - rowHeight / 6;
            float barBottom = centerY + rowHeight / 6;
            // A score of 120 draws a full bar labelled 100, and a negative score draws an empty
            // bar labelled 0.
            float score = Math.max(0, Math.min(100, bean.getScore()));
            // The baseline sits a third of the text size below the row centre, which roughly
            // centres the text; a null name draws nothing.
            canvas.drawText(bean.getName() == null ? "" : bean.getName(), 0, centerY + textPaint.getTextSize() / 3, textPaint);
            canvas.drawRect(new RectF(labelWidth, barTop, labelWidth + barMax, barBottom), bgPaint);
            canvas.drawRect(new RectF(labelWidth, barTop, labelWidth + barMax * score / 100, barBottom), barPaint);
            // Placed 8 px past the bar's full length, inside the score area; rounding makes 87.5
            // show as 88.
            canvas.drawText(String.valueOf(Math.round(score)), labelWidth + barMax + 8, centerY + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
