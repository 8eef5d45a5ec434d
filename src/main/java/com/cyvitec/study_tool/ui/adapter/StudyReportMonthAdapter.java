/*
 * Shows a row of month chips, keeps exactly one of them selected and reports each tap as either a
 * month or the whole year. The chip first selected is the one whose position equals the current
 * calendar month minus one. Every bound TextView is kept in monthViewList so that a tap can clear
 * all of them before selecting its own chip, and the text colours depend on the selected section.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.study_tool.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudyReportMonthAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private OnMonthClickListener onMonthClickListener;
    /**
     * Each bind appends its view, so the list can hold the same view more than once; clearing the
     * selection simply loops over all of them.
     */
    private List<TextView> monthViewList;
    private int currentMonthPosition;

    public StudyReportMonthAdapter(List<Integer> data) {
        super(R.layout.item_month, data);

        monthViewList = new ArrayList<>();

        // The "M" pattern yields 1 to 12, so in March this gives 2 and the third chip starts out
        // selected.
        currentMonthPosition = Integer.parseInt(new SimpleDateFormat("M", Locale.getDefault()).format(new Date())) - 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer month) {
        int position = helper.getAdapterPosition();
        TextView tvMonth = helper.getView(R.id.tv_month);

        // The SeniorMiddles section uses tool_selector_subject, and every other section uses the
        // junior selector.
        if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
            tvMonth.setBackgroundResource(R.drawable.tool_selector_subject);
        } else {
            tvMonth.setBackgroundResource(R.drawable.tool_selector_subject_junior);
        }

        monthViewList.add(tvMonth);

        // values above 12 stand for the whole year
        if (month <= 12)
            helper.setText(R.id.tv_month, month + "月");
        else helper.setText(R.id.tv_month, "全年");

        // A selected chip gets main_title text for SeniorMiddles and white text otherwise, and
        // unselected chips always get main_title.
        if (position == currentMonthPosition) {
            tvMonth.setSelected(true);
            if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                tvMonth.setTextColor(mContext.getResources().getColor(R.color.main_title));
            } else {
                tvMonth.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            tvMonth.setSelected(false);
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.main_title));
        }

        // Clears every tracked chip, selects this one, stores its position so a rebind keeps it
        // selected, then calls onMonthClick for 1 to 12 or onYearClick for larger values.
        helper.itemView.setOnClickListener(view -> {
            for (TextView tv : monthViewList) {
                tv.setSelected(false);
                tv.setTextColor(mContext.getResources().getColor(R.color.main_title));
            }
            tvMonth.setSelected(true);
            currentMonthPosition = helper.getAdapterPosition();
            if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                tvMonth.setTextColor(mContext.getResources().getColor(R.color.main_title));
            } else {
                tvMonth.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            if (onMonthClickListener != null) {
                if (month <= 12) {
                    onMonthClickListener.onMonthClick(month);
                } else {
                    onMonthClickListener.onYearClick();
                }
            }
        });

    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    public interface OnMonthClickListener {
        void onMonthClick(Integer month);

        void onYearClick();
    }
}
