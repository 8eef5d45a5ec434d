/*
 * Draws an inline image vertically centred on the text line. draw() places the drawable so its
 * middle matches the midpoint between the line's ascent and descent. getSize() reserves the
 * drawable's width and rewrites the line metrics around its height.
 */
package com.cyvitec.study_tool.ui.wiget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 *  图片和字体居中
 */

public class CenterAlignImageSpan extends ImageSpan {


    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        // The incoming top is replaced: with baseline 100, ascent -30, descent 8 and a 40 px
        // drawable, the midpoint is (108+70)/2=89, so the image starts at 69.
        top = ((y + paint.getFontMetricsInt().descent)
                + (y + paint.getFontMetricsInt().ascent))
                / 2 - getDrawable().getBounds().bottom / 2; //居中需要此变量

        // Save and restore confine the translation to this drawable, leaving the canvas unchanged
        // for the text drawn after it.
        canvas.save();
        canvas.translate(x, top);
        getDrawable().draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        // fm can be null when only the width is requested, and then the metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt paintFM = paint.getFontMetricsInt();
            int fmHeight = paintFM.bottom - paintFM.top;
            int drHeight = rect.bottom - rect.top;

            // A 40 px drawable with a 40 px font gives ascent -30 and bottom 10, so the reserved
            // space is the image height raised by a quarter of the font height.
            fm.ascent = -drHeight / 2 - fmHeight / 4;
            fm.top = fm.ascent;
            fm.bottom = drHeight / 2 - fmHeight / 4;
            fm.descent = fm.bottom;
        }
        // The right edge serves as the width, which equals the drawable width when its bounds
        // start at x=0.
        return rect.right;
    }

}
