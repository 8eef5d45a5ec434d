/*
 * Shows one volume row in the note-move list and toggles its selection in the hosting
 * NoteMoveActivity. A null bean is the unrestricted entry: it shows a fixed label and hides the
 * select marker. The row highlight follows the adapter's selected index, while the marker's fill
 * follows membership in the activity's selectVolumeList. Tapping the marker area updates that list
 * and selectVolumeSpeechMap, asks the activity to refresh its message text, and redraws the whole
 * adapter so every marker shows the new state.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.VolumeBean;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.NoteMoveActivity;

import java.util.ArrayList;

public class NoteMoveVolumeHolder extends BaseViewHolder<VolumeBean> {

    @BindView(R2.id.adapter_note_move_contentText)
    TextView contentText;
    @BindView(R2.id.adapter_note_move_selectView)
    View selectView;
    @BindView(R2.id.adapter_note_move_selectViewLayout)
    View selectViewLayout;


    public NoteMoveVolumeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(VolumeBean dataList, int position) {
        if (dataList == null) {
            contentText.setText("不限");
            selectView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because the holder may be recycled from the null
            // row, which hid the marker.
            selectView.setVisibility(View.VISIBLE);
            contentText.setText(dataList.getVolumeName());
        }
        if (adapter.getSelectItemIndex() == position) {
            if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                contentText.setBackgroundResource(R.drawable.note_shape_bottom_line_huang);
            } else {
                contentText.setBackgroundResource(R.drawable.note_shape_bottom_line_green);
            }
        } else {
            contentText.setBackgroundResource(R.color.transparent);
        }
        // Outside a NoteMoveActivity the marker keeps whatever background it had before; inside
        // it, a selected volume gets a filled marker in the section's colour and any other volume
        // gets the plain one.
        if (context instanceof NoteMoveActivity) {
            if (((NoteMoveActivity) context).selectVolumeList.contains(dataList)) {
                if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                    selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidhuang);
                } else {
                    selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidgreen);
                }
            } else {
                selectView.setBackgroundResource(R.drawable.note_shape_stroke25_solidw);
            }
        }

        // The listener is replaced on each bind and captures this bind's bean, so a tap acts on
        // the row currently shown. For the null row the tap only refreshes the adapter.
        selectViewLayout.setOnClickListener(view -> {
            if (context instanceof NoteMoveActivity && dataList != null) {
                NoteMoveActivity activity = (NoteMoveActivity) context;
                // Deselecting a volume clears the whole selectJiangList, not only this volume's
                // entries, refreshes jiangAdapter, and drops the volume's entry from
                // selectVolumeSpeechMap keyed by getVolumeID.
                if (activity.selectVolumeList.contains(dataList)) {
                    activity.selectVolumeList.remove(dataList);
                    activity.selectJiangList.clear();
                    activity.jiangAdapter.notifyDataSetChanged();
                    if (activity.selectVolumeSpeechMap.containsKey(dataList.getVolumeID())) {
                        activity.selectVolumeSpeechMap.remove(dataList.getVolumeID());
                    }
                } else {
                    activity.selectVolumeList.add(dataList);
                    // Selecting puts an empty list under the volume id only when the id has no
                    // entry, so an existing list for that id is kept.
                    if (!activity.selectVolumeSpeechMap.containsKey(dataList.getVolumeID())) {
                        activity.selectVolumeSpeechMap.put(dataList.getVolumeID(), new ArrayList<>());
                    }
                }
                activity.setMessageText();
            }
            // Runs on every tap, including the null row and hosts other than NoteMoveActivity, and
            // rebinds all rows so highlights and markers match the new selection.
            adapter.notifyDataSetChanged();
        });
    }
}
