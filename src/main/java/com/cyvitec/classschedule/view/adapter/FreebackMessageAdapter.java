/*
 * Renders a chat between a student and a teacher. It chooses the row layout from each message's
 * owner, then shows either the message's text or its image. Because the item view type is the
 * owner value, student and teacher rows never share recycled views. Tapping an image opens it full
 * screen in PhotoActivity.
 */
package com.cyvitec.classschedule.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.lib_common.utils.GlideUtil;
import com.cyvitec.lib_common.view.PhotoActivity;

import java.util.List;

public class FreebackMessageAdapter  extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {



    public static final int MessageOwner_Student = 1;
    public static final int MessageOwner_Teacher = 2;

    public static final int VIEW_TYPE_TEXT = 1;
    public static final int VIEW_TYPE_IMAGE = 2;

    /**
     * Holds the view type currently being created, so that getItemView, which receives only a
     * layout id, can pick the matching layout.
     */
    private int mCreatingViewType;


    public FreebackMessageAdapter(List<ChatMessage> chatMessages) {
        // The layout id 0 is replaced in getItemView for owners 1 and 2.
        super(0, chatMessages);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Stored before the super call, so the value is already in place if creation reaches
        // getItemView.
        mCreatingViewType = viewType;
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        //根据判断messageOwner来决定不同类型item的布局
        int viewType = mCreatingViewType;

        if (viewType == MessageOwner_Student) {
            layoutResId = R.layout.item_chat_student;
        } else if (viewType == MessageOwner_Teacher) {
            layoutResId = R.layout.item_chat_teacher;
        }

        return LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The owner value, 1 for student and 2 for teacher, doubles as the view type.
        return getData().get(position).getContent().getMessageOwner();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        TextView messageText = helper.getView(R.id.message_text);
        ImageView messageImage = helper.getView(R.id.message_image);
        ImageView aiIcon = helper.getView(R.id.iv_ai);


        // The avatar icon follows the owner, separately from the layout choice.
        if (item.getContent().getMessageOwner() == MessageOwner_Student) {
            aiIcon.setBackgroundResource(R.drawable.ic_student);
        } else if (item.getContent().getMessageOwner() == MessageOwner_Teacher) {
            aiIcon.setBackgroundResource(R.drawable.ai_icon);
        }

        //如果消息类型为文字类型
        if (item.getContent().getMessageType() == VIEW_TYPE_TEXT) {
            // Text messages hide the image view, and image messages hide the text view, because a
            // recycled row may have shown the other kind.
            messageText.setVisibility(View.VISIBLE);
            messageImage.setVisibility(View.GONE);
            messageText.setText(item.getContent().getMessageContent());

            //如果是图片类型 则隐藏文本的控件
        } else if (item.getContent().getMessageType() == VIEW_TYPE_IMAGE) {

            messageText.setVisibility(View.GONE);
            messageImage.setVisibility(View.VISIBLE);


            // The image is loaded with a corner-radius argument of 5.
            GlideUtil.loadImageRountDefault(item.getContent().getImageUrl(), messageImage, 5);

            messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoActivity.start(mContext, item.getContent().getImageUrl(), null);
                }
            });
        }

    }
}
