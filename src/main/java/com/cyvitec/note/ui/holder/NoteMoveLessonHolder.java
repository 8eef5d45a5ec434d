/*
 * Shows one LessonRelationBean per row. A null entry is labelled as unrestricted, and other rows
 * show the lesson name with a "笔记" suffix. The single row at the adapter's selected index is
 * underlined, in a colour that depends on the global selected section.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;

public class NoteMoveLessonHolder extends BaseViewHolder<LessonRelationBean> {

    @BindView(R2.id.adapter_note_move_contentText)
    TextView contentText;

    public NoteMoveLessonHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(LessonRelationBean bean, int position) {

        if(bean == null){
            contentText.setText("不限");
        }else{
            contentText.setText(bean.getLessonName()+"笔记");
        }

        // Selection is by position, not by lesson, so it follows the adapter's index even if the
        // list changes.
        int index = adapter.getSelectItemIndex();
        if(index == position){
            //判断是不是高中
            SectionEnum selectSection = Global.Companion.getSelectSection();
            // SeniorMiddles uses the _huang underline. Every other section uses the _green one.
            if(selectSection == SectionEnum.SeniorMiddles){
                contentText.setBackgroundResource(R.drawable.note_shape_bottom_line_huang);
            }else{
                contentText.setBackgroundResource(R.drawable.note_shape_bottom_line_green);
            }
        }else{
            // Resetting unselected rows clears a highlight left on a recycled view.
            contentText.setBackgroundResource(R.color.transparent);
        }
    }



}
