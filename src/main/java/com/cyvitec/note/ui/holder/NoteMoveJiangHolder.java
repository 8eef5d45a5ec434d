/*
 * Shows one SpeechBean per row, with a null entry labelled as the unrestricted option. The row's
 * marker is filled when the host NoteMoveActivity's selectJiangList holds a bean with the same
 * speechId, which allows several selections. The fill colour depends on the global selected
 * section.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.SpeechBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.NoteMoveActivity;

import java.util.List;

public class NoteMoveJiangHolder extends BaseViewHolder<SpeechBean> {

    @BindView(R2.id.adapter_note_move_contentText)
    TextView contentText;
    @BindView(R2.id.adapter_note_move_selectView)
    View selectView;

    public NoteMoveJiangHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(SpeechBean bean, int position) {

        if(bean == null){
            contentText.setText("不限");
        }else{
            contentText.setText(bean.getSpeechName());
        }

        // Outside NoteMoveActivity the marker background is never set, so it keeps whatever a
        // previous bind left.
        if(context instanceof NoteMoveActivity){
            List<SpeechBean> jiangList = ((NoteMoveActivity)context).selectJiangList;
            // Linear scan by speechId with equals, so a matching id selects the row even if the
            // list holds a different object.
            for (SpeechBean bean2 : jiangList) {
                // A null bean never matches, so the unrestricted row always gets the unselected
                // background.
                if(bean != null && bean2.getSpeechId().equals(bean.getSpeechId())){
                    //判断是不是高中
                    SectionEnum selectSection = Global.Companion.getSelectSection();
                    // SeniorMiddles uses the _huang fill. Every other section, including a null
                    // section, uses the _green fill.
                    if(selectSection == SectionEnum.SeniorMiddles){
                        selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidhuang);
                    }else{
                        selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidgreen);
                    }
                    // Returning on the first match skips the unselected background below.
                    return;
                }
            }
            selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidw);
        }
    }



}
