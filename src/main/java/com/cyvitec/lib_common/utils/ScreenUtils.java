package com.cyvitec.lib_common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸与单位换算工具类
 */
public class ScreenUtils {

    /**
     * A null context falls back to the system resources, so Fragment callers may pass getContext().
     */
    private static DisplayMetrics getMetrics(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    /**
     * dp 转 px，四舍五入。例如 density 2.0 时 15dp 得 30px。
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getMetrics(context).density + 0.5f);
    }

    /**
     * px 转 dp，四舍五入。
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getMetrics(context).density + 0.5f);
    }

    /**
     * sp 转 px，按字体缩放系数换算。
     */
    public static int spToPixel(Context context, float spValue) {
        return (int) (spValue * getMetrics(context).scaledDensity + 0.5f);
    }

    /**
     * px 转 sp，返回浮点值，可直接用于 TextView.setTextSize。
     */
    public static float pixelToSp(Context context, float pxValue) {
        return pxValue / getMetrics(context).scaledDensity;
    }

    /**
     * 屏幕密度 dpi，例如 160、240、320。
     */
    public static int getDPI(Context context) {
        return getMetrics(context).densityDpi;
    }

    /**
     * 状态栏高度 px；系统没有该资源时为 0。
     */
    public static int getStatusHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * 屏幕宽度 px（应用可用区域，不含导航栏）。
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度 px（应用可用区域，不含导航栏）。
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Reads the default display through the WindowManager; without one, the resource metrics are
     * used instead.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    return metrics;
                }
            }
        }
        return getMetrics(context);
    }
}
