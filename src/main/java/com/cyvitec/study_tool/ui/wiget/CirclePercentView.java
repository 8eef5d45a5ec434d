/*
 * Draws a square ring chart: a full background circle, a progress arc that starts at 12 o'clock
 * and sweeps clockwise, and optional centred text. Colours, the ring-thickness ratio and text
 * sizes come from XML attributes in the two-argument constructor and then from setters.
 * onSizeChanged builds the gradient shader, and onDraw reads all of this state on each pass.
 * setPercentage stores the progress and triggers a redraw.
 */
package com.cyvitec.study_tool.ui.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.study_tool.R;

/**
 * 注释：百分比圆形图
 */
public class CirclePercentView extends View {
    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 宽度与半径的换算比例
     */
    public static final int WIDTH_RADIUS_RATIO = 8;

    /**
     * 最大数字
     */
    public static final int MAX = 100;

    /**
     * 中间数字的颜色
     */
    private int tvColor;

    /**
     * 背景圆圈的的颜色
     */
    private int bgColor;

    /**
     * 百分比的颜色
     */
    private int progressColor;

    /**
     * 中间的数字
     */
    private String circleText;
    /**
     * 半径与线宽的比例，线宽 = 半径 / radius
     */
    private float radius;
    /**
     * Bounds for the arc, inset by half the stroke so the thick line stays inside the view;
     * created on the first draw and reused on later draws.
     */
    private RectF rectF;
    /**
     * 0 - 100
     */
    private float progressPercent;
    /**
     * 是否渐变
     */
    private boolean isGradient;
    private int startColor;
    private int endColor;
    /**
     * Built in onSizeChanged from the startColor and endColor held at that moment, and applied to
     * the arc only when isGradient is true.
     */
    private LinearGradient gradient;

    /**
     * Text size for plain centre text and for the number part of a score ending in "分".
     */
    private int mTextsize;
    /**
     * Smaller text size used only for the trailing "分" of a score.
     */
    private int mScoresize;
    /**
     * 文本画笔
     */
    private Paint textPaint;
    /**
     * 文本测量长度的矩形
     */
    private Rect textBounds;

    /**
     * No attributes are read here, so every field keeps its Java default until a setter assigns
     * it.
     */
    public CirclePercentView(Context context) {
        super(context);
        init();
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute falls back to a default when absent: ring ratio 8, text size 12sp,
        // score-mark size 9sp. The TypedArray is recycled once all reads are done.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);
        this.tvColor = ta.getColor(R.styleable.CirclePercentView_textBackgound, getResources().getColor(R.color.hui6));
        this.bgColor = ta.getColor(R.styleable.CirclePercentView_circleBgColor, getResources().getColor(R.color.hui6));
        this.progressColor = ta.getColor(R.styleable.CirclePercentView_circleProgressColor, getResources().getColor(R.color.gray_bc));
        this.radius = ta.getFloat(R.styleable.CirclePercentView_circleRadius, 8f);
        this.isGradient = ta.getBoolean(R.styleable.CirclePercentView_circleIsGradient, false);
        this.startColor = ta.getColor(R.styleable.CirclePercentView_circleStartColor, getResources().getColor(R.color.huang1));
        this.mTextsize = ta.getDimensionPixelSize(R.styleable.CirclePercentView_android_textSize,  ScreenUtils.spToPixel(getContext(), 12));
        this.mScoresize = ta.getDimensionPixelSize(R.styleable.CirclePercentView_scoreTextSize,  ScreenUtils.spToPixel(getContext(), 9));
        this.endColor = ta.getColor(R.styleable.CirclePercentView_circleEndColor, getResources().getColor(R.color.huang1));
        this.circleText = ta.getString(R.styleable.CirclePercentView_circleText);

        ta.recycle();
        // init runs after the attributes are read so textPaint starts with the configured
        // mTextsize.
        init();
    }

    /**
     * Passes defStyleAttr to the superclass but reads no custom attributes, so fields stay at
     * their defaults.
     */
    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 测量控件，高度取与宽度相同
     *
     * @param widthMeasureSpec  宽的
     * @param heightMeasureSpec 高的
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is forced to equal the measured width, which keeps the ring round.
        setMeasuredDimension(width, width);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient line runs vertically down the right edge, so colour blends from startColor
        // at the top to endColor at the bottom; MIRROR only matters past the view bounds.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    /**
     * 绘制圆圈、百分比和中间文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int r = getWidth() / 2;
        // Ring thickness is half the width divided by the ratio; for a 200 px view with radius 8,
        // r = 100 and the stroke is 12.5 px.
        float strokeWidth = (r / radius);
        /**
         * 绘制圆圈
         */
        mPaint.setShader(null);
        // The shader is cleared first because the previous draw may have left the gradient on
        // mPaint, which would override bgColor.
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(bgColor);
        mPaint.setAntiAlias(true);

        // The circle's radius is reduced by half the stroke so the outer edge touches the bounds;
        // in the example above, 100 − 6.25 = 93.75.
        canvas.drawCircle(r, r, r - (strokeWidth / 2), mPaint);

        /**
         * 绘制百分比
         */
        if (rectF == null) {
            // For r = 100 and stroke 12.5, the arc box is (6.25, 6.25) to (193.75, 193.75), which
            // matches the background circle.
            rectF = new RectF(strokeWidth / 2, strokeWidth / 2, r * 2 - (strokeWidth / 2), r * 2 - (strokeWidth / 2));
        }

        if (isGradient) {
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(progressColor);
        }
        // Sweep is progress × 3.6 degrees, so 0–100 maps to 0–360; 50 gives a 180° half ring from
        // the top.
        canvas.drawArc(rectF, -90, progressPercent * 3.6f, false, mPaint);

        if (!TextUtils.isEmpty(circleText)) {
            textPaint.setColor(tvColor);

            // Text ending in "分" is split into a number drawn at mTextsize in a dark colour and a
            // "分" drawn at mScoresize in grey. Both parts are measured first so they can be
            // centred as one group.
            if (circleText.endsWith("分")) {
                String scoreText = circleText.substring(0, circleText.length() - 1);
                //测量分数文字的宽度
                textPaint.setColor(Color.parseColor("#202023"));
                textPaint.setTextSize(mTextsize);
                textPaint.getTextBounds(scoreText,0, scoreText.length(),textBounds);
                int getTextWidth = textBounds.width();

                textPaint.setTextSize(mScoresize);
                textPaint.setColor(Color.parseColor("#666666"));
                textPaint.getTextBounds("分",0, "分".length(),textBounds);
                int scoreWidth = textBounds.width();

                // The start x is chosen so the combined width of number and "分" sits centred; for
                // example, widths 40 and 12 in a 200 px view give posX = 100 − 26 = 74.
                int posX = getWidth() / 2 - (scoreWidth + getTextWidth) / 2 ;
                // The baseline sits a fixed small offset below the vertical centre, and both parts
                // share it.
                int posY = getHeight() / 2 + 7 - 1 ;
                textPaint.setColor(Color.parseColor("#202023"));
                textPaint.setTextSize(mTextsize);
                canvas.drawText(scoreText, posX, posY, textPaint);


                textPaint.setTextSize(mScoresize);
                textPaint.setColor(Color.parseColor("#666666"));
                // "分" starts 3 px after the measured number width, on the same baseline.
                canvas.drawText("分", posX + getTextWidth + 3, posY, textPaint);
            }else{

                // Plain text uses whatever size textPaint currently holds and tvColor. It is
                // centred horizontally by its measured width, with the baseline half of mTextsize
                // below the centre.
                textPaint.getTextBounds(circleText, 0, circleText.length(), textBounds);
                //画文字，坐标原点在控件左上角
                //x坐标：getWidth()/2 - textBounds.width()/2
                canvas.drawText(circleText, getWidth() / 2 - textBounds.width() / 2, getHeight() / 2 + mTextsize/2 - 1, textPaint);

            }

        }
    }

    /**
     * 初始化画笔
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);//空心圆
        // Round caps give the progress arc rounded ends; the background circle is closed, so the
        // caps only show on the arc.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(mTextsize);
        textBounds = new Rect();
    }


    /**
     * Of the setters, only this one calls invalidate; the others take effect on the next redraw.
     */
    public void setPercentage(float progress) {
        progressPercent = progress;
        invalidate();
    }

    /**
     * Changes the thickness ratio; the cached rectF keeps the inset from the first draw.
     */
    public void setRadius(float radius){
        this.radius = radius;
    }

    public String getCircleText() {
        return circleText;
    }

    public void setCircleText(String circleText) {
        this.circleText = circleText;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * Start and end colours reach the shader only when onSizeChanged rebuilds the gradient.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    public int getTvColor() {
        return tvColor;
    }

    public void setTvColor(int tvColor) {
        this.tvColor = tvColor;
    }
}
