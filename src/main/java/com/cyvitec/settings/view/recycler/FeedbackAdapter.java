/*
 * Shows the photos picked for feedback as thumbnails followed by one add cell. The item count is
 * the list size plus one: the last position is the add cell and every other position maps to the
 * list by index. Thumbnails load through Glide, and each delete icon removes its photo from the
 * caller's list and redraws all rows. The add cell hides its button once the list reaches
 * MAX_COUNT, and otherwise passes taps to the registered callback after filtering out double taps.
 */
package com.cyvitec.settings.view.recycler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyvitec.lib_common.utils.NoDoubleClickUtils;
import com.cyvitec.settings.R;

import java.util.ArrayList;

/**
 * 反馈意见界面添加照片的适配器
 */

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;
    private Activity context;
    private ArrayList<String> mlist;
    private final LayoutInflater inflater;
    private FeedbackAdapterCallback callback;
    /**
     * With five or more entries the add button is hidden, so no further photo can be requested
     * through it.
     */
    private int MAX_COUNT = 5; // 反馈意见界面添加照片限制数量
    public void setCallback(FeedbackAdapterCallback callback) {
        this.callback = callback;
    }

    public FeedbackAdapter(Activity context, ArrayList<String> mlist) {
        this.context = context;
        this.mlist = mlist;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A view type other than the two constants leaves holder null; getItemViewType only
        // returns these two.
        switch (viewType) {
            case ITEM_TYPE_ONE:
                holder = new MyHolder(inflater.inflate(R.layout.sts_feedback_select_item, parent, false));
                break;
            case ITEM_TYPE_TWO:
                holder = new MyTWOHolder(inflater.inflate(R.layout.sts_feedback_add_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            bindItemMyHolder((MyHolder) holder, position);
        } else if (holder instanceof MyTWOHolder) {
            bindItemMyTWOHolder((MyTWOHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemCount();
        // Example: with 3 photos the count is 4, so position 3 is the add cell and positions 0 to
        // 2 are photos.
        if(position+1 == itemCount){
            return ITEM_TYPE_TWO;
        }else{
            return ITEM_TYPE_ONE;
        }
    }

    public ArrayList<String> getData(){
        return mlist;
    }

    private void bindItemMyHolder(final MyHolder holder, final int position) {
        Glide.with(context)
                .load(mlist.get(position))
                .apply(new RequestOptions().error(R.color.gray_bc))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        // The position is captured at bind time; notifyDataSetChanged after a removal rebinds the
        // rows, so each listener is replaced with one holding its new index.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check ignores a tap whose captured index no longer exists in the list.
                if(getData() != null && getData().size()>position) {
                    mlist.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void bindItemMyTWOHolder(final MyTWOHolder holder, int position){
        // GONE hides the button at five or more photos, while the cell's row view itself stays in
        // the list.
        holder.imageView2.setVisibility(mlist.size() >= MAX_COUNT ? View.GONE : View.VISIBLE);
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning early on a repeated tap keeps one quick double press from calling the
                // callback twice.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if(callback!=null){
                    callback.clickAddImageCallback();
                }
            }
        });
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView deleteView;
        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.select_photo_img);
            deleteView = itemView.findViewById(R.id.select_photo_delete);
        }
    }

    class MyTWOHolder extends RecyclerView.ViewHolder {

        private ImageView imageView2;

        public MyTWOHolder(View itemView) {
            super(itemView);
            imageView2 = itemView.findViewById(R.id.select_photo_add_img);
        }
    }

    /**
     * Called on taps of the add cell; the adapter never adds to the list itself, so new photos
     * come from outside, for example through the list returned by getData.
     */
    public interface FeedbackAdapterCallback{
        void clickAddImageCallback();
    }

}
