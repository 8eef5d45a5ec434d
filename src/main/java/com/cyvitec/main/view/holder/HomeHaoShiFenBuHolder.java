/*
 * Draws one bar of a per-subject chart. The bar's height is studyProgress divided by
 * studyMilliseconds, applied to 80dp. Its gradient depends on the school section stored under the
 * Hawk key "section", and the subject name is shown beneath it.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.main.R;
import com.cyvitec.main.R2;

public class HomeHaoShiFenBuHolder extends BaseViewHolder<SubjectBean> {

    @BindView(R2.id.adapter_home_haoshifenbu_baifenbiView)
    View baifenbiView;
    @BindView(R2.id.adapter_home_haoshifenbu_subText)
    TextView subText;

    public HomeHaoShiFenBuHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(SubjectBean data, int position) {
        // When no section has been stored, SeniorMiddles is used; any section other than the two
        // checked leaves the background as it was.
        SectionEnum sectionEnum = Hawk.get("section", SectionEnum.SeniorMiddles);
        if (sectionEnum == SectionEnum.SeniorMiddles) {
            baifenbiView.setBackgroundResource(R.drawable.shape_jianbian_huang1_huang2);
        } else if (sectionEnum == SectionEnum.JuniorHigh) {
            baifenbiView.setBackgroundResource(R.drawable.shape_jianbian_green1_green2);
        }
        // 80dp converted to pixels; on a screen with 3 pixels per dp this is 240px.
        float view_height = (ScreenUtils.dip2px(context, 80)) * 1.0f;
        float percent = 0;
        // Zero progress skips the division. Otherwise progress of 30000 out of 120000 ms gives
        // 0.25, and 0.25 of 240px is a height of 60px.
        if (0 != data.getStudyProgress()) {
            percent = data.getStudyProgress() * 1.0f / data.getStudyMilliseconds();
        } else {
            // Here progress is 0, so percent stays 0 and the bar collapses to no height.
            percent = data.getStudyProgress();
        }
        // The cast holds only while baifenbiView's parent in the row layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baifenbiView.getLayoutParams();
        layoutParams.height = Math.round(view_height * percent);
        baifenbiView.setLayoutParams(layoutParams);
        subText.setText(data.getSubjectName());
    }
}
