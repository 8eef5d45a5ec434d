/*
 * Draws a percentage ring. A disc in RingColor is drawn, then a white inner disc. A PecentColor
 * sector runs clockwise from the top with round end caps, and a second white inner disc cuts the
 * sector down to a band. Optional text is centred on top. Sizes come from onLayout, while
 * setAngle, setShowColor, setShowBgColor and setText only store values that the next onDraw reads.
 */
package com.cyvitec.study_tool.ui.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyvitec.study_tool.R;

/**
 *  设置百分比，画圆
 */

public class AnnularView extends View {
    /**
     * Shared by every drawing step and recoloured before each one; it is created in initPaint
     * during layout, which Android runs before the first draw.
     */
    private Paint paint;
    /**  默认百分比圆环的颜色  */
    private int RingColor = Color.parseColor("#F0F0F0");

    /**  默认显示百分比的颜色  */
    private int PecentColor = Color.GREEN;

    private boolean init = false;

    private int width, height;
    private float content_X, content_Y;
    /**
     * Outer radius is half the width minus 3 px; for a 120 px wide view that is 57, and the inner
     * radius width/3 is 40, leaving a 17 px band.
     */
    private float bigRadius;
    private float smallRadius;

    private int BackGround = Color.parseColor("#FF0000");
    private int CircleColor = Color.YELLOW;

    /** 默认扇形从哪个角度画圆弧 */
    private float startAngle = 270;

    /** 默认画多少角度 */
    private float endAngle = 0;

    private String text;

    Rect textBounds;
    /**
     * Static, so one value is shared by every AnnularView and is reset from R.dimen.sp_6 by each
     * instance's layout.
     */
    private static float TEXTSIZE = 12;

    public AnnularView(Context context) {
        super(context);
    }

    public AnnularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Both radii derive from width alone; height only sets the vertical centre.
        bigRadius = (float)width/2-3;
        smallRadius = width/3f;

        content_X = width/2f;
        content_Y = height/2f;

        initPaint();
    }

    private void initPaint() {
        setPadding(0, 0, 0, 0);
        paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
        paint.setColor(RingColor);

        init = true;
        textBounds = new Rect();
        // getDimension returns the size already converted to pixels, which is the unit setTextSize
        // expects.
        TEXTSIZE = getContext().getResources().getDimension(R.dimen.sp_6);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With the paint's default fill style, this fills the whole outer disc in the ring colour.
        paint.setColor(RingColor);
        Path path = new Path();
        path.reset();
        path.addCircle(content_X, content_Y, bigRadius, Path.Direction.CCW); // 定义了一个径半为bigRadius的圆
        path.close();
        canvas.drawPath(path, paint); // 绘制了大圆

        // The white inner disc turns the filled disc into a ring.
        path.reset();
        paint.setColor(Color.WHITE);
        path.addCircle(content_X, content_Y, smallRadius, Path.Direction.CCW);//定义一个半径为smallRadius的小圆
        path.close();
        canvas.drawPath(path, paint); // 绘制了小圆圆环

        // endAngle is 270 at 0 percent, so the arc is drawn only for a percentage above zero.
        if (endAngle > 270){
            // 画前面的圆弧
            getSectorClip(canvas,startAngle);
        }

        //重新覆盖中间的小圆
        path.reset();
        // The sector reaches the centre point, so the inner disc is painted again to leave only
        // the coloured band.
        paint.setColor(Color.WHITE);
        path.addCircle(content_X, content_Y, smallRadius, Path.Direction.CCW);//定义一个半径为smallRadius的小圆
        path.close();
        canvas.drawPath(path, paint); // 绘制了小圆圆环


        // 绘制中间文字
        if (!TextUtils.isEmpty(text)){
            paint.setColor(Color.parseColor("#666666"));
            paint.setFakeBoldText(false);
            paint.setTextSize(TEXTSIZE);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // The text is centred horizontally by subtracting half its measured width from half
            // the view width, and its baseline sits half a text size below the centre, minus 1; at
            // 120 px high with size 12 that is 60+6-1=65.
            canvas.drawText(text, (getWidth() >> 1) - (textBounds.width() >> 1), (getHeight() >> 1) + ((int) TEXTSIZE >> 1) - 1, paint);
        }

    }

    /**
     *  由上面代码可以看出，在画一个圆弧的时候可以说是象征性的画一个圆弧
     *  在圆弧的两端都画两个小圆，解决最后百分比的问题
     *
     * @param canvas
     * @param start
     */
    private void getSectorClip(Canvas canvas, float start) {
        paint.setColor(PecentColor);
        Path path = new Path();

        // The triangle from the centre to the start and end points fills the gap between the arc
        // chord and the centre, so the sector stays solid down to the centre.
        path.moveTo(content_X, content_Y);
        path.lineTo((float) (content_X + bigRadius * Math.cos(start * Math.PI / 180)), (float) (content_Y + bigRadius * Math.sin(start * Math.PI / 180)));//x1,y1为起始坐标
        path.lineTo((float) (content_X + bigRadius * Math.cos(endAngle * Math.PI / 180)), (float) (content_Y + bigRadius * Math.sin(endAngle * Math.PI / 180)));//x2,y2为终点坐标
        path.close();
        // The sweep is end minus start. At 25 percent endAngle is 360, giving 90 degrees
        // clockwise from the top.
        path.addArc(new RectF(content_X - bigRadius, content_Y - bigRadius, content_X + bigRadius,
                content_Y + bigRadius), start, endAngle - start);
        canvas.drawPath(path, paint);//path即为绘制的扇形

        //两端圆的处理
        float bigremainer = (bigRadius - smallRadius)/2; //大小圆的差距的一半
        float smallXstart = (float) (content_X + (bigRadius - bigremainer) * Math.cos(start * Math.PI / 180));
        float smallYstart = (float) (content_Y + (bigRadius - bigremainer) * Math.sin(start * Math.PI / 180));
        canvas.drawCircle(smallXstart, smallYstart, bigremainer, paint);
        float smallXend = (float) (content_X + (bigRadius - bigremainer) * Math.cos(endAngle * Math.PI / 180));
        float smallYend = (float) (content_Y + (bigRadius - bigremainer) * Math.sin(endAngle * Math.PI / 180));
        canvas.drawCircle(smallXstart, smallYstart, bigremainer, paint);
        canvas.drawCircle(smallXend, smallYend, bigremainer, paint);
    }

    private void getSmallSectorClip(Canvas canvas, float start) {
        paint.setColor(Color.WHITE);
        Path path = new Path();
        path.moveTo(content_X, content_Y);
        path.lineTo((float) (content_X + smallRadius * Math.cos(start * Math.PI / 180)), (float) (content_Y + smallRadius * Math.sin(start * Math.PI / 180)));//x1,y1为起始坐标
        path.lineTo((float) (content_X + smallRadius * Math.cos(endAngle * Math.PI / 180)), (float) (content_Y + smallRadius * Math.sin(endAngle * Math.PI / 180)));//x2,y2为终点坐标
        path.close();
        path.addArc(new RectF(content_X - smallRadius, content_Y - smallRadius, content_X + smallRadius,
                content_Y + smallRadius), start, endAngle - start);
        canvas.drawPath(path, paint);//path即为绘制的扇形
    }

    /**  设置圆弧的节角度  */
    public void setAngle(float percent) {
        // Adds 270 so that 0 percent starts at the top: 25 percent gives 360, 100 gives 630, and 0
        // gives 270, which onDraw skips.
        this.endAngle = 360 * percent / 100 + 270;
    }

    /**
     *  设置百分比的颜色
     * @param color
     */
    public void setShowColor(int color){
        // No invalidate here, so the new colour appears only when the view is next redrawn.
        this.PecentColor = color;
    }

    public void setShowBgColor(int color){
        this.RingColor = color;
    }

    public void setText(String text){
        // Empty or null text makes onDraw skip the label entirely.
        this.text = text;
    }

    private int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
