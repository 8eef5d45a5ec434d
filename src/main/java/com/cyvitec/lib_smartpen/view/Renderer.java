/*
 * Stateless helper that paints pen strokes on a Canvas in black with round caps and joins,
 * building a fresh Paint for each call; the five-argument form uses a pen width of 0.5.
 */
package com.cyvitec.lib_smartpen.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.Stroke;

/**
 * Draws pen strokes: each dot at (x * scale + offsetX, y * scale + offsetY), joined by lines of
 * width penWidth * scale.
 */
public class Renderer {
    private static final float DEFAULT_PEN_WIDTH = 0.5f;

    public static void draw(Canvas canvas, Stroke[] strokes, float scale, float offsetX, float offsetY) {
        draw(canvas, strokes, scale, offsetX, offsetY, DEFAULT_PEN_WIDTH);
    }

    public static void draw(Canvas canvas, Stroke[] strokes, float scale, float offsetX, float offsetY, float penWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Width is at least one pixel: penWidth 0.5 at scale 0.5 gives 0.25, which is drawn as 1,
        // while at scale 4 it gives 2.
        paint.setStrokeWidth(Math.max(1f, penWidth * scale));
        for (Stroke stroke : strokes) {
            List<Dot> dots = stroke == null ? null : stroke.getDots();
            // Null strokes and strokes without dots are skipped rather than drawn as empty.
            if (dots == null || dots.isEmpty()) {
                continue;
            }
            Dot first = dots.get(0);
            float x = first.x * scale + offsetX;
            float y = first.y * scale + offsetY;
            if (dots.size() == 1) {
                // A single dot becomes a point; with the round cap it shows as a round dot of the
                // stroke width.
                canvas.drawPoint(x, y, paint);
                continue;
            }
            // The remaining dots join into one path, so the round joins smooth the corners between
            // segments.
            Path path = new Path();
            path.moveTo(x, y);
            for (int i = 1; i < dots.size(); i++) {
                Dot dot = dots.get(i);
                path.lineTo(dot.x * scale + offsetX, dot.y * scale + offsetY);
            }
            canvas.drawPath(path, paint);
        }
    }
}
