/*
 * Extends PhotoView with the three standard view constructors and reInitView, which a row calls to
 * reset the view before binding a new image.
 */
package com.cyvitec.note.ui.wiget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable page image that a recycled list row can bring back to its first state.
 */
public class MyPhotoView extends PhotoView {

    public MyPhotoView(Context context) {
        super(context);
    }

    public MyPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MyPhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * A row that was scrolled away loses its attacher (cleaned up on detach) and may keep the zoom
     * of the page it showed before: both are restored here, before the new page is bound.
     */
    public void reInitView() {
        // init runs first so that setScale then acts on a ready attacher; the minimum scale is the
        // fully zoomed-out state.
        init();
        setScale(getMinimumScale());
    }
}
