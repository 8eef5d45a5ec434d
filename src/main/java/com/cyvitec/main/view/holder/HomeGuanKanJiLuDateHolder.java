/*
 * Renders a timestamp as a weekday over a month-and-day line. Days after the current time are
 * greyed out and disabled, and the row at the adapter's selected index is marked selected.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.main.R;
import com.cyvitec.main.R2;

import java.util.Calendar;

public class HomeGuanKanJiLuDateHolder extends BaseViewHolder<Long> {

    @BindView(R2.id.rl_day)
    RelativeLayout rlDay;
    @BindView(R2.id.tv_day)
    TextView tvDay;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: SUNDAY is 1 and maps to index 0, and SATURDAY is
     * 7 and maps to index 6.
     */
    private String[] weekArray = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public HomeGuanKanJiLuDateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(Long data, int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data);
        // Calendar.MONTH counts from zero, hence the +1, so a timestamp in March gives month 3.
        String dayString = weekArray[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        tvDay.setText(dayString);
        long currentTime = System.currentTimeMillis();
        // Any timestamp later than now, even on the same day, counts as future and is disabled;
        // everything else is enabled in the darker colour.
        if (data > currentTime) {
            tvDay.setTextColor(context.getResources().getColor(R.color.hui9));
            rlDay.setEnabled(false);
        } else {
            tvDay.setTextColor(context.getResources().getColor(R.color.hui1));
            rlDay.setEnabled(true);
        }
        // Both branches set the state, because a recycled holder may carry the selection of the
        // row it showed before.
        if (position == adapter.getSelectItemIndex()) {
            rlDay.setSelected(true);
        } else {
            rlDay.setSelected(false);
        }
    }
}
