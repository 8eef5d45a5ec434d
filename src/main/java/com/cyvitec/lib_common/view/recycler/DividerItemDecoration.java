/*
 * Reserves space for dividers in getItemOffsets and paints them in onDraw. Both methods decide
 * with the same rule for each adapter position, so the painted bars fill exactly the reserved
 * gaps. Any orientation other than HORIZONTAL is treated as vertical. The one Paint is built in
 * the constructor and reused for every bar.
 */
package com.cyvitec.lib_common.view.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid-coloured gaps of dividerSize pixels between the items of a linear list: below each item
 * in a vertical list, after it in a horizontal one. With includeEdge the first item also gets a
 * gap before it and the last one after it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mOrientation;
    private final int mDividerSize;
    private final boolean mIncludeEdge;

    public DividerItemDecoration(int dividerColor, int dividerSize) {
        this(RecyclerView.VERTICAL, dividerColor, dividerSize, false);
    }

    public DividerItemDecoration(int dividerColor, int dividerSize, boolean includeEdge) {
        this(RecyclerView.VERTICAL, dividerColor, dividerSize, includeEdge);
    }

    /**
     * @param orientation RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1)
     */
    public DividerItemDecoration(int orientation, int dividerColor, int dividerSize) {
        this(orientation, dividerColor, dividerSize, false);
    }

    public DividerItemDecoration(int orientation, int dividerColor, int dividerSize, boolean includeEdge) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mIncludeEdge = includeEdge;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // RecyclerView reuses outRect, so it is cleared first. A view with no adapter position,
        // such as one being removed, is then left with no gap.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        int before = mIncludeEdge && position == 0 ? mDividerSize : 0;
        // Trace with 3 items and no edge: position 0 gets before 0 and after dividerSize, and
        // position 2 gets after 0. With includeEdge, position 0 also gets before dividerSize and
        // position 2 gets after dividerSize.
        int after = position < count - 1 || mIncludeEdge ? mDividerSize : 0;
        if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The item count comes from state and not from the children, because only visible items
        // are children; the last item is recognised by its adapter position.
        int count = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            // Every child of a RecyclerView carries RecyclerView.LayoutParams, so the cast holds
            // and gives access to the margins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean drawBefore = mIncludeEdge && position == 0;
            boolean drawAfter = position < count - 1 || mIncludeEdge;
            if (mOrientation == RecyclerView.HORIZONTAL) {
                // Bars span the padded height and follow the child while it is animated.
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int tx = Math.round(child.getTranslationX());
                if (drawBefore) {
                    // The bar before the first item ends at the outer edge of its left margin,
                    // which is where the reserved offset starts.
                    int right = child.getLeft() - params.leftMargin + tx;
                    c.drawRect(right - mDividerSize, top, right, bottom, mPaint);
                }
                if (drawAfter) {
                    int left = child.getRight() + params.rightMargin + tx;
                    c.drawRect(left, top, left + mDividerSize, bottom, mPaint);
                }
            } else {
                // In a vertical list the bars span the padded width, mirroring the horizontal
                // case.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int ty = Math.round(child.getTranslationY());
                if (drawBefore) {
                    // The bar before the first item ends where its top margin begins.
                    int bottom = child.getTop() - params.topMargin + ty;
                    c.drawRect(left, bottom - mDividerSize, right, bottom, mPaint);
                }
                if (drawAfter) {
                    int top = child.getBottom() + params.bottomMargin + ty;
                    c.drawRect(left, top, right, top + mDividerSize, mPaint);
                }
            }
        }
    }
}
