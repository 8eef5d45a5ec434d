/*
 * Item decoration that gives every item in a RecyclerView 7dp of space above and 7dp below,
 * converted to pixels once in the constructor, so neighbouring items end up 14dp apart.
 */
package com.cyvitec.classschedule.view.wiget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvitec.lib_common.utils.ScreenUtils;

public class ClassScheduleItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int bottomSpacing;

    public ClassScheduleItemDecoration(Context context) {
        topSpacing = ScreenUtils.dip2px(context, 7);
        bottomSpacing = ScreenUtils.dip2px(context, 7);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.top = topSpacing;
        outRect.bottom = bottomSpacing;
    }
}
