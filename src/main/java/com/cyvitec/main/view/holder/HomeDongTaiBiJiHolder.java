/*
 * Fills one note-summary row from a UserNoteBean: the title is the volume name, or the note type
 * plus a fixed suffix when there is no volume; the content line shows the note count; and the
 * update time is shown as month and day.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.user_data.UserNoteBean;
import com.cyvitec.main.R2;

import java.text.SimpleDateFormat;

public class HomeDongTaiBiJiHolder extends BaseViewHolder<UserNoteBean> {

    @BindView(R2.id.adapter_home_dongtaibiji_nameText)
    TextView nameText;
    @BindView(R2.id.adapter_home_dongtaibiji_contentText)
    TextView contentText;
    @BindView(R2.id.adapter_home_dongtaibiji_timeText)
    TextView timeText;

    public HomeDongTaiBiJiHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(UserNoteBean data, int position) {
        // A null volume switches the title to the note-type text instead of the volume name.
        if (data.getVolume() != null)
            nameText.setText(data.getVolume().getVolumeName());
        else
            nameText.setText(data.getNoteType() + "类笔记");
        contentText.setText("新增" + data.getCount() + "条笔记");
        String format = "MM-dd";
        // updatedTime is turned into milliseconds and printed again with the MM-dd pattern, so a
        // date of the 7th of March shows as 03-07.
        String millis = TimeUtils.millis2String(TimeUtils.string2Millis(data.getUpdatedTime()), new SimpleDateFormat(format));
        timeText.setText(millis);
        rootLayout.setOnClickListener(v -> {

        });
    }
}
