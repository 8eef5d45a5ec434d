/*
 * Draws text section titles for a list. Each adapter position in headMap gets a band of
 * head_height pixels reserved above it, filled with a background and its title. onDrawOver also
 * draws a pinned band at the top showing the current section, which is pushed upward when the next
 * title band reaches it. Keys must be added to the map in ascending position order, because both
 * the pinned-title search and the previous-title lookup walk the keys in map order.
 */
package com.cyvitec.lib_common.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitec.lib_common.R;
import com.cyvitec.lib_common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 适合LinearLayoutManager布局
 * 悬停部分是文字标题，高度为head_height
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private TextPaint textPaint;
    /**
     * Maps adapter position to the title shown above that item. While it is null, no offsets are
     * added and no pinned title text is drawn.
     */
    private LinkedHashMap<Integer, String> headMap;
    /**
     * Keys of headMap in iteration order, used to find the title before a given header.
     */
    private List<Integer> headIndexList = new ArrayList<>();
    private int head_height;

    private Context context;
    public StickyDecoration(Context context) {
        this.context = context;
        // Height of each title band: 40dp converted to pixels.
        head_height = ScreenUtils.dip2px(context, 40);
        //创建Paint
        paint = new Paint();
        paint.setColor(Color.parseColor("#f9f9f9"));
        //创建文字Paint
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtils.spToPixel(context,17));
        textPaint.setColor(context.getResources().getColor(R.color.hui9));
        textPaint.getFontMetrics(fontMetrics);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setHeadMap(LinkedHashMap<Integer, String> headMap) {
        this.headMap = headMap;
        // Rebuilt on every call so it mirrors the latest map; a null map leaves it empty.
        headIndexList.clear();
        if (headMap!=null){
            for (Integer pos: headMap.keySet()) {
                headIndexList.add(pos);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (isHeadView(layoutManager.getPosition(view))){
            outRect.top = head_height;
        }else {
            outRect.top = 0;
        }
        // The other sides are forced to zero, so this decoration replaces any offsets set before
        // it rather than adding to them.
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = 0;
    }

    private boolean isHeadView(int position){
        if (headMap!=null && headMap.containsKey(position)){
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * 悬浮在顶部
     * c.drawline和drawrect是以其自身坐标为坐标定位
     * 其他的view画布是以布局自身最上方坐标为坐标定位
     * 而且获取到的(childpos的top值)是和画布坐标是一样的
     */

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm.getChildCount()==0){return;}
        int paddingLeft = parent.getPaddingLeft();
        int right = parent.getWidth();

        int last_head_pos = 0;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int pos = lm.getPosition(child);
            // Each visible header gets its band drawn in the gap reserved above it, from the
            // child's top minus head_height to the child's top.
            if (isHeadView(pos)){

                int top = child.getTop();
                int bgTop = top-head_height; //要画背景的top,大小为head_height
                int bottom = top; //要画背景的bottom
                c.drawRect(paddingLeft,bgTop,right,bottom,paint);
                //头部的文字
                String text = headMap.get(pos);
                // Approximate vertical centring from the text size: with head_height 120 and text
                // size 48, the baseline sits 36 pixels above the band's bottom.
                float baseline = bottom - (head_height-textPaint.getTextSize())/2.0F;
                c.drawText(text, ScreenUtils.dip2px(context,12)+paddingLeft,baseline,textPaint);

            }
        }
        //当前第1个的索引
        int cur_first_pos = lm.getPosition(lm.getChildAt(0));
        //　如果childcount > 1
        View second_child = null;
        // The pinned band is only drawn when at least two children are attached; with one child
        // only the inline bands above are drawn.
        if (lm.getChildCount() >1){
            second_child = lm.getChildAt(1);
            int pos = lm.getPosition(second_child);
            // When the next header is within two band heights of the top, the pinned band is drawn
            // just above that header's own band, so it slides off as the header rises. With
            // head_height 100 and the child's top at 150, it spans -50 to 50.
            if (isHeadView(pos) && second_child.getTop() <= 2*head_height){
                int top = second_child.getTop();
                int bgTop = top-2*head_height; //要画背景的top,大小为head_height
                int bottom = top - head_height; //要画背景的bottom
                c.drawRect(paddingLeft,bgTop,right,bottom,paint);
                //头部的文字
                String text = headMap.get(pos);
                // The pinned band shows the previous section's title, found through headIndexList.
                // For the first header (index 0) it keeps that header's own title.
                if (headIndexList.contains(pos)){
                    int cur_index = headIndexList.indexOf(pos);
                    if (cur_index>0){
                        int preIndex = headIndexList.get(cur_index-1);
                        text = headMap.get(preIndex);
                    }
                }
                float baseline = bottom - (head_height-textPaint.getTextSize())/2.0F;
                c.drawText(text,  paddingLeft+ScreenUtils.dip2px(context,12),baseline,textPaint);

            }else {
                // Otherwise the band is fixed at the top of the list, from 0 to head_height.
                int bottom = head_height; //要画背景的bottom
                int bgTop = bottom-head_height; //要画背景的top,大小为head_height
                c.drawRect(paddingLeft,bgTop,right,bottom,paint);

                if (headMap != null && !headMap.containsKey(cur_first_pos)){
                    // 找到当前第一个位置之前最近的头部
                    for (int headPos:headMap.keySet()) {
                        // Walks the keys, remembering the last one before the first visible item.
                        // With keys 0, 5, 12 and first visible position 7, it stops at 12 with
                        // last_head_pos 5. If the only key is 3 and position 1 is first, it stops
                        // with 0, which has no title, so no text is drawn.
                        if (headPos >= cur_first_pos && cur_first_pos > last_head_pos){
                            break;
                        }
                        last_head_pos = headPos;
                    }
                    String text = headMap.get(last_head_pos);
                    float baseline = bottom - (head_height-textPaint.getTextSize())/2.0F;
                    if (text != null) {
                        c.drawText(text,  paddingLeft+ScreenUtils.dip2px(context,12),baseline,textPaint);
                    }

                }else if (headMap != null) {
                    // The first visible item is itself a header, so its own title is pinned over
                    // its inline band.
                    String text = headMap.get(cur_first_pos);
                    float baseline = bottom - (head_height-textPaint.getTextSize())/2.0F;
                    c.drawText(text,  paddingLeft+ScreenUtils.dip2px(context,12),baseline,textPaint);
                }
            }
        }
    }
}
