/*
 * Holds an image view and two text views for a SubjectBean row. Its binding class fills these
 * fields from the row layout, and the holder receives each item through onBindViewHolder.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.main.R;

public class HomeZhiNengBiJiHolder extends BaseViewHolder<SubjectBean> {
    /**
     * These three fields are assigned by HomeZhiNengBiJiHolder_ViewBinding, not in this class.
     */
    @BindView(R.id.adapter_home_zhinengbiji_img)ImageView courseImg;
    @BindView(R.id.adapter_home_zhinengbiji_yeshuText)TextView yeshuText;
    @BindView(R.id.adapter_home_zhinengbiji_updateTimeText)TextView updateTimeText;

    public HomeZhiNengBiJiHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(SubjectBean data, int position) {

    }
}
