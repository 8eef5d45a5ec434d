/*
 * Lists knowledge-point videos, showing a cover, a subject-and-bookmark heading, the subject, and
 * the video name. Tapping a row plays that video through VideoExoHelper, starting from the item's
 * start time.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.search_question.VideoDetailInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class KnowledgePointVideoAdapter extends BaseQuickAdapter<VideoDetailInfo, BaseViewHolder> {

    List<VideoDetailInfo> list;
    public KnowledgePointVideoAdapter(List<VideoDetailInfo> data) {
        super(R.layout.tool_item_watch_record_course, data);
        list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailInfo item) {
        ImageView imageView = helper.getView(R.id.iv_course_cover);


        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.tool_class_schedule_default)
                .error(R.drawable.tool_class_schedule_default);
        // The cover falls back to tool_class_schedule_default while loading and on error, and
        // loaded images are cached on disk.
        Glide.with(mContext)
                .load(item.getVideoCover())
                .apply(options)
                .into(imageView);
        helper.setText(R.id.tv_video_name, item.getSubjectName() + " : "+ item.getBookmarkName());
        helper.setText(R.id.tv_subject, item.getSubjectName());
        helper.setText(R.id.tv_volume_name, item.getVideoName());
        // The progress percentage is always hidden and the rl_class area always shown for these
        // rows.
        helper.setGone(R.id.tv_video_percent,false);
        helper.setVisible(R.id.rl_class,true);
        // The start time is multiplied by 1000 and passed as microseconds. For example, 1500
        // becomes 1500000 µs. The 1000L literal makes the product a long, so large start times do
        // not overflow int.
        helper.itemView.setOnClickListener(view -> VideoExoHelper.INSTANCE.class2play(item.getVideoId(), item.getStartTimeMilli() * 1000L, TimeUnit.MICROSECONDS));


    }
}
