/*
 * Groups search records by date. Each outer row shows a date heading above a nested three-column
 * grid of that date's records, filled by KnowledgePointSubRecordAdapter. All nested grids use the
 * one RecycledViewPool passed into the constructor, so inner item views can be reused across date
 * groups. An outer holder creates its inner adapter on first bind; on later binds it swaps the
 * data and redraws.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.knowledge_point.SearchExercisesRecordBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionRecordBean;

import java.util.List;

public class KnowledgePointRecordAdapter extends RecyclerView.Adapter<KnowledgePointRecordAdapter.ViewHolder> {

    private Context context;
    // 按日期分组的搜题记录
    private List<SearchExercisesRecordBean> list;
    // RecyclerView缓存池
    private RecyclerView.RecycledViewPool recycledViewPool;

    public KnowledgePointRecordAdapter(Context context, List<SearchExercisesRecordBean> list, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.list = list;
        this.recycledViewPool = recycledViewPool;
    }

    @NonNull
    @Override
    public KnowledgePointRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge_course_content, parent, false);
        return new ViewHolder(view, recycledViewPool);
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgePointRecordAdapter.ViewHolder holder, int position) {
        // time must be at least eight digits in year-month-day order. Shorter strings make
        // substring throw, and non-digits make parseInt throw.
        String time = list.get(position).getTime();
        String year = time.substring(0, 4);
        String month = time.substring(4, 6);
        // A value below 10 keeps only its last character, which drops the leading zero. For
        // example, "07" becomes "7", while "12" stays as it is.
        if (Integer.parseInt(month) < 10) {
            month = month.substring(month.length() - 1);
        }
        // The day is everything from index 6 onward, so any extra trailing characters also become
        // part of it and go through parseInt.
        String day = time.substring(6);
        if (Integer.parseInt(day) < 10) {
            day = day.substring(day.length() - 1);
        }
        holder.mTitle.setText(year + " 年 " + month + " 月 " + day + " 日");

        List<SearchQuestionRecordBean> list1 = list.get(position).getSearchVos();
        // A reused holder keeps its inner adapter. setData does not notify, so the explicit
        // notifyDataSetChanged after it is needed for the grid to show the new group.
        if (holder.mRecyclerView.getAdapter() == null) {
            holder.mRecyclerView.setAdapter(new KnowledgePointSubRecordAdapter(context, list1));
        } else {
            KnowledgePointSubRecordAdapter recordAdapter = (KnowledgePointSubRecordAdapter) holder.mRecyclerView.getAdapter();
            recordAdapter.setData(list1);
            holder.mRecyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        RecyclerView mRecyclerView;
        ViewHolder(View itemView, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mRecyclerView = itemView.findViewById(R.id.rv_sub_recommend_course);

            // Recycling children on detach returns inner views to the shared pool when a grid
            // leaves the screen. Disabling nested scrolling lets the outer list do all the
            // scrolling.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
            gridLayoutManager.setRecycleChildrenOnDetach(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setRecycledViewPool(recycledViewPool);
        }


    }
}
