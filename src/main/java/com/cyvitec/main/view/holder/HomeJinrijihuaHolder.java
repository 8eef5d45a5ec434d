/*
 * Shows one ClaVideoBean as a list row: subject and textbook names on one line and the video name
 * below. Tapping the row starts playback through VideoExoHelper with the video id and the saved
 * study progress.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;
import com.cyvitec.main.R;

import java.util.concurrent.TimeUnit;

public class HomeJinrijihuaHolder extends BaseViewHolder<ClaVideoBean> {
    @BindView(R.id.adapter_home_jinrijihua_nameText)
    TextView nameText;
    @BindView(R.id.adapter_home_jinrijihua_contentText)
    TextView contentText;

    public HomeJinrijihuaHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(ClaVideoBean data, int position) {
        // The two names are joined by a middle dot, so "Math" and "Book 1" show as "Math · Book
        // 1".
        nameText.setText(data.getSubjectName() + " · " + data.getTextbookName());
        contentText.setText(data.getVideoName());

        // The lambda captures this call's data, so rebinding the holder replaces the listener with
        // one for the new item.
        rootLayout.setOnClickListener(v->{
            // The progress is passed with MILLISECONDS as its unit.
            VideoExoHelper.INSTANCE.class2play(data.getVideoId(), data.getStudyProgress(), TimeUnit.MILLISECONDS);
        });
    }
}
