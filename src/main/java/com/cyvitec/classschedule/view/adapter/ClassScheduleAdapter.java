/*
 * Binds class-schedule rows. An item with id 0 is drawn as an add-course tile, and any other item
 * as a video card with a cover, names and study percentage. The classStatus field switches the
 * rows between two modes. Mode 0 is edit mode: it shows a selection icon and toggles the item's
 * selected flag on tap. Any other value is normal mode, where a tap plays the video or asks the
 * callback to open the add-course screen. Colours follow the globally selected school section,
 * green for junior high and yellow otherwise.
 */
package com.cyvitec.classschedule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClassScheduleAdapter extends BaseQuickAdapter<ClaVideoBean, BaseViewHolder> {

    /**
     * Receives edit toggles and add-course requests. The edit-mode click path calls it directly,
     * so it has to be set before mode 0 is shown.
     */
    private ClassScheduleAdapterCallback callback;

    public void setCallback(ClassScheduleAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * 课表的状态
     */
    private int classStatus = 1;

    private Activity context;

    public ClassScheduleAdapter(int layoutResId, List<ClaVideoBean> data, Activity context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClaVideoBean item) {

        // An id of 0 marks the placeholder row, which hides the video card and shows only the
        // add-course tile.
        if (item.getId() == 0) {
            TextView mTvAddCourse = helper.itemView.findViewById(R.id.tv_add_course);
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                //初中则显示绿色背景
                mTvAddCourse.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
            } else {
                mTvAddCourse.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
            }
            helper.setVisible(R.id.rl_class, false).setVisible(R.id.tv_add_course, true);
        } else {
            helper
                    .setVisible(R.id.rl_class, true)
                    .setVisible(R.id.tv_add_course, false);
            // Study percent is a fraction that is scaled and truncated. For example, 0.456 becomes
            // (int) 45.6 = 45 and is shown as 已学45%.
            helper
                    .setText(R.id.tv_video_name, item.getVideoName())
                    .setText(R.id.tv_volume_name, item.getCourseName())
                    .setText(R.id.tv_subject, item.getSubjectName())
                    .setText(R.id.tv_video_percent, "已学" + (int) (item.getStudyPercent() * 100) + "%");

            ImageView mIvCover = helper.itemView.findViewById(R.id.iv_course_cover);
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(item.getVideoCover())
                    .into(mIvCover);
        }
        // In mode 0 the edit icon reflects isSelected, using the green check for junior high and
        // the default check otherwise. Other modes hide the icon.
        if (classStatus == 0) {
            helper
                    .setVisible(R.id.iv_edit_class, true);
            if (item.isSelected()) {
                if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                    //初中则显示绿色背景
                    helper.setImageResource(R.id.iv_edit_class, R.drawable.cla_course_selected_green);
                } else {
                    helper.setImageResource(R.id.iv_edit_class, R.drawable.cla_course_selected);
                }
            } else {
                helper.setImageResource(R.id.iv_edit_class, R.drawable.cla_course_unselected);
            }
            helper.itemView.setOnClickListener(v -> {
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                // The callback sees the item after its flag has flipped. The full refresh then
                // redraws the icon for this row.
                callback.classScheduleEditChanged(item);
                notifyDataSetChanged();
            });
        } else {
            helper.setVisible(R.id.iv_edit_class, false);
            helper.itemView.setOnClickListener(v -> {
                //进入播放界面
                if (item != null && item.getVideoId() != 0) {
                    // A non-zero video id starts playback from the stored study progress, read as
                    // milliseconds. An item without a video id, such as the placeholder, asks the
                    // callback to open the add-course screen instead.
                    VideoExoHelper.INSTANCE.class2play(item.getVideoId(), item.getStudyProgress(), TimeUnit.MILLISECONDS);
                } else {
                    if (callback != null) {
                        callback.classSchedulePushAddCourseActivity();
                    }
                }
            });
        }
    }

    public void setClassStatus(int classStatus) {
        // Only stores the mode; rows keep their old look until the adapter is refreshed.
        this.classStatus = classStatus;
    }

    public int getClassStatus() {
        return this.classStatus;
    }

    public interface ClassScheduleAdapterCallback {
        void classSchedulePushAddCourseActivity();

        void classScheduleEditChanged(ClaVideoBean item);
    }
}
