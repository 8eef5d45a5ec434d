/*
 * Binds a note detail row: Glide loads the note image, and the delete label opens a confirmation
 * dialog. On confirm, the hosting ExerciseNoteActivity is flagged as loading and its presenter
 * deletes the note by id. The dialog needs a BaseActivity context, and the delete needs an
 * ExerciseNoteActivity.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R2;
import com.cyvitec.note.bean.QuestionNoteBean;
import com.cyvitec.note.ui.activity.ExerciseNoteActivity;

public class ExercuseNotedetilHolder extends BaseViewHolder<QuestionNoteBean> {


    @BindView(R2.id.adapter_exercise_note_detil_messageText)
    TextView messageText;
    @BindView(R2.id.adapter_exercise_note_detil_timeText)
    TextView timeText;
    @BindView(R2.id.adapter_exercise_note_detil_deleteText)
    TextView deleteText;
    @BindView(R2.id.adapter_exercise_note_detil_image)
    ImageView image;

    public ExercuseNotedetilHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(QuestionNoteBean entity, int position) {
        Glide.with(context).clear(image);

        String imagePathUrl=entity.getImagePathHttp();
        Glide.with(context).load(imagePathUrl).into(image);


        // Drops the listener from the previous binding before attaching one that captures this
        // entity and position.
        deleteText.setOnClickListener(null);
        deleteText.setOnClickListener(v -> {
            // Any other context does nothing, because showQuickDialog is on BaseActivity.
            if(context instanceof BaseActivity){
                ((BaseActivity)context).showQuickDialog("删除笔记",
                        "删除后无法找回，确定要删除？", "确定", "取消",
                        vi -> {
                            if(context instanceof ExerciseNoteActivity){//执行
                                ExerciseNoteActivity activity=(ExerciseNoteActivity)context;
                                // Set before the delete request starts. Other holders here
                                // (JiangHolder, KeChengHolder) ignore clicks while it is true.
                                activity.isLoadData=true;
                                // The id is turned into a String by concatenation. The bound
                                // position is passed along with it.
                                activity.mPresenter.deleteNote(entity.getId()+"",position);

                            }

                        }, null);
            }
        });
    }
}
