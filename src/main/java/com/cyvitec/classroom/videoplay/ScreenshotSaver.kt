/*
 * Writes a bitmap as JPEG to one fixed file under the base path and returns that path, so each
 * screenshot overwrites the previous one.
 */
package com.cyvitec.classroom.videoplay

import android.graphics.Bitmap
import com.cyvitec.lib_common.utils.ImageUtils
import com.cyvitec.lib_common.utils.PathUtil
import io.reactivex.functions.Function

internal object ScreenshotSaver : Function<Bitmap, String> {

    override fun apply(bitmap: Bitmap): String {
        return (PathUtil.BASE_FILE + "/screenShot.jpg").apply {
            ImageUtils.save(bitmap, this, Bitmap.CompressFormat.JPEG)
        }
    }
}
