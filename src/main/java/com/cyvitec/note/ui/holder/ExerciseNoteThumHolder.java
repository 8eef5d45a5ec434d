/*
 * Binds a note thumbnail row: it marks the row the adapter reports as selected with a visible
 * indicator and a stroked background, and loads the note image from its URL with Glide.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.bean.QuestionNoteBean;

public class ExerciseNoteThumHolder extends BaseViewHolder<QuestionNoteBean> {


    @BindView(R2.id.adapter_exercise_note_image)
    ImageView image;

    @BindView(R2.id.adapter_exercise_note_imgLayout)
    RelativeLayout imgLayout;

    @BindView(R2.id.adapter_exercise_note_selectView)
    View selectView;

    public ExerciseNoteThumHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(QuestionNoteBean entity, int position) {
        // Only the row whose position equals the adapter's selected index is highlighted. Every
        // other row resets both views, since holders are recycled.
        if(position==adapter.getSelectItemIndex()){
            selectView.setVisibility(View.VISIBLE);
            imgLayout.setBackgroundResource(R.drawable.note_shape_stroke3_fecd00);
        }else {
            selectView.setVisibility(View.INVISIBLE);
            imgLayout.setBackgroundResource(R.color.transparent);
        }
        // Cancels any load still pending for this recycled ImageView before starting the new one.
        Glide.with(context).clear(image);

        String imagePathUrl=entity.getImagePathHttp();
        Glide.with(context).load(imagePathUrl).into(image);




    }
}
