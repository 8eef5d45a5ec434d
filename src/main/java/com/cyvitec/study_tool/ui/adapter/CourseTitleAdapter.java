/*
 * Shows a strip of subject titles with their counts and keeps one of them selected. Two positions
 * track the selection: mCurrClickPosition drives the selected state in onBindViewHolder, and
 * mPreClickPosition remembers the last selected row so a tap can redraw it. refresh and
 * setCurrentSubject set both to the same index from outside. A tap in the view holder updates them
 * and then reports the subject to the registered listener. The title background follows the
 * globally selected section, read at each bind.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class CourseTitleAdapter extends RecyclerView.Adapter<CourseTitleAdapter.CourseTitleViewHolder> {

    public List<SearchQuestionSubjectBean> mTitleList = new ArrayList<>();
    /**
     * -1 means nothing is selected. No position matches it, so every title binds unselected.
     */
    public int mPreClickPosition = -1;
    public int mCurrClickPosition = -1;

    /**
     * Title views collected across binds, in bind order, so an index here is not an adapter
     * position.
     */
    private List<View> mViewList = new ArrayList<>();

    private OnRecyclerViewItemClickListener mOnItenClickListener = null;

    @NonNull
    @Override
    public CourseTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.tool_course_public_title_item_layout, parent, false
        );
        return new CourseTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseTitleViewHolder holder, int position) {
        SearchQuestionSubjectBean course = mTitleList.get(position);
        holder.mTitle.setText(course.getSubjectName() + "("+course.getCount()+")" );
        // The contains check stops a recycled holder's title from being added twice. Entries are
        // never removed.
        if (!mViewList.contains(holder.mTitle)) {
            mViewList.add(holder.mTitle);
        }
        //课程内容标题更新样式
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            holder.mTitle.setBackgroundResource(R.drawable.tool_course_title_bg_shape_se_junior);
        } else {
            holder.mTitle.setBackgroundResource(R.drawable.tool_course_title_bg_shape_se);
        }

        // Both states are set explicitly because recycled holders keep the selected state of their
        // last row.
        if (position == mCurrClickPosition) {
            holder.mTitle.setSelected(true);
        } else {
            holder.mTitle.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return mTitleList.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItenClickListener = listener;
    }

    /**
     * 刷新数据时 设置选中的下标
     *
     * @param data
     * @param itemIndex
     */
    public void refresh(List<SearchQuestionSubjectBean> data, int itemIndex) {
        mTitleList.clear();
        mTitleList.addAll(data);
        mCurrClickPosition = itemIndex;
        // Making the previous position equal to the current one means a later tap on this same
        // index is treated as no change.
        mPreClickPosition = mCurrClickPosition;
        notifyDataSetChanged();
    }


    /**
     * 设置当前选中的科目
     *
     * @param subjectIndex
     */
    public void setCurrentSubject(int subjectIndex) {
        mCurrClickPosition = subjectIndex;
        mPreClickPosition = mCurrClickPosition;
        notifyDataSetChanged();
    }

    class CourseTitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.course_title)
        TextView mTitle;

        public CourseTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, a tap does nothing at all, not even change the
                    // selection.
                    if (mOnItenClickListener != null) {
                        mCurrClickPosition = getLayoutPosition();
                        // For example, with 2 selected and a tap on 5: title 5 is marked selected,
                        // row 2 is redrawn unselected, and the previous position becomes 5.
                        // Tapping the already selected title skips this block and only reports to
                        // the listener and redraws.
                        if (mCurrClickPosition != mPreClickPosition) {
                            mTitle.setSelected(true);
                            if (mPreClickPosition > -1) {
                                notifyItemChanged(mPreClickPosition);
                            }
                            mPreClickPosition = mCurrClickPosition;
                        }
                        mOnItenClickListener.onItemClickListener(mTitle, getLayoutPosition(), mTitleList.get(getLayoutPosition()));
                        // The full rebind after the listener makes every title follow
                        // mCurrClickPosition, even if the listener changed the list.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position, SearchQuestionSubjectBean bean);
    }

}
