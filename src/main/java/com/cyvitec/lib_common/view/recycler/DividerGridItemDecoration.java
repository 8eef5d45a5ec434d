/*
 * Sets grid spacing so that every item gets a top and left gap, and items on the last line or at
 * the end of a line also get the trailing gap. The result is equal spacing between items and
 * around the grid's outer edges. It casts the layout manager to GridLayoutManager.
 */
package com.cyvitec.lib_common.view.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private int topBottom;
    private int leftRight;

    public DividerGridItemDecoration(int topBottom, int leftRight) {
        this.topBottom = topBottom;
        this.leftRight = leftRight;
    }
    public DividerGridItemDecoration(int topBottom) {
        this.topBottom = topBottom;
        this.leftRight = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager= (GridLayoutManager)parent.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();//总个数
        // Example: 10 items in 3 spans gives remainder 1, so only position 9 (curPos > 8) is on
        // the last row. 9 items give remainder 0, and positions 6 to 8 (curPos > 5) form the last
        // row.
        int remainder = totalItemCount % layoutManager.getSpanCount();//进行取余，不能整除的情况下，就是未满一行的item数量
        int curPos = parent.getChildAdapterPosition(itemView);//当前位置
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {//vertical
            if (remainder == 0 && curPos > totalItemCount - layoutManager.getSpanCount() - 1) {
                // 如果余数是0，就说明刚好填满，最后一行额外设置bottom
                outRect.bottom = topBottom;
            } else if (remainder != 0 && curPos > totalItemCount - remainder - 1) {
                // 如果不能够被整除，那么就根据不能整除的个数判断出最后一行，额外设置bottom
                outRect.bottom = topBottom;
            }
            // This treats each item as one span; with span 3 it matches positions 2, 5 and 8.
            if ((curPos + 1) % layoutManager.getSpanCount() == 0) {//如果是一行的最后一个，额外设置右边距
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
        } else {
            // Horizontal grids mirror the vertical case: lines are columns, so the last column
            // gets the right gap and the last item of each column gets the bottom gap.
            if (remainder == 0 && curPos > totalItemCount - layoutManager.getSpanCount() - 1) {
                // 如果余数是0，就说明刚好填满，最后一列额外设置right
                outRect.right = leftRight;
            } else if (remainder != 0 && curPos > totalItemCount - remainder - 1) {
                // 如果不能够被整除，那么就根据不能整除的个数判断出最后一列，额外设置right
                outRect.right = leftRight;
            }
            if ((curPos + 1) % layoutManager.getSpanCount() == 0) {//如果是一列的最后一个，额外设置下边距
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
        }
    }

}
