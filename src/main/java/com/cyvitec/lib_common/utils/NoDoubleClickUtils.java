package com.cyvitec.lib_common.utils;

/**
 * 防止重复点击
 */
public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 500;
    private static long lastClickTime = 0;

    /**
     * One timestamp is shared by all callers. A click within 500 ms of the last accepted one is a
     * double click and does not move the timestamp: clicks at 1000, 1300 and 1600 give false,
     * true, false.
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > SPACE_TIME) {
            lastClickTime = now;
            return false;
        }
        return true;
    }
}
