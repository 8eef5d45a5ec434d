/*
 * Binds a lesson entry as a text label. Inside NoteSubjectActivity the label also shows a count
 * and is selectable: a click updates the adapter's selected index and passes the lesson to the
 * activity, unless the activity is still loading. The selected row is drawn in a highlight color.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.LessonRelationBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

public class KeChengHolder extends BaseViewHolder<LessonRelationBean> {

    @BindView(R2.id.adapter_mybookmark_labelText)
    TextView labelText;

    public KeChengHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void onBindViewHolder(LessonRelationBean entity, int position) {
        // For example, lesson name "L" with count 5 shows "L(5)" in NoteSubjectActivity and just
        // "L" elsewhere.
        if(context instanceof NoteSubjectActivity){
            labelText.setText(entity.getLessonName()+"("+entity.getCount()+")");
        }else {
            labelText.setText(entity.getLessonName());
        }
        // Both branches set a color, so a recycled row never keeps a stale highlight.
        if(adapter.getSelectItemIndex()==position){
            labelText.setTextColor(context.getResources().getColor(R.color.huang));
        }else {
            labelText.setTextColor(context.getResources().getColor(R.color.main_title));
        }
        rootLayout.setOnClickListener(v -> {
            if(context instanceof NoteSubjectActivity){
                NoteSubjectActivity activity=(NoteSubjectActivity)context;
                // Clicks are ignored while isLoadData is set. Unlike JiangHolder, only the entity
                // goes to the activity, with no position.
                if(!activity.isLoadData){
                    adapter.setSelectItemIndex(getLayoutPosition());
                    activity.selectKeChengData(entity);
                }
            }

        });
    }
}
