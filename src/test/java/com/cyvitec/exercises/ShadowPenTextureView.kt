/*
 * Replaces TextureView.getBitmap in Robolectric with a bitmap rebuilt from the SmartPenView's own
 * fields. A canvas of the view's size is filled white, then the background bitmap is drawn at the
 * view's offset. Renderer then paints the strokes with the view's scale and offset. Any
 * TextureView that is not a SmartPenView still gets null.
 */
package com.cyvitec.exercises

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.TextureView
import com.cyvitec.lib_smartpen.view.Renderer
import com.cyvitec.lib_smartpen.view.SmartPenView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowView
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric has no GPU, so a TextureView never gets its surface and getBitmap() gives null. For the
 * pen view this stands in for the composited texture: what SmartPenView's drawing thread paints on
 * it (white, the page background, the strokes), with the same Renderer.
 */
@Implements(TextureView::class)
class ShadowPenTextureView : ShadowView() {
    @RealObject
    private lateinit var texture: TextureView

    @Implementation
    protected fun getBitmap(): Bitmap? {
        val view = texture as? SmartPenView ?: return null
        // The private size fields are read by name through reflection, so renaming mWidth or
        // mHeight in SmartPenView breaks this at run time. A zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(ReflectionHelpers.getField(view, "mWidth"), ReflectionHelpers.getField(view, "mHeight"), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val offsetX = ReflectionHelpers.getField<Float>(view, "offsetX")
        val offsetY = ReflectionHelpers.getField<Float>(view, "offsetY")
        ReflectionHelpers.getField<Bitmap?>(view, "background")?.let { canvas.drawBitmap(it, offsetX, offsetY, null) }
        Renderer.draw(canvas, view.strokes.toTypedArray(), view.scale, offsetX, offsetY)
        return bitmap
    }
}
