/*
 * Draws an image span centred on the middle of the text line instead of sitting on the baseline.
 * draw positions the drawable from the paint's font metrics, and getSize widens the line's ascent
 * and descent so a tall image gets room above and below the text.
 */
package com.cyvitec.lib_common.utils.exercises;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // The first part is the midpoint between ascent and descent around baseline y, and half
        // the drawable height is subtracted from it. This assumes the bounds start at zero.
        // Example: y=100, ascent=-40, descent=10 gives (10+200-40)/2=85. A drawable 30 high then
        // gives 85-15=70.
        int transY = (metricsInt.descent + y + y + metricsInt.ascent) / 2 - getDrawable().getBounds().bottom / 2;
        // Saving and restoring keeps the translation from shifting whatever is drawn on this
        // canvas afterwards.
        canvas.save();
        canvas.translate(x, transY);
        getDrawable().draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        // fm is null when only the width is asked for, and then the line metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int heightInt = fmPaint.bottom - fmPaint.top;
            int heightPic = (bounds.bottom - bounds.top) / 2;
            int height = heightInt / 4;
            // Example: a text height of 40 and an image height of 60 give heightPic=30 and
            // height=10. That sets ascent to -40 and descent to 20.
            int y = heightPic - height;
            fm.top = fm.ascent = -(heightPic + height);
            fm.bottom = fm.descent = y;
        }
        // Using the right edge as the width assumes the bounds start at x=0.
        return bounds.right;
    }
}
