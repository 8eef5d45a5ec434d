/*
 * Draws a solid bar of one color under each visible RecyclerView item. getItemOffsets reserves
 * mDividerHeight pixels below every child, and onDraw fills exactly that reserved strip across the
 * parent's width inside its left and right padding. The color and height are fixed in the
 * constructor and shared by every row.
 */
package com.cyvitec.settings.view.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    private Paint mPaint = new Paint();
    private int mDividerHeight;

    public DividerItemDecoration(Context context, int dividerColor, int dividerHeightId) {
        mPaint.setColor(dividerColor);
        // The dimension is turned into whole pixels once, so the space reserved in getItemOffsets
        // and the rectangle drawn in onDraw are always the same height.
        mDividerHeight = context.getResources().getDimensionPixelSize(dividerHeightId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置divider高度
        outRect.bottom = mDividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //获取左边和右边的坐标
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        //获得item的数量，并完成绘制
        int childCount = parent.getChildCount();

        // Only attached children are visited, so rows scrolled off screen draw nothing, and the
        // last row gets a divider like every other row.
        for (int i = 0; i < childCount; i++) {
            //获得某个itemview
            View child = parent.getChildAt(i);
            //获得该view底部相对于父布局的位置，这就作为纵坐标
            final int bottom = child.getBottom();
            // 这里处理该如何绘制
            c.drawRect(left, bottom, right, bottom + mDividerHeight, mPaint);
        }
    }

}
