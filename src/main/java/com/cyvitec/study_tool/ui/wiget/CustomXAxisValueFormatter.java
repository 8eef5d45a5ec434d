/*
 * Formats chart x-axis values as hour labels, dropping any fraction and zero-padding below 10: 7
 * becomes "07:00", 13 becomes "13:00".
 */
package com.cyvitec.study_tool.ui.wiget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class CustomXAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if(value < 10){
            return "0" + (int)value + ":00";
        }else{
            return (int)value + ":00";
        }
    }
}
