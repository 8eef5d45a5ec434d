/*
 * Loads the images of an HTML fragment in two passes. While Html.fromHtml parses, getDrawable only
 * records each img source in order and returns null. Afterwards, loadHtmlImages fetches every
 * recorded source with Glide into a UrlDrawable and reports it to the listener. taskCount is
 * shared by both passes: first it counts the recorded sources, then it counts the loads still
 * pending. So loadHtmlImages must run after parsing, and once per parse.
 */
package com.cyvitec.lib_common.utils.exercises;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvitec.lib_common.R;

public class ExerciseImageGetter implements Html.ImageGetter {
    private Context context;
    /**
     * The same counter serves as the key for the next recorded source and as the number of loads
     * not yet finished.
     */
    private int taskCount;
    private OnImageLoadListener imageLoadListener;
    private SparseArray<String> imagePathArrays;

    public interface OnImageLoadListener {
        void onImageLoaded(int index, UrlDrawable drawable, boolean finish);
    }

    ExerciseImageGetter(Context context, OnImageLoadListener imageLoadListener) {
        this.context = context;
        this.taskCount = 0;
        this.imageLoadListener = imageLoadListener;
        imagePathArrays = new SparseArray<>();
    }


    @Override
    public Drawable getDrawable(String source) {
        // Keys run 0, 1, 2… in the order the img tags appear, so valueAt(i) in loadHtmlImages
        // matches the i-th image.
        imagePathArrays.put(taskCount, source);
        taskCount++;
        return null;
    }

    void loadHtmlImages() {
        for (int i = 0; i < imagePathArrays.size(); i++) {
            String path = imagePathArrays.valueAt(i);
            UrlDrawable drawable = new UrlDrawable();
            // The loop index is captured so each callback reports which image it belongs to,
            // whatever order the loads finish in.
            final int finalI = i;
            Glide.with(context)
                    .load(path)
                    .apply(
                            new RequestOptions().error(R.drawable.common_unknown_image).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            drawable.setDrawable(errorDrawable);
                            // Each outcome, success or failure, decrements the counter. So finish
                            // is true only for whichever load completes last.
                            taskCount--;
                            if (imageLoadListener != null) {
                                imageLoadListener.onImageLoaded(finalI, drawable, taskCount == 0);
                            }
                        }

                        @Override
                        public void onResourceReady(Drawable drawable1, Transition<? super Drawable> transition) {
                            drawable.setDrawable(drawable1);
                            taskCount--;
                            if (imageLoadListener != null) {
                                imageLoadListener.onImageLoaded(finalI, drawable, taskCount == 0);
                            }
                        }
                    });
        }
    }

    /**
     * A placeholder that is handed out before its image exists. It takes its size and content from
     * the drawable set once loading ends.
     */
    public static class UrlDrawable extends BitmapDrawable {
        private Drawable mDrawable;

        public void setDrawable(Drawable drawable) {
            // A null drawable is ignored, so the bounds and content stay as they were.
            if (drawable == null) {
                return;
            }
            mDrawable = drawable;
            // The intrinsic size is scaled by 1.5, for example 40×20 becomes 60×30. The wrapper
            // and the wrapped drawable get the same bounds, so the span measures what is drawn.
            int width = (int) (Math.round(mDrawable.getIntrinsicWidth()) * 1.5);
            int height = (int) (Math.round(mDrawable.getIntrinsicHeight()) * 1.5);

            setBounds(0, 0, width, height);
            mDrawable.setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Nothing of the wrapped image is drawn until setDrawable has supplied it.
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }
}
