/*
 * Shows one viewing-record row with the video name and the watched time from studyProgress.
 * Tapping the row starts playback of that video from the saved progress.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.SubjectBean;
import com.cyvitec.main.R2;
import com.cyvitec.main.util.ConstantUtil;

import java.util.concurrent.TimeUnit;

public class HomeGuanKanJiLuHolder extends BaseViewHolder<SubjectBean> {
    @BindView(R2.id.adapter_home_guankanjilu_nameText)
    TextView nameText;
    @BindView(R2.id.adapter_home_guankanjilu_contentText)
    TextView timeText;

    public HomeGuanKanJiLuHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(SubjectBean data, int position) {
        if (data.getVideoName() != null)
            nameText.setText(data.getVideoName());
        // ConstantUtil.formatTimestamp turns the stored progress into the text that follows the
        // fixed prefix.
        String sb = "已观看 " + ConstantUtil.formatTimestamp(data.getStudyProgress());

        timeText.setText(sb);
        // The listener captures data, so the tap plays the item this holder was last bound to,
        // resuming at studyProgress read as milliseconds.
        rootLayout.setOnClickListener(v -> {
            VideoExoHelper.INSTANCE.class2play(data.getVideoId(), data.getStudyProgress(), TimeUnit.MILLISECONDS);
        });
    }
}
