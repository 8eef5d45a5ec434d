/*
 * Binds one ring per subject that shows the subject's share of study time. Each row carries the
 * subject name with a time suffix and the percentage. The ring colour is taken by position from
 * ConstantUtil.sAllSubjectColorId, and the ring's angle comes from the proportion.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.report.SubjectDistributionBean;
import com.cyvitec.study_tool.ui.wiget.AnnularView;
import com.cyvitec.study_tool.util.ConstantUtil;

import java.util.List;

public class StudyReportSubjectUseTimeAdapter extends BaseQuickAdapter<SubjectDistributionBean, BaseViewHolder> {

    private Context context;

    public StudyReportSubjectUseTimeAdapter(Context context, List<SubjectDistributionBean> data) {
        super(R.layout.item_subject_use_time, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectDistributionBean item) {
        int position = helper.getAdapterPosition();

        AnnularView view = helper.getView(R.id.av_view);
        helper.setText(R.id.tv_subject_name, item.getSubjectName() + "用时");
        helper.setText(R.id.tv_time_percent, item.getProportion() + "%");

        // Rows past the end of the colour array reuse the first colour.
        if (position < ConstantUtil.sAllSubjectColorId.length) {
            view.setShowColor(context.getResources().getColor(ConstantUtil.sAllSubjectColorId[position]));
        } else {
            view.setShowColor(context.getResources().getColor(ConstantUtil.sAllSubjectColorId[0]));
        }

        // keep a visible gap in the ring when the share is close to full
        if (item.getProportion() > 90 && item.getProportion() < 100) {
            // For example, a proportion of 95 draws 90; values of exactly 90 or 100 pass through
            // unchanged.
            view.setAngle(item.getProportion() - 5);
        } else {
            view.setAngle(item.getProportion());
        }


    }
}
