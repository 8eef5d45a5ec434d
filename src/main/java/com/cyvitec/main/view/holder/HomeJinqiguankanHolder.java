/*
 * Shows a recently watched subject as an icon, a name and a watch line. With no progress the line
 * shows a placeholder and is unselected; otherwise it shows the formatted watched time and is
 * selected, so its selected-state styling applies.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.main.R2;
import com.cyvitec.main.util.ConstantUtil;

public class HomeJinqiguankanHolder extends BaseViewHolder<SubjectBean> {
    @BindView(R2.id.adapter_home_jinqiguankan_img)
    ImageView courseImg;
    @BindView(R2.id.adapter_home_jinqiguankan_nameText)
    TextView nameText;
    @BindView(R2.id.adapter_home_jinqiguankan_jiluText)
    TextView contentText;


    public HomeJinqiguankanHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(SubjectBean data, int position) {
        if (data.getSubjectName() != null) {
            // The icon resource is chosen by ConstantUtil from the subject name. A null name
            // leaves both the icon and the name untouched.
            courseImg.setImageResource(ConstantUtil.getSubjectIcon(data.getSubjectName()));
            nameText.setText(data.getSubjectName());
        }
        // Zero progress means nothing watched. Setting selected in both branches resets the state
        // a recycled holder may carry.
        if (data.getStudyProgress() == 0) {
            contentText.setText("暂无观看记录");
            contentText.setSelected(false);
        } else {
            // ConstantUtil.formatTimestamp turns the progress into the watched-time text after the
            // fixed prefix.
            String sb = "已观看" + ConstantUtil.formatTimestamp(data.getStudyProgress());
            contentText.setText(sb);
            contentText.setSelected(true);
        }
    }

}
