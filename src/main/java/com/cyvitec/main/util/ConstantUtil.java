/*
 * Static display helpers: one turns a millisecond count into an HH:MM:SS clock string, and the
 * other maps a subject name to a drawable resource id for its icon.
 */
package com.cyvitec.main.util;

import com.cyvitec.main.R;

public class ConstantUtil {

    /**
     * The argument is divided by 1000, so it is read as milliseconds and any remainder under a
     * second is dropped; for example 3,725,000 gives 3725 seconds and so "01:02:05", while 59,999
     * falls to the last branch as "00:00:59".
     */
    public static String formatTimestamp(long second){
        String time = "";

        if (second/1000 >= 3600) { // 满1小时，显示小时
            time = String.format("%02d", (second/1000)/3600) + ":" + String.format("%02d", ((second/1000)%3600)/60) + ":" + String.format("%02d", (second/1000)%60);
        }else if (second/1000 >= 60) { // 满1分钟显示分钟
            time = "00:" + String.format("%02d", (second/1000)/60) + ":" + String.format("%02d", (second/1000)%60);
        }else {
            time = "00:00:" + String.format("%02d", second/1000);
        }

        return time;
    }

    /**
     * Only exact, case-sensitive matches are recognised; null or any name not listed falls through
     * to the last icon.
     */
    public static int getSubjectIcon(String subject){
        if ("语文".equals(subject)){
            return R.drawable.main_home_yuwen_icon;
        }else if ("数学".equals(subject)){
            return R.drawable.main_home_shuxue_icon;
        }else if ("英语".equals(subject)){
            return R.drawable.main_home_yingyu_icon;
        }
        else if ("物理".equals(subject)){
            return R.drawable.main_home_wuli_icon;
        }
        else if ("化学".equals(subject)){
            return R.drawable.main_home_huaxue_icon;
        }
        else if ("生物".equals(subject)){
            return R.drawable.main_home_shengwu_icon;
        }
        else if ("历史".equals(subject)){
            return R.drawable.main_home_lishi_icon;
        }
        else if ("地理".equals(subject)){
            return R.drawable.main_home_dili_icon;
        }
        else if ("高报".equals(subject)){
            return R.drawable.main_home_gb_icon;
        }
        else {
            return R.drawable.main_home_zhengzhi_icon;
        }
    }
}
