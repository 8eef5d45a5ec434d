/*
 * Formats chart y-axis values as hours rounded half-up to two decimals with trailing padding, e.g.
 * 0.125 becomes "0.13h   ", and leaves zero blank.
 */
package com.cyvitec.study_tool.ui.wiget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;

public class CustomYAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if(value == 0){
            return "";
        }
        return  (savePointTwo(value) + "h   ") ;
    }

    private double savePointTwo(double number){
        BigDecimal bd = new BigDecimal(number);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }
}
