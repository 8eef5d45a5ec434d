/*
 * Shows one subject row in the note-move list. The label is the subject name with a suffix, or a
 * fixed label when the bean is null or its name already equals that label. The row the adapter
 * reports as selected gets a bottom-line background whose colour depends on the current section.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.classroom.SubjectBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;

public class NoteMoveSubjectHolder extends BaseViewHolder<SubjectBean> {

    @BindView(R2.id.adapter_note_move_contentText)
    TextView contentText;


    public NoteMoveSubjectHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(SubjectBean dataList, int position) {
        // A null bean and a bean whose name equals the fixed label both take the else branch, so
        // the suffix is never appended to that label.
        if(dataList!=null&&(!"操作记录".equals(dataList.getName()))){
            contentText.setText(dataList.getName()+"笔记");
        }else{
            contentText.setText("操作记录");
        }
        // Each bind sets the background in both branches, so a recycled view never keeps the
        // highlight of the row it showed before.
        if(adapter.getSelectItemIndex()==position){
            if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                contentText.setBackgroundResource(R.drawable.note_shape_bottom_line_huang);
            } else {
                contentText.setBackgroundResource(R.drawable.note_shape_bottom_line_green);
            }
        }else {
            contentText.setBackgroundResource(R.color.transparent);
        }

    }
}
