/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
 * It holds only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected title that slides with the pager. In {@link #MODE_EXACTLY}
 * it is lineWidth wide and centred on the title; in any other mode it spans the title's text.
 * Sizes are in pixels.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private int mLineHeight;
    private int mLineWidth;
    private int mRoundRadius;
    private int mYOffset;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors;
    private List<PositionData> mPositions = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = (int) (3 * density + 0.5f);
        mLineWidth = (int) (10 * density + 0.5f);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions.isEmpty()) return;
        if (mColors != null && !mColors.isEmpty()) {
            int current = mColors.get(Math.abs(position) % mColors.size());
            int next = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor(ArgbEvaluatorHolder.eval(positionOffset, current, next));
        }
        int last = mPositions.size() - 1;
        // Positions past either end are clamped to the first or last title. MagicIndicator instead
        // imagines a title of the same size beyond the edge, so here the line stops at the end
        // title.
        PositionData current = mPositions.get(Math.max(0, Math.min(position, last)));
        PositionData next = mPositions.get(Math.max(0, Math.min(position + 1, last)));
        float[] from = lineBounds(current);
        float[] to = lineBounds(next);
        float left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(positionOffset);
        float right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(positionOffset);
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        invalidate();
    }

    private float[] lineBounds(PositionData data) {
        if (mMode == MODE_EXACTLY) {
            float center = data.mLeft + (data.mRight - data.mLeft) / 2f;
            return new float[]{center - mLineWidth / 2f, center + mLineWidth / 2f};
        }
        // Every mode but MODE_EXACTLY spans the text here. In MagicIndicator, mode 0
        // (MODE_MATCH_EDGE, the default) spans the whole title, and only mode 1
        // (MODE_WRAP_CONTENT) spans the text.
        return new float[]{data.mContentLeft, data.mContentRight};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList != null ? dataList : new ArrayList<PositionData>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLineRect.isEmpty()) return;
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        mRoundRadius = roundRadius;
    }

    public int getYOffset() {
        return mYOffset;
    }

    public void setYOffset(int yOffset) {
        mYOffset = yOffset;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator != null ? startInterpolator : new LinearInterpolator();
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator != null ? endInterpolator : new LinearInterpolator();
    }

    /** Colours by page, blended while swiping; the first one is used at once. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty() && mColors.get(0) != null) {
            mPaint.setColor(mColors.get(0));
        }
        invalidate();
    }
}
