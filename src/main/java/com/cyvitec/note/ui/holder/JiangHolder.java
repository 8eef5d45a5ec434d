/*
 * Binds a speech entry as a text label. Inside NoteSubjectActivity the label also shows a count
 * and is selectable: a click updates the adapter's selected index and tells the activity, unless
 * the activity is still loading. The selected row is drawn in a highlight color.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

public class JiangHolder extends BaseViewHolder<SpeechBean> {

    @BindView(R2.id.adapter_mybookmark_labelText)
    TextView labelText;

    public JiangHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void onBindViewHolder(SpeechBean entity, int position) {
        // For example, name "A" with count 3 shows "A(3)" in NoteSubjectActivity and just "A"
        // elsewhere.
        if(context instanceof NoteSubjectActivity){
            labelText.setText(entity.getSpeechName()+"("+entity.getCount()+")");
        }else {
            labelText.setText(entity.getSpeechName());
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
                // Clicks are ignored while the activity's isLoadData flag is set.
                // getLayoutPosition gives the current position, while the captured position from
                // binding time is what goes to selectJiangData.
                if(!activity.isLoadData){
                    adapter.setSelectItemIndex(getLayoutPosition());
                    activity.selectJiangData(entity,position);
                }
            }

        });
    }
}
