package com.cyvitec.study_tool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * The picture of a pen page (a TextureView). Robolectric gives a TextureView no hardware surface,
 * so its own getBitmap() has nothing to copy and answers null; this gives the page as a white
 * picture of the view's size, as the screen would hand it over to be saved.
 */
@Implements(TextureView.class)
public class ShadowPenPage extends ShadowView {
    @RealObject
    private TextureView view;

    @Implementation
    protected Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
