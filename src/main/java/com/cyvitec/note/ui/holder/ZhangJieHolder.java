/*
 * Binds one VolumeBean into a list row and handles taps on it. When the hosting context is a
 * NoteSubjectActivity, the label shows the volume name with its count in parentheses. The label is
 * tinted one color when the adapter's selected index equals this row and another color otherwise.
 * A tap is acted on only under NoteSubjectActivity, and only while its isLoadData flag is false.
 * It then moves the adapter's selection to this row and passes the bean to selectZhangJieData.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

public class ZhangJieHolder extends BaseViewHolder<VolumeBean> {

    @BindView(R2.id.adapter_mybookmark_labelText)
    TextView labelText;

    public ZhangJieHolder(View view) {
        super(view);
    }

    @Override
    public void onBindViewHolder(VolumeBean bean, final int position) {
        // For example, a name of "Vol 1" with a count of 5 shows as "Vol 1(5)". Other hosts get
        // the bare name.
        if(context instanceof NoteSubjectActivity)
            labelText.setText(bean.getVolumeName()+"("+bean.getCount()+")");
        else
            labelText.setText(bean.getVolumeName());

        if (adapter.getSelectItemIndex() == position) {
            labelText.setTextColor(context.getResources().getColor(R.color.huang));
        } else {
            labelText.setTextColor(context.getResources().getColor(R.color.main_title));
        }

        rootLayout.setOnClickListener(view -> {
            if(context instanceof NoteSubjectActivity) {
                NoteSubjectActivity context= (NoteSubjectActivity)this.context;
                // Taps are ignored while isLoadData is true, so the selection stays put during a
                // load.
                if(!context.isLoadData) {
                    // getLayoutPosition is read when the tap happens, so it can differ from the
                    // position captured when the row was bound.
                    adapter.setSelectItemIndex(getLayoutPosition());
                    context.selectZhangJieData(bean);
                }
            }
        });
    }


}
