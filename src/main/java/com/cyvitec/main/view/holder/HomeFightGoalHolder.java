/*
 * Shows a subject's name and score on two lines and hides the divider below the last row of the
 * adapter's list.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.main.R2;
import com.cyvitec.main.bean.MiddleGoalBean;

public class HomeFightGoalHolder extends BaseViewHolder<MiddleGoalBean>{

    @BindView(R2.id.tv_score)
    TextView tvScore;
    @BindView(R2.id.view_line)
    View viewLine;

    public HomeFightGoalHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void onBindViewHolder(MiddleGoalBean data, int position) {
        tvScore.setText(data.getSubjectName() + "\n" + String.valueOf(data.getSubjectScore()));
        // With three items, position 2 hides the line. The else branch must restore visibility,
        // because a recycled holder may have been the last row before.
        if (position == adapter.getDataList().size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }
}
