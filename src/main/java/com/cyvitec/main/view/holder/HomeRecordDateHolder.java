/*
 * Shows one day cell from an epoch-millisecond timestamp, with the day of month as its text. A
 * cell is enabled only when its time is not after now. The cell is drawn as selected when its
 * position equals the adapter's selected index.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.main.R;

import java.util.Calendar;

public class HomeRecordDateHolder extends BaseViewHolder<Long> {

    @BindView(R.id.adapter_home_guankanjilu_data_text)
    TextView dataText;

    public HomeRecordDateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(Long data, int position) {
        Calendar calendar = Calendar.getInstance();
        // The Long is unboxed here, so a null item fails at this line.
        calendar.setTimeInMillis(data);
        // Calendar.getInstance() uses the device's default time zone, so the day shown near
        // midnight depends on that zone.
        dataText.setText(""+calendar.get(Calendar.DAY_OF_MONTH));

        /*
        不晚于当前时间的日期可点击
        晚于当前时间的日期不可点击
        */

        long currentTimeMillis = System.currentTimeMillis();
        // A time equal to now counts as not later, so that cell stays enabled.
        if(data>currentTimeMillis){
            dataText.setEnabled(false);
        }else{
            dataText.setEnabled(true);
        }

        // Selection is checked before the time, so a selected cell gets white text even when it is
        // disabled.
        if (position == adapter.getSelectItemIndex()) {
            dataText.setSelected(true);
            dataText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            dataText.setSelected(false);
            // Unselected cells reuse the same comparison: later dates get hui9 text and all others
            // get hui1.
            if(data>currentTimeMillis){
                dataText.setTextColor(context.getResources().getColor(R.color.hui9));
            }else{
                dataText.setTextColor(context.getResources().getColor(R.color.hui1));
            }
        }
    }
}
