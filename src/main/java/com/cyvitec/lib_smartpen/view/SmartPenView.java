/*
 * A TextureView that draws smart-pen dots as strokes over a background bitmap scaled to the page
 * size. Once the surface becomes available, a SmartPenThread loops continuously: it locks the
 * canvas, paints it white, draws the background and then every stroke through Renderer, and posts
 * the frame. addDot groups incoming dots into strokes and starts a new list whenever the page
 * changes. The stroke list and the current stroke are shared with the draw thread under
 * mStrokesLock. A setPageSize variant should run before layout, because onMeasure reports mWidth
 * and mHeight.
 */
package com.cyvitec.lib_smartpen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.cyvitec.lib_smartpen.R;

import java.util.ArrayList;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.DotType;
import kr.neolab.sdk.ink.structure.Stroke;

public class SmartPenView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = SmartPenView.class.getSimpleName();
    private int mWidth;
    private int mHeight;
    private SmartPenThread mSmartPenThread;
    private Bitmap background = null;
    /**
     * addDot replaces this list object on a page change, so a reference taken earlier stops seeing
     * new strokes.
     */
    public ArrayList<Stroke> strokes = new ArrayList<>();
    private Stroke stroke = null;
    private final Object mStrokesLock = new Object();

    /**
     * These four ids identify the page of the current list; starting at 0, the first dot with any
     * nonzero id triggers a reset.
     */
    private int sectionId = 0;
    private int ownerId = 0;
    private int noteId = 0;
    private int pageId = 0;

    /**
     * This is passed to Renderer as the dot-to-pixel factor; it keeps this default unless
     * needScale recomputes it.
     */
    private float scale = 6.1f;
    private float offsetX = 0f;
    private float offsetY = 0f;

    public SmartPenThread getSmartPenThread() {
        return mSmartPenThread;
    }

    public float getScale() {
        return scale;
    }

    public int getStrokesSize() {
        return strokes.size();
    }

    public SmartPenView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public SmartPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public SmartPenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setPageSize(float width, float height) {
        mWidth = (int) width;
        mHeight = (int) height;
        // Width and height are scaled independently, so the bitmap fills the page exactly even if
        // its aspect ratio changes.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.smartpen_shougao_bg);
        float originW = bitmap.getWidth();
        float originH = bitmap.getHeight();
        float scaleWidth = width / originW;
        float scaleHeight = height / originH;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        this.background = Bitmap.createBitmap(bitmap, 0, 0, (int) originW, (int) originH, matrix, true);
        // createBitmap can return the source itself when no scaling is needed, so the source is
        // recycled only when it is a different object.
        if (this.background != bitmap) {
            bitmap.recycle();
        }
    }

    public void setPageSize(float width, float height, boolean needScale) {
        setPageSize(width, height);
        if (needScale) {
            // For example, width 860 gives 860 * 11.315 / 860 = 11.315, and width 430 gives
            // 5.6575.
            this.scale = (width * 11.315f) / 860;
        }
    }

    public void setPageSizeAndBackground(float width, float height, int resourceId) {
        mWidth = (int) width;
        mHeight = (int) height;
        // Same steps as setPageSize, but the caller chooses the drawable.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resourceId);
        float originW = bitmap.getWidth();
        float originH = bitmap.getHeight();
        float scaleWidth = width / originW;
        float scaleHeight = height / originH;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        this.background = Bitmap.createBitmap(bitmap, 0, 0, (int) originW, (int) originH, matrix, true);
        if (this.background != bitmap) {
            bitmap.recycle();
        }
    }

    public void setPageSizeAndBackground(float width, float height, boolean needScale, int resourceId) {
        setPageSizeAndBackground(width, height, resourceId);
        if (needScale) {
            this.scale = (width * 11.315f) / 860;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new draw thread is created each time a surface becomes available, bound to that
        // texture.
        mSmartPenThread = new SmartPenThread(this, surfaceTexture);
        mSmartPenThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mSmartPenThread.halt();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void addDot(Dot dot) {
        synchronized (mStrokesLock) {
            // 是否跨页
            if (sectionId != dot.sectionId || ownerId != dot.ownerId || noteId != dot.noteId || pageId != dot.pageId) {
                // If any of the four ids differs from the current page, the old list is dropped
                // and the new ids are recorded.
                strokes = new ArrayList<>();
                sectionId = dot.sectionId;
                ownerId = dot.ownerId;
                noteId = dot.noteId;
                pageId = dot.pageId;
            }

            // 是否划线开始
            if (DotType.isPenActionDown(dot.dotType) || stroke == null || stroke.isReadOnly()) {
                // A new stroke starts on pen-down, when none exists yet, or when the current one
                // is read-only; otherwise the dot extends the current stroke.
                stroke = new Stroke(sectionId, ownerId, noteId, pageId, dot.color);
                strokes.add(stroke);
            }
            stroke.add(dot);
        }

        // The draw thread repaints continuously anyway; invalidate runs outside the lock.
        this.invalidate();
    }

    /**
     * These strokes are appended without a page check and appear on the draw loop's next frame.
     */
    public void addStrokes(Stroke[] mainStrokes) {
        synchronized (mStrokesLock) {
            for (Stroke s : mainStrokes) {
                strokes.add(s);
            }
        }
    }

    public void clear() {
        synchronized (mStrokesLock) {
            // The page ids are kept, so a following dot from the same page does not reset the
            // list.
            strokes.clear();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This reports 0 x 0 until a setPageSize variant has run.
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Simple draw thread.
     */
    public class SmartPenThread extends Thread {
        /**
         * Guards mSurfaceTexture and mDone between run and halt.
         */
        private Object mLock = new Object();
        private boolean mDone;
        private boolean running = false;
        /**
         * Ends both the outer run loop and the inner frame loop; setLoop(false) stops drawing
         * without setting mDone.
         */
        private boolean isLoop = true;
        private SurfaceTexture mSurfaceTexture;
        private SmartPenView mSmartPenView;

        public void setLoop(boolean isLoop) {
            this.isLoop = isLoop;
        }

        public SmartPenThread(SmartPenView smartPenView, SurfaceTexture surfaceTexture) {
            mSmartPenView = smartPenView;
            mSurfaceTexture = surfaceTexture;
        }

        @Override
        public void run() {
            while (isLoop) {
                synchronized (mLock) {
                    // The texture is supplied in the constructor, so this normally does not wait;
                    // it exits once halt sets mDone.
                    while (!mDone && mSurfaceTexture == null) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if (mDone) {
                        return;
                    }
                }
                // draw returns only when isLoop is false or a canvas cannot be obtained; if isLoop
                // is still true, run calls it again with a fresh Surface.
                draw();
            }
        }

        public void draw() {
            Surface surface;
            synchronized (mLock) {
                if (mSurfaceTexture == null) {
                    return;
                }
                // The Surface is created under mLock but used outside it, so frame drawing never
                // blocks halt.
                surface = new Surface(mSurfaceTexture);
            }
            while (isLoop) {
                Canvas canvas = surface.lockCanvas(null);
                // A null canvas means the surface can no longer be drawn, so the frame loop ends.
                if (canvas == null) {
                    break;
                }
                try {
                    canvas.translate(0f, 0f);
                    // Each frame is repainted from scratch: white first, then the background, then
                    // the strokes.
                    canvas.drawColor(Color.WHITE);

                    // 绘制背景
                    if (background != null) {
                        canvas.drawBitmap(background, offsetX, offsetY, null);
                    }
                    // 绘制点
                    synchronized (mStrokesLock) {
                        if (strokes != null && strokes.size() > 0) {
                            // The list is copied to an array while the lock is held, so Renderer
                            // receives a fixed set of strokes. The same offsets apply here as to
                            // the background.
                            Renderer.draw(canvas, strokes.toArray(new Stroke[0]), scale, offsetX, offsetY);
                        }
                    }

                } finally {
                    try {
                        // This runs in finally, so the canvas is posted even if drawing throws.
                        surface.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // stop drawing once the canvas can no longer be posted
                        break;
                    }
                }
            }
            // Releases only this Surface wrapper.
            surface.release();
        }

        public void halt() {
            synchronized (mLock) {
                isLoop = false;
                mDone = true;
                // Wakes run if it is waiting, so that it can see mDone and return.
                mLock.notify();
            }
        }
    }
}
