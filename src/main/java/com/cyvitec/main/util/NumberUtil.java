/*
 * Shortens integer counts of 1000 or more into a K suffix for display.
 */
package com.cyvitec.main.util;

import java.math.BigDecimal;

public class NumberUtil {

    //将 1000及以上的数字转化为K
    public static String formatValueK(int value){
        if (value < 1000) {
            return value + "";
        } else {
            BigDecimal bigDecimal = new BigDecimal(value).divide(new BigDecimal(1000));
            // The quotient is truncated to one decimal, so 1999 gives "1.9K", and 2000 gives 2.0,
            // which the whole-number check prints as "2K".
            float setScale = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).floatValue();
            int fvalue = (int) setScale;
            if (setScale == fvalue) {
                return fvalue + "K";
            } else {
                return setScale + "K";
            }
        }
    }
}
