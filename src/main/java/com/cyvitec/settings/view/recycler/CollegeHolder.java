/*
 * Shows one college in a list row: each bind writes the bean's college name into the row's single
 * text view.
 */
package com.cyvitec.settings.view.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;
import com.cyvitec.settings.R;

public class CollegeHolder extends BaseViewHolder<CollegeBean> {

    /**
     * Assigned from the row view by the companion binding class, which looks it up by this id.
     */
    @BindView(R.id.activity_select_school_item)
    TextView nameText;


    public CollegeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(CollegeBean bean, int position) {
        nameText.setText(bean.getCollegeName());

    }
}
