/*
 * Draws an inflated title layout above one chosen adapter position. getItemOffsets reserves a
 * fixed 48dp band above that item, and onDrawOver inflates, measures and draws the layout into
 * that band on each frame while the item is attached. A negative position turns both steps off.
 * The field defaults to 0, so the first item is decorated until setPosition changes it.
 */
package com.cyvitec.lib_common.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitec.lib_common.utils.ScreenUtils;

import java.util.Objects;

public class ObsoleteTitleDecoration extends RecyclerView.ItemDecoration {
    private View layoutView;
    private Context mContext;
    private int position;
    private int layout_src;
    /**
     * Band height in pixels, fixed at 48dp regardless of the layout's measured height.
     */
    private int heigh;
    public ObsoleteTitleDecoration(Context context, int src) {
        mContext = context;
        this.layout_src = src;
        heigh = ScreenUtils.dip2px(mContext, 48);
    }


    /**
     * 设置在其上方显示标题layout的位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (position < 0) return;
        int left;
        int top = 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm==null){return;}
        // Only attached children are scanned, so nothing is drawn once the target item scrolls off
        // screen.
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int pos = lm.getPosition(Objects.requireNonNull(child));
            if (pos == position) {
                // Inflated afresh on every draw pass while the item is visible. With no parent and
                // UNSPECIFIED specs, the view takes its natural size.
                layoutView = LayoutInflater.from(mContext).inflate(layout_src, null);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                layoutView.measure(widthSpec, heightSpec);
                layoutView.layout(0, 0, layoutView.getMeasuredWidth(), layoutView.getMeasuredHeight());
                c.save();
                left = 0;
                // Bottom-aligns the title with the child's top. For example, a child at top 300
                // with a 144 px title draws it from 156 to 300.
                top = child.getTop() - layoutView.getMeasuredHeight();
                c.translate(left, top);
                layoutView.draw(c);
                c.restore();
            }

        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (position < 0) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm==null){return;}
        int pos = lm.getPosition(view);
        if (pos == position) {
            outRect.set(0, heigh, 0, 0);
        } else {
            // Other items get zero offsets, overwriting anything already in outRect.
            outRect.set(0, 0, 0, 0);
        }
    }


}
