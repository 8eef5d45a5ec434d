/*
 * Shows the search records of one date group, each with a cover image and a subject name. Tapping
 * the delete area casts the context to DelItemInterface and passes it the record id. Tapping the
 * row starts SearchExercisesDetailActivity for a result, with the record id and image address as
 * extras. So the context must implement DelItemInterface, and it must be an Activity for row taps
 * to open anything.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionRecordBean;
import com.cyvitec.study_tool.ui.activity.SearchExercisesDetailActivity;

import java.util.List;

public class KnowledgePointSubRecordAdapter extends RecyclerView.Adapter<KnowledgePointSubRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<SearchQuestionRecordBean> list;


    /**
     * Must be implemented by the context given to the constructor, or the delete tap's cast throws
     * ClassCastException.
     */
    public interface DelItemInterface {
        void deleteItem(int id);
    }

    KnowledgePointSubRecordAdapter(Context context, List<SearchQuestionRecordBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Only replaces the list reference. The caller must notify afterwards, as
     * KnowledgePointRecordAdapter does.
     */
    public void setData(List<SearchQuestionRecordBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_record_exercise, parent, false);
        return new KnowledgePointSubRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchQuestionRecordBean bean = list.get(position);
        //这句话是避免图片加载多张重叠图片
        Glide.with(mContext).clear(holder.iv_exercises_cover);
        // With a null or empty image address nothing is loaded, so no placeholder is applied to
        // that row.
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.tool_class_schedule_default)
                    .error(R.drawable.tool_class_schedule_default);
            Glide.with(mContext).load(bean.getImageUrl()).apply(options).into(holder.iv_exercises_cover);
        }
        holder.tv_subject_name.setText(bean.getSubjectName());

        // Listeners are recreated on every bind so that each captures the bean now in this row,
        // not the one a recycled holder showed before.
        holder.rl_del_item.setOnClickListener(view -> ((DelItemInterface) mContext).deleteItem(bean.getId()));

        holder.itemView.setOnClickListener(view -> {
            if (mContext instanceof Activity) {
                Intent intent = new Intent(mContext, SearchExercisesDetailActivity.class);
                // Results come back to the Activity's onActivityResult with request code 100.
                intent.putExtra("fromClass", 1);
                intent.putExtra("recordId", bean.getId());
                intent.putExtra("imageUrl", bean.getImageUrl());
                ((Activity) mContext).startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items are stored in the shared pool under type 1, separate from the 0 used by the outer
        // date rows.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_exercises_cover;
        TextView tv_subject_name;
        RelativeLayout rl_del_item;

        ViewHolder(View itemView) {
            super(itemView);
            iv_exercises_cover = itemView.findViewById(R.id.iv_exercises_cover);
            tv_subject_name = itemView.findViewById(R.id.tv_subject_name);
            rl_del_item = itemView.findViewById(R.id.rl_del_item);

        }
    }
}
