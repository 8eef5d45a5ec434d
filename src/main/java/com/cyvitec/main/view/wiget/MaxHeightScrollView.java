/*
 * Wraps its content up to maxHeight px. setMaxHeight stores the bound and requests a new layout.
 * onMeasure then swaps the height spec for an AT_MOST one before ScrollView measures.
 */
package com.cyvitec.main.view.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 限制最大高度的 ScrollView：内容不超过最大高度时按内容高，超过时停在最大高度并可滚动。
 */
public class MaxHeightScrollView extends ScrollView {
    /** 0 表示不限制 */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // The parent's spec is replaced. For example, with maxHeight 600, content 400 px tall
            // measures 400, and content 900 px tall measures 600.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
