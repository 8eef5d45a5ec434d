/*
 * Shortens counts of 1000 or more to a "K" form with one decimal, truncated rather than rounded.
 */
package com.cyvitec.study_tool.util;

import java.math.BigDecimal;

public class NumberUtil {
    /**
     * 格式化次数
     * 60次：60
     1000次：1K
     1200次：1.2K

     */
    public static String formatValueK(int value) {
        if (value < 1000) {
            return value + "";
        }
        float number = value / 1000f;
        // valueOf(value, 3) divides exactly by 1000 and ROUND_DOWN cuts to one decimal: 1250 gives
        // 1.2K, 1999 gives 1.9K, and 2000 gives 2.0, printed as 2K.
        float kNum = BigDecimal.valueOf(value, 3).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        int intNumber = (int) kNum;
        if (kNum == intNumber) {
            return intNumber + "K";
        }
        return kNum + "K";
    }
}
