/*
 * Draws a filled wave that scrolls sideways. onSizeChanged sets the path, the wave centre line,
 * the wave count and a vertical yellow gradient. onDraw chains quadratic curves from one
 * wavelength off the left edge, shifts them by offset and closes the shape down to the bottom
 * corners. startMove runs an endless animator that sweeps offset across one wavelength and
 * redraws. Attaching restarts a stopped animator, and detaching cancels it.
 */
package com.cyvitec.study_tool.ui.wiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BoLangView extends View {
    private Paint mPaint;  //画笔
    private Path mPath;   //路径
    private int mWaveLength;  //波长
    private int mCenterY;   //中间线
    private int mScreenWidth;  //屏幕宽
    private int mScreenHeight;  //屏幕高
    private int mWaveCount;  //波形个数
    private int offset;   //每次绘制时x轴平移的距离
    /**
     * Wave amplitude in pixels above and below the centre line; setVolume keeps it within 20..75.
     */
    int offsetV = 75;  //偏移量
    private ValueAnimator mValueAnimatior;  //水波的动画对象

    public BoLangView(Context context) {
        this(context, null);
    }

    public BoLangView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, which creates the paint and sets the 800 px wave length that
     * onSizeChanged and onDraw use.
     */
    public BoLangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  //抗锯齿
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE); //填充模式
        mPaint.setStrokeWidth(8); //线宽
        mWaveLength = 800;  //波长
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an animator already built by startMove is restarted, such as one cancelled by an
        // earlier detach.
        if (mValueAnimatior != null && !mValueAnimatior.isStarted()) {
            mValueAnimatior.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mValueAnimatior != null) {
            mValueAnimatior.cancel();
        }
        super.onDetachedFromWindow();
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw relies on this path and the wave count, so it depends on Android sizing the view
        // before its first draw.
        mPath = new Path();
        mScreenHeight = h;
        mScreenWidth = w;
        // The wave's rest line sits a quarter of the way down, leaving the lower three quarters
        // filled.
        mCenterY = h / 4;
        // Integer division first: width 1080 gives 1+1.5=2.5, rounding to 3 waves, so the last one
        // ends at 1600+offset, past the right edge.
        mWaveCount = (int) Math.round(mScreenWidth / mWaveLength + 1.5);
        //渐变填充颜色
        LinearGradient gradient = new LinearGradient(0, 50,
                0, h,
                Color.parseColor("#FECF00"),  //颜色一
                Color.parseColor("#FFEA00"),  //颜色二
                Shader.TileMode.CLAMP);
        // The gradient runs from y=50 to the bottom, and CLAMP paints everything above y=50 in the
        // first colour.
        mPaint.setShader(gradient);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();  //清空路径
        // Starting one wavelength left of x=0 keeps the left edge covered when offset shifts the
        // wave up to a full wavelength right.
        mPath.moveTo(-mWaveLength, mCenterY);  //将画笔移动到x=-mWaveLength,y=centerY的位置

        // Each pass adds one wavelength: at offset 0 and i=0 it dips to centre+offsetV near
        // x=-600, meets the centre at -400, rises to centre-offsetV near -200 and ends at 0.
        for (int i = 0; i < mWaveCount; i++) {

            //波形左边的凹起
            mPath.quadTo(-mWaveLength * 3 / 4 + i * mWaveLength + offset,
                    mCenterY + offsetV, -mWaveLength / 2 + i * mWaveLength + offset,
                    mCenterY);
            //波形右边的凹起
            mPath.quadTo(-mWaveLength / 4 + i * mWaveLength + offset,
                    mCenterY - offsetV, i * mWaveLength + offset,
                    mCenterY);
        }
        //与波形末尾相连，形成封闭的图形
        mPath.lineTo(mScreenWidth, mScreenHeight);
        mPath.lineTo(0, mScreenHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);  //绘制路径
    }

    public void startMove() {
        // Returning here keeps a second animator from running alongside the first.
        if (mValueAnimatior != null && mValueAnimatior.isRunning()) {
            return;
        }
        //设置x轴平移
        mValueAnimatior = ValueAnimator.ofInt(0, mWaveLength);
        mValueAnimatior.setDuration(1000);
        mValueAnimatior.setInterpolator(new LinearInterpolator());
        mValueAnimatior.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimatior.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimatior.start();

    }

    //设置高度
    public void setVolume(int intensity) {
        // The input is scaled by 4 and then clamped: intensity 10 gives 40, 30 gives 75 and 2
        // gives 20. The change shows on the next animated frame.
        offsetV = intensity * 4;
        if (offsetV > 75) {
            offsetV = 75;
        }
        if (offsetV < 20) {
            offsetV = 20;
        }
    }



}
