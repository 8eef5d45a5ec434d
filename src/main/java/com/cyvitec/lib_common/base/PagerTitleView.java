/*
 * A tab title for the MagicIndicator navigator that inflates a layout holding one TextView and
 * blends that text's color and scale as the pager scrolls. The navigator calls onEnter for the tab
 * becoming selected and onLeave for the tab being left, each with a percent from 0 to 1. At 1, the
 * entering tab has the selected color at scale 1, and the leaving tab has the normal color at
 * mMinScale. The four getContent methods report where the text lies so an indicator can fit it.
 * Both colors stay 0 until their setters are called.
 */
package com.cyvitec.lib_common.base;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvitec.lib_common.R;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class PagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private int mSelectedColor;
    private int mNormalColor;
    private TextView text_tv;
    /**
     * Scale of an unselected title; 0.9 shrinks it to 90% of the selected size, which is 1.
     */
    private float mMinScale = 0.9f;

    public PagerTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // With a null context nothing is inflated and text_tv stays null, which each method that
        // touches text_tv checks for.
        if (context == null) return;
        // Inflating with a null parent drops the layout root's own params, so the MATCH_PARENT
        // params passed to addView decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_paper_title_view, null);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        text_tv = view.findViewById(R.id.text_tv);
    }


    /**
     * 选中滑动时的颜色渐变和大小的变化
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (text_tv != null) {
            int color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
            text_tv.setTextColor(color);

            // Linear blend: with mMinScale 0.9 and enterPercent 0.5, the scale is 0.9 + 0.1 * 0.5
            // = 0.95.
            text_tv.setScaleX(mMinScale + (1 - mMinScale) * enterPercent);
            text_tv.setScaleY(mMinScale + (1 - mMinScale) * enterPercent);
        }
    }

    /**
     * 选中后离开滑动时颜色渐变和大小的变化
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (text_tv != null) {
            int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
            text_tv.setTextColor(color);

            // The reverse of onEnter: leavePercent 0.5 gives 1 + (0.9 - 1) * 0.5 = 0.95, and the
            // scale reaches mMinScale at 1.
            text_tv.setScaleX(1 + (mMinScale - 1) * leavePercent);
            text_tv.setScaleY(1 + (mMinScale - 1) * leavePercent);
        }
    }

    /**
     * Selection leaves the view unchanged; its look comes only from onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /**
     * The new scale applies from the next onEnter or onLeave call; the current scale is not
     * updated.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    private CharSequence getText() {
        return text_tv != null ? text_tv.getText() : "";
    }

    private Paint getPaint() {
        // Without text_tv, a default Paint is used, so bounds are measured with default text
        // settings.
        return text_tv != null ? text_tv.getPaint() : new Paint();
    }

    /**
     * 以下四个方法返回文本内容的边界，多行文本以最长的一行计算宽度
     */
    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String text_new;
        // For multi-line text, only the line with the most characters is measured, so "ab\ncde"
        // measures "cde"; on a tie, the earlier line wins.
        if (getText().toString().contains("\n")){
            text_new = getText().toString().split("\\n")[0];
            for (String s :
                    getText().toString().split("\\n")) {
               if(s.length()> text_new.length()){
                   text_new = s;
               }
            }
        }else {
            text_new = getText().toString();
        }
        getPaint().getTextBounds(text_new, 0, text_new.length(), bound);
        int width = bound.width();
        // Centres the measured width on the view's middle in parent coordinates: a 40px text in a
        // 100px view at left 200 gives 200 + 50 - 20 = 230.
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float height = metrics.bottom - metrics.top;
        // Height comes from font metrics rather than glyphs, so it is the same for any text, and
        // it is measured from this view's own top without a getTop offset.
        return (int) (getHeight() / 2 - height / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String text_new;
        if (getText().toString().contains("\n")){
            text_new = getText().toString().split("\\n")[0];
            for (String s :
                    getText().toString().split("\\n")) {
                if(s.length()> text_new.length()){
                    text_new = s;
                }
            }
        }else {
            text_new = getText().toString();
        }
        getPaint().getTextBounds(text_new,
                0, text_new.length(), bound);
        int width = bound.width();

        // Uses the same measurement as getContentLeft; with that example the result is 200 + 50 +
        // 20 = 270.
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float height = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + height / 2);
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setText(String text) {
        // Null or empty text is ignored, which keeps the previous title instead of clearing it.
        if (text_tv != null && !TextUtils.isEmpty(text)) {
            text_tv.setText(text);
        }
    }

    public void setTextSize(int size) {
        if (text_tv != null) {
            // TextView.setTextSize with one argument treats the value as scaled pixels.
            text_tv.setTextSize(size);
        }
    }

}
