/*
 * Adds spacing around the items of a RecyclerView laid out by a GridLayoutManager, in whatever
 * unit the caller passes.
 */
package com.cyvitec.classschedule.view.wiget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    //四个方向的偏移
    //int 类型
    private int leftRight;//单位由外部传进来 dp 或则 px 都可以
    //int 类型
    private int topBottom;


    public DividerGridItemDecoration(int topBottom, int leftRight) {
        this.topBottom = topBottom;
        this.leftRight = leftRight;
    }

    /**
     * Uses the same spacing on every side.
     */
    public DividerGridItemDecoration(int topBottom) {
        this.topBottom = topBottom;
        this.leftRight = topBottom;
    }

    /**
     * The cast requires a GridLayoutManager; any other manager throws ClassCastException. lastRow
     * is the number of items in the final partial line, and it is zero when the count divides
     * evenly.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //网格布局
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        //最后一行的空格补全
        int allCount = gridLayoutManager.getItemCount();
        //计算最后不能凑齐一行剩下的个数
        int lastRow = allCount % gridLayoutManager.getSpanCount();
        //当前view的位置
        int pos = parent.getChildAdapterPosition(view);

        // Vertical example with 3 columns: every item gets top and left spacing, and items 2, 5, 8
        // and so on get right spacing at the end of each row. The last line gets bottom spacing:
        // with 7 items only item 6 does (6 > 7-1-1), and with 6 items items 3 to 5 do (each >
        // 6-3-1).
        if(gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL){
            //竖直方向 则有规定的列数 会有横分割线
            if(lastRow==0&&pos>allCount-gridLayoutManager.getSpanCount()-1){
                //如果正好是最后一行，需要有偏移
                outRect.bottom = topBottom;
            }else if(lastRow!=0&&pos>allCount-lastRow-1){
                //如果是最后的补全，需要有偏移
                outRect.bottom = topBottom;
            }

            if((pos+1) % gridLayoutManager.getSpanCount() == 0){
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
        }else {
            //水平方向 会有纵分割线 且是不规则的
            if(lastRow==0&&pos>allCount-gridLayoutManager.getSpanCount()-1){
                //如果正好是最后一行，需要有偏移
                outRect.right = leftRight;
            }else if(lastRow!=0&&pos>allCount-lastRow-1){
                //如果是最后的补全，需要有偏移
                outRect.right = leftRight;
            }

            // In horizontal mode the roles swap: the last column gets right spacing by the same
            // position test as above, and every span-th item, which ends a column, gets bottom
            // spacing.
            if((pos+1) % gridLayoutManager.getSpanCount() == 0){
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
        }
    }


}
