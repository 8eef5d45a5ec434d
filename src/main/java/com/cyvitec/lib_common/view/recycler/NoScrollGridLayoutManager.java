/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime; horizontal
 * scrolling is left unchanged.
 */
package com.cyvitec.lib_common.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NoScrollGridLayoutManager extends GridLayoutManager {
    /**
     * Starts enabled, so the grid behaves like a normal GridLayoutManager until
     * setScrollEnabled(false).
     */
    private boolean isScrollEnabled = true;
    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    public NoScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
    public NoScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setScrollEnabled(boolean enable) {
        this.isScrollEnabled = enable;
    }
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return isScrollEnabled && super.canScrollVertically();
    }
}
