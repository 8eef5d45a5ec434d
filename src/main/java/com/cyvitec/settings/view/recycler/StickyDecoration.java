/*
 * Draws section headers for a RecyclerView from a map of adapter positions to titles.
 * getItemOffsets reserves a header-height gap above each mapped position, and onDrawOver paints a
 * bar with its title into that gap for every visible head row. It then paints a pinned bar at the
 * top showing the section of the first visible row, which slides up when the next head row comes
 * within two header heights. The section lookups walk the map in insertion order and treat it as
 * ascending by position.
 */
package com.cyvitec.settings.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.settings.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 将列表按照类别分组并显示类别名称
 */


public class StickyDecoration extends RecyclerView.ItemDecoration {

    /**
     * Keys are the adapter positions of the first row in each section, kept in the order the
     * caller inserted them.
     */
    private LinkedHashMap<Integer, String> headMap;

    /**
     * Same keys as headMap in the same order, so a head's index leads to the previous section's
     * title.
     */
    private List<Integer> headIndexList = new ArrayList<>();

    private TextPaint textPaint;
    private Paint paint;
    private int head_height;
    private Context context;

    public StickyDecoration(Context context) {
        this.context = context;
        // 40 dp, used for both the reserved gap and the pinned bar.
        this.head_height = ScreenUtils.dip2px(context, 40);
        paint = new Paint();
        paint.setColor(Color.parseColor("#f9f9f9"));

        Paint.FontMetrics metrics = new Paint.FontMetrics();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtils.spToPixel(context, 17));
        textPaint.setColor(context.getResources().getColor(R.color.gray_999999));
        textPaint.getFontMetrics(metrics);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setHeadMap(LinkedHashMap<Integer, String> headMap) {
        this.headMap = headMap;
        // Rebuilt on each call so the list never keeps positions from an earlier map.
        headIndexList.clear();
        if(headMap != null) {
            for (Integer pos : headMap.keySet()) {
                headIndexList.add(pos);
            }
        }
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only mapped positions get a top gap; the other sides are zeroed so no further spacing is
        // added.
        if (isHeadView(parent.getLayoutManager().getPosition(view))) {
            outRect.top = head_height;
        } else {
            outRect.top = 0;
        }
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = 0;

    }

    private boolean isHeadView(int pos) {
        return headMap != null && headMap.containsKey(pos);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With no children there is no first view to take the pinned header from.
        if (layoutManager.getChildCount() == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth();

        int pos = 0;

        for (int index = 0; index < layoutManager.getChildCount(); index++) {
            View view = layoutManager.getChildAt(index);
            pos = layoutManager.getPosition(view);
            if (isHeadView(pos)) {
                /**
                 * 在每个可见的头部item上方绘制头部
                 */

                c.drawRect(left, view.getTop() - head_height,
                        right, view.getTop(), paint);
                // The text baseline sits (head_height - textSize) / 2 above the row top; e.g. a
                // 120 px header and 51 px text put it 34.5 px above.
                c.drawText(headMap.get(pos), left + ScreenUtils.dip2px(context, 12), view.getTop()
                                - (head_height - textPaint.getTextSize()) / 2
                        , textPaint);
            }

        }

        //这里取的是第一个可见view对应的position
        pos = layoutManager.getPosition(layoutManager.getChildAt(0));
        //顶部留一个头部的距离
        if (headMap != null && layoutManager.getChildCount() > 1) {

            // The second visible child is the one that can push the pinned header away as it nears
            // the top.
            View view = layoutManager.getChildAt(1);
            int currentPos = layoutManager.getPosition(view);
            // If that child starts a section and its top is within 2 * head_height, the bar is
            // drawn one header above the child's own header, so both move up together; e.g. with
            // 120 px headers and the child top at 200 px, the bar spans -40 to 80 px.
            if (isHeadView(currentPos)) {
                /**
                 * 实现滑动时顶部Item的头滑出
                 */
                if (view.getTop() <= head_height * 2) {
                    //矩形覆盖head区域
                    // 矩形左侧与RecyclerView左侧距离为paddingLeft
                    // 绘制矩形与item顶部的距离是高度的2倍
                    c.drawRect(left, view.getTop() - head_height - head_height,
                            right, view.getTop() - head_height, paint);

                    // While sliding out, the bar shows the section before the incoming one, found
                    // as the previous entry in headIndexList; the first section keeps its own
                    // title.
                    String head = headMap.get(currentPos);
                    if(headIndexList.contains(currentPos)){
                        int index = headIndexList.indexOf(currentPos);
                        if(index > 0){
                            head = headMap.get(headIndexList.get(index - 1));
                        }
                    }
                    //绘制头部类别名
                    // 绘制文字与headView左侧的距离为paddingLeft加12dp
                    c.drawText(head, left + ScreenUtils.dip2px(context, 12),
                            view.getTop() - head_height - (head_height - textPaint.getTextSize()) / 2
                            , textPaint);


                } else {
                    //在顶部绘制吸顶头部矩形
                    c.drawRect(left, head_height - head_height,
                            right, head_height, paint);
                    //第一个可见item不是头部时
                    if (!headMap.containsKey(pos)) {
                        //往回找 直到找到最近的head
                        int headPos = 0;
                        // Keeps the last key visited until a key reaches pos; e.g. keys 0, 5, 9
                        // and pos 7 stop at 9 with headPos 5, and a pos past every key leaves
                        // headPos at the last key.
                        for (Integer key : headMap.keySet()) {
                            if (key >= pos && pos > headPos) {
                                break;
                            }
                            headPos = key;
                        }
                        c.drawText(headMap.get(headPos), left + ScreenUtils.dip2px(context, 12), head_height
                                        - (head_height - textPaint.getTextSize()) / 2
                                , textPaint);
                    } else {
                        c.drawText(headMap.get(pos), left + ScreenUtils.dip2px(context, 12), head_height
                                        - (head_height - textPaint.getTextSize()) / 2
                                , textPaint);
                    }

                }
            } else {
                //在顶部绘制吸顶头部矩形
                c.drawRect(left, head_height - head_height,
                        right, head_height, paint);
                //第一个可见item不是头部时
                if (!headMap.containsKey(pos)) {
                    //往回找 直到找到最近的head
                    int headPos = 0;
                    // Same search as above, used when the second visible child does not start a
                    // section.
                    for (Integer key : headMap.keySet()) {
                        if (key >= pos && pos > headPos) {
                            break;
                        }
                        headPos = key;
                    }
                    c.drawText(headMap.get(headPos), left + ScreenUtils.dip2px(context, 12), head_height
                                    - (head_height - textPaint.getTextSize()) / 2
                            , textPaint);
                } else {
                    c.drawText(headMap.get(pos), left + ScreenUtils.dip2px(context, 12), head_height
                                    - (head_height - textPaint.getTextSize()) / 2
                            , textPaint);
                }
            }
        }

    }
}
