/*
 * Binds chat messages into rows that pair an optional user question on the right with a reply on
 * the left. While a message's send flag is true, a spinner takes the place of the reply text. The
 * question is shown as text or as a tappable image, chosen by the message's question type. The
 * avatar and spinner tint come from the section value set through setSelectSection. That value is
 * shared by every row, so a change shows only in rows bound after it.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.cyvitec.lib_common.utils.GlideUtil;
import com.cyvitec.lib_common.view.PhotoActivity;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.ai.AiMessageListBean.ContentBean;
import com.cyvitec.study_tool.ui.wiget.SafeRichTextView;

import java.util.List;

public class AiTeacherAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    //消息列表
    private RecyclerView recyclerView;
    private Gson mGson = new Gson();
    /**
     * The default "1" picks the ic_ai_huang_ai avatar and colorPrimaryDark. Any other value picks
     * ic_ai_green_ai and colorPrimaryDarkGreen.
     */
    private String section = "1";


    public AiTeacherAdapter(List<ContentBean> messages) {
        super(R.layout.item_ai_teacher, messages);
    }

    /**
     * 设置学段
     *
     * @param section
     */
    public void setSelectSection(String section) {
        this.section = section;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ContentBean item) {
        LinearLayout ll_right = holder.getView(R.id.ll_right);
        LinearLayout ll_left = holder.getView(R.id.ll_left);
        TextView tv_right = holder.getView(R.id.tv_right);
        SafeRichTextView tv_left = holder.getView(R.id.tv_left);
        ImageView iv_ai = holder.getView(R.id.iv_ai);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        ProgressBar progress = holder.getView(R.id.progress);
        // Both branches set both visibilities because rows are recycled and may still hold the
        // other state.
        if (item.getSend()) {
            progress.setVisibility(View.VISIBLE);
            tv_left.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            tv_left.setVisibility(View.VISIBLE);
        }

        // questionType must be non-null whenever userQuestion is set, because the switch below
        // unboxes it.
        Integer questionType = item.getQuestionType();
        String userQuestion = item.getUserQuestion();
        if (userQuestion == null) {
            ll_right.setVisibility(View.GONE);
        } else {
            ll_right.setVisibility(View.VISIBLE);
            // Type 1 shows the question as text. Type 3 treats the question string as an image
            // address, loads it into iv_pic, and opens it in PhotoActivity on tap. Any other type
            // leaves tv_right and iv_pic as the recycled row last had them.
            switch (questionType) {
                case 1:
                    tv_right.setVisibility(View.VISIBLE);
                    iv_pic.setVisibility(View.GONE);
                    holder.setText(R.id.tv_right, userQuestion);
                    break;
                case 3:
                    tv_right.setVisibility(View.GONE);
                    iv_pic.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageRountDefault(userQuestion, iv_pic, 10);
                    iv_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoActivity.start(mContext, userQuestion, null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        String result = item.getChatContent();
        if (result != null) {
            // Setting the text is wrapped so a failure inside SafeRichTextView is only logged and
            // binding continues with the avatar tint.
            try {
                tv_left.setText(result);
            } catch (Exception e) {
                Log.d(TAG, "convert: " + e.getMessage());
            }

        } else {
            tv_left.setText("");
        }

        // The comparison calls equals on section, so setSelectSection must not be given null or
        // every bind throws.
        if (this.section.equals("1")) {
            iv_ai.setBackgroundResource(R.drawable.ic_ai_huang_ai);
            int color = mContext.getResources().getColor(R.color.colorPrimaryDark);
            progress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            iv_ai.setBackgroundResource(R.drawable.ic_ai_green_ai);
            int color = mContext.getResources().getColor(R.color.colorPrimaryDarkGreen);
            progress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

    }
}
