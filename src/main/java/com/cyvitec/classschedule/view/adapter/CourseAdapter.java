/*
 * Shows an editable, ordered list of course names in which the last item is fixed. That item has
 * no number prefix and no delete button, and it can't be dragged or swapped into. The other rows
 * are numbered 第N节 by position, can be deleted, and can be reordered by dragging through an
 * ItemTouchHelper attached in the constructor. Each delete or move edits the backing list in place
 * and posts a Notify_Item_Move event on RxBus, so listeners can react to the new order.
 */
package com.cyvitec.classschedule.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.cyvitec.classschedule.R;

import java.util.Collections;
import java.util.List;

public class CourseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The list the touch helper is attached to; it should be the same list that shows this
     * adapter.
     */
    private RecyclerView recyclerView;


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // With 4 items, position 0 reads 第1节 plus the name, while position 3, the last, shows the
        // bare name.
        String text = (getData().size() - helper.getAdapterPosition()) != 1 ? "第" + (helper.getAdapterPosition() + 1) + "节 " + item : item;
        helper.setText(R.id.tv_course_name, text);

        ImageView ivDelete = helper.getView(R.id.iv_delete);
        int position = helper.getAdapterPosition();
        boolean isLastItem = position == getItemCount() - 1;
        ivDelete.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        ivDelete.setOnClickListener(v -> {
            // position was captured when the row was bound, not read at click time.
            if (position != RecyclerView.NO_POSITION) {
                getData().remove(position);
                notifyItemRemoved(position);
                RxBus.get().post("Notify_Item_Move", "");
                // Rows after the removed one are rebound so their numbers and captured positions
                // shift down. For example, removing position 1 of 5 leaves 4 items and rebinds
                // positions 1 to 3.
                notifyItemRangeChanged(position, getData().size() - position);

            }
        });
    }

    public CourseAdapter(List<String> allCourses, RecyclerView recyclerView) {
        super(R.layout.item_course, allCourses);
        this.recyclerView = recyclerView;
        setupItemTouchHelper();
    }


    private void setupItemTouchHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions. Swipe flags are 0, so swiping is
                // disabled.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // A move onto or away from the last slot is refused, which keeps the fixed last
                // item in place.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                int position = getData().size() - 1;
                // 不允许拖动到最后一项的位置
                if((toPosition == position || fromPosition == position) && fromPosition != toPosition) {
                    // 禁止移动，直接返回false
                    return false;
                }
                // The backing list is swapped first so that getData matches what notifyItemMoved
                // displays.
                Collections.swap(getData(), fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
                RxBus.get().post("Notify_Item_Move", "");
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Do nothing here
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 改变拖动时的背景颜色
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 拖动完成后，还原背景颜色
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                // A full refresh after the drag ends recomputes every 第N节 label and the last-row
                // delete visibility, which notifyItemMoved alone leaves unchanged.
                notifyDataSetChanged();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
