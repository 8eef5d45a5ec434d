/*
 * Shows one operation-record string per row, trimmed. Its marker is filled when the host
 * NoteMoveActivity's selectOperatePosition list contains the row's position, which allows several
 * rows to be selected at once.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.NoteMoveActivity;

import java.util.List;

public class NoteMoveOperateRecordsHolder extends BaseViewHolder<String> {

    @BindView(R2.id.adapter_note_move_contentText)
    TextView contentText;
    @BindView(R2.id.adapter_note_move_selectView)
    View selectView;

    public NoteMoveOperateRecordsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(String bean, int position) {

        // trim drops leading and trailing whitespace. A null string would throw here.
        contentText.setText(bean.trim());

        if (context instanceof NoteMoveActivity) {
            List<Integer> integerList = ((NoteMoveActivity) context).selectOperatePosition;
            // contains autoboxes position to an Integer and compares by value. It is not treated
            // as a list index.
            if(!integerList.contains(position)){
                selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidw);
            }else{
                selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidhuang);
            }
        }
    }


}
