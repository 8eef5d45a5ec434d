/*
 * Binds subject names to legend rows with a colour swatch chosen by position: rows inside the size
 * of Constant.sAllSubject use the colour at the same index of ConstantUtil.sAllSubjectColorId, and
 * later rows use color_no_subject.
 */
package com.cyvitec.study_tool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.Constant;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.util.ConstantUtil;

import java.util.List;

public class StudyReportLegendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StudyReportLegendAdapter(List<String> data) {
        super(R.layout.item_legend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();

        helper.setText(R.id.tv_subject_name, item);
        // This requires sAllSubjectColorId to have at least as many entries as sAllSubject.
        if (position < Constant.sAllSubject.size()) {
            helper.setImageResource(R.id.iv_subject_color, ConstantUtil.sAllSubjectColorId[position]);
        } else {
            helper.setImageResource(R.id.iv_subject_color, R.color.color_no_subject);
        }

    }
}
