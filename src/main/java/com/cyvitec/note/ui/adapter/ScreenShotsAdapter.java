/*
 * Lists TextBookNoteBean screenshots in a RecyclerView, each row showing the image, its offset as
 * a clock time and a delete icon. One position, mCourrentPossition, is highlighted with a border
 * whose colour depends on the globally selected section. Tapping a row moves the highlight,
 * redraws all rows and then reports the bean and position. setCourrentPossition can also move the
 * highlight from outside but does not redraw. refreList swaps the whole list, and resetIndex edits
 * one bean's content without notifying.
 */
package com.cyvitec.note.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.GlideUtil;
import com.cyvitec.note.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 笔记的截屏列表
 */
public class ScreenShotsAdapter extends RecyclerView.Adapter<ScreenShotsAdapter.ScreenShotsViewHolder> {

    // 未设置时间的标记值
    private static final long TIME_UNSET = -9223372036854775807L;

    // 截屏的图片列表
    public List<TextBookNoteBean> mShotsList = new ArrayList<>();

    /**
     * While this is null, row taps neither move the highlight nor report anything.
     */
    private OnRecyclerViewItemClickListener mOnItenClickListener = null;

    private Context mContext;

    //当前item的位置
    private int mCourrentPossition = 0;

    // 删除截屏的监听
    private OnDeleteCouresePictureListener mDeleteCouresePictureListener = null;

    public ScreenShotsAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ScreenShotsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_record_screenshots_item, parent, false);
        ScreenShotsViewHolder holder = new ScreenShotsViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenShotsViewHolder holder, int position) {

        TextBookNoteBean image = mShotsList.get(position);
        GlideUtil.loadImage(image.getImagePathHttp(), holder.mCover_img);
        holder.mPlayTime.setText(formatShowTime(image.getOffsetTime()));

        // Both branches set the background because holders are recycled; a reused row would
        // otherwise keep an old highlight border.
        if (mCourrentPossition == position) {
            // SeniorMiddles gets the yellow border; every other section gets the green one.
            if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles) {
                holder.mCover_img.setBackgroundResource(R.drawable.note_four_yellow_shape);
            } else {
                holder.mCover_img.setBackgroundResource(R.drawable.note_four_green_shape);
            }
        } else {
            holder.mCover_img.setBackground(null);
        }
    }

    /**
     * Rounds milliseconds to the nearest second and formats them as a clock time. For example,
     * 3,725,400 ms becomes (3725400+500)/1000 = 3725 s, which is 1 h 2 min 5 s and prints
     * "1:02:05". 65,600 ms becomes 66 s and prints "0:01:06". TIME_UNSET prints "0:00:00".
     */
    private String formatShowTime(long time) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        long totalSeconds;
        if (time == TIME_UNSET) {
            totalSeconds = 0;
        } else {
            totalSeconds = (time + 500) / 1000;
        }
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        // The hours field appears only when non-zero; minutes and seconds are always padded to two
        // digits.
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("0:%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 当前选定的item
     * @param possition   位置
     */
    public void setCourrentPossition(int possition) {
        // Only stores the index; the border moves once rows are rebound, for example after
        // notifyDataSetChanged.
        mCourrentPossition = possition;
    }

    @Override
    public int getItemCount() {
        return mShotsList.size();
    }

    /**
     * 删除课程图片
     *
     * @param deleteCouresePictureListener deleteCouresePictureListener
     */
    public void setOnDeleteCoursePictureListener(OnDeleteCouresePictureListener deleteCouresePictureListener) {

        mDeleteCouresePictureListener = deleteCouresePictureListener;
    }

    //删除图片
    public interface OnDeleteCouresePictureListener {

        void onDeleteCoursePicture(View view, TextBookNoteBean bean);
    }

    //刷新数据
    public void refreList(List list) {

        // Expects a non-null list, since addAll on null throws; the same list instance is
        // refilled.
        mShotsList.clear();
        mShotsList.addAll(list);
        notifyDataSetChanged();
    }

    //条目点击监听
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {

        this.mOnItenClickListener = listener;
    }

    //更新指定位置的内容
    public void resetIndex(int index, String content) {
        // index must be within mShotsList. content is not drawn in onBindViewHolder, so no notify
        // is needed.
        mShotsList.get(index).setContent(content);
    }

    //条目点击事件
    public interface OnRecyclerViewItemClickListener {

        void onItemClickListener(View view, TextBookNoteBean bean, int possition);
    }

    class ScreenShotsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cover_img)
        ImageView mCover_img;

        @BindView(R.id.play_time)
        TextView mPlayTime;

        @BindView(R.id.note_course_picture_delete)
        ImageView note_course_picture_delete;

        public ScreenShotsViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {

                if (mOnItenClickListener != null) {

                        // The highlight is moved and all rows redrawn before the listener runs, so
                        // the listener already sees the new selection.
                        mCourrentPossition = getLayoutPosition();
                        notifyDataSetChanged();
                        TextBookNoteBean bean = mShotsList.get(getLayoutPosition());
                        mOnItenClickListener.onItemClickListener(view, bean, getLayoutPosition());
                }
            });

            note_course_picture_delete.setOnClickListener(view -> {
                if (mDeleteCouresePictureListener != null) {
                    // The bean is looked up at click time from the current layout position. This
                    // adapter does not remove it; removing it is left to the listener.
                    TextBookNoteBean bean = mShotsList.get(getLayoutPosition());
                    mDeleteCouresePictureListener.onDeleteCoursePicture(note_course_picture_delete, bean);
                }
            });
        }
    }

}
