/*
 * Binds one ring per subject that shows its question count and correct rate, with every row past
 * the subject list treated as the total row. The rate is rightCount × 100 / testCount, truncated
 * to one decimal place, and it stays at 0.0 when no questions were taken. The count is formatted
 * by NumberUtil.formatValueK, and the ring angle follows the rate.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.RetortTestCountBean;
import com.cyvitec.study_tool.ui.wiget.AnnularView;
import com.cyvitec.study_tool.util.ConstantUtil;
import com.cyvitec.study_tool.util.NumberUtil;

import java.math.BigDecimal;
import java.util.List;

public class StudyReportTestCountAdapter extends BaseQuickAdapter<RetortTestCountBean, BaseViewHolder> {

    private Context context;

    public StudyReportTestCountAdapter(Context context, List<RetortTestCountBean> data) {
        super(R.layout.item_test_count, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RetortTestCountBean item) {
        int position = helper.getAdapterPosition();

        AnnularView view = helper.getView(R.id.av_view);
        // Rows at or beyond the size of sAllSubject ignore the item's name and show the total
        // label in color_total.
        if (position < Constant.sAllSubject.size()) {
            helper.setText(R.id.tv_subject_name, item.getSubjectName());
            view.setShowColor(context.getResources().getColor(ConstantUtil.sAllSubjectColorId[position]));
        } else {
            helper.setText(R.id.tv_subject_name, "总计");
            view.setShowColor(context.getResources().getColor(R.color.color_total));
        }

        float percent = 0.0f;
        int testCount = item.getTestCount();
        if (item.getTestCount() > 0) {
            // The guard avoids dividing by zero. For example, 7 right out of 9 gives 77.77…, which
            // becomes 77.7.
            percent = savePointOne(((double) item.getRightCount() * 100 / item.getTestCount()));
        }
        helper.setText(R.id.tv_time_percent, "正确率" + percent + "%");
        view.setText(NumberUtil.formatValueK(testCount) + "题");

        // keep a visible gap in the ring when the rate is close to full
        if (percent > 90 && percent < 100) {
            // For example, a rate of 95.5 draws 90.5.
            view.setAngle(percent - 5);
        } else {
            view.setAngle(percent);
        }

    }

    private float savePointOne(double num) {
        BigDecimal bd = new BigDecimal(num);
        // ROUND_DOWN truncates toward zero rather than rounding, so 66.66… becomes 66.6. The
        // BigDecimal is built from the exact binary value of the double.
        return bd.setScale(1, BigDecimal.ROUND_DOWN).floatValue();
    }
}
