/*
 * Shows a list of prompt strings, writing each one into the tv_left text view of an
 * item_ai_recommend row.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.study_tool.R;

import java.util.List;

public class AiRecommendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public AiRecommendAdapter(List<String> prompts) {
        super(R.layout.item_ai_recommend, prompts);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String prompt) {
        TextView itemTextView = holder.getView(R.id.tv_left);
        // A null prompt gets empty text, so a recycled row never shows the prompt it held before.
        if (prompt != null) {
            itemTextView.setText(prompt);
        } else {
            itemTextView.setText("");
        }
    }
}
