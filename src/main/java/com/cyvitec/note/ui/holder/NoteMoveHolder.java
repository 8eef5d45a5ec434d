/*
 * Shows one plain string per row and underlines the single row whose position equals the adapter's
 * selected index.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;

public class NoteMoveHolder extends BaseViewHolder<String> {

    @BindView(R2.id.adapter_note_move_contentText)
    TextView contentText;

    public NoteMoveHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(String bean, int position) {

        contentText.setText(bean);


        // Both branches set a background, so a recycled row loses the highlight it had before.
        int index = adapter.getSelectItemIndex();
        if(index == position){
            contentText.setBackgroundResource(R.drawable.note_shape_bottom_line_huang);
        }else{
            contentText.setBackgroundResource(R.color.transparent);
        }
    }



}
