/*
 * Adds spacing only between grid items, never on the outer edges. In a vertical grid, every item
 * outside the first column gets a left gap and every item below the first row gets a top gap;
 * horizontal grids swap the roles. It casts the layout manager to GridLayoutManager and treats
 * each item as one span.
 */
package com.cyvitec.lib_common.view.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShaoDividerGridDecoration extends RecyclerView.ItemDecoration {

    private int topBottom;
    private int leftRight;

    public ShaoDividerGridDecoration(int topBottom, int leftRight) {
        this.topBottom = topBottom;
        this.leftRight = leftRight;
    }
    public ShaoDividerGridDecoration(int topBottom) {
        this.topBottom = topBottom;
        this.leftRight = topBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager=(GridLayoutManager)parent.getLayoutManager();
        int curPos = parent.getChildAdapterPosition(view);//当前位置
        int column = curPos % layoutManager.getSpanCount();
        // Example with span 3: position 4 is column 1, row 1, so it gets both gaps, while position
        // 0 gets none.
        int row = curPos / layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {//vertical

            if (column != 0) {
                outRect.left = leftRight;
            }
            if (row > 0) {
                outRect.top = topBottom;
            }
        } else {
            // Here curPos / span counts columns along the scroll direction and curPos % span gives
            // the place within a column, so every column after the first gets a left gap.
            if (row > 0) {
                outRect.left = leftRight;
            }
            if (column != 0) {
                outRect.top = topBottom;
            }
        }
    }
}
