/*
 * Loads a drawable resource and sets its bounds, so it can be drawn without any further sizing.
 */
package com.cyvitec.lib_common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 图片资源工具类
 */
public class BitmapUtils {

    /**
     * 取 drawable 资源并把 bounds 设为其固有尺寸，可直接用于 setCompoundDrawables。
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A null result is passed back as it is, with no bounds set; a drawable without an
        // intrinsic size reports -1, which gives empty bounds.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
