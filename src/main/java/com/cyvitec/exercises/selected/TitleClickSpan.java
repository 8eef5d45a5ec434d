/*
 * A ClickableSpan that passes a tap on its text range to a supplied View.OnClickListener, leaving
 * the text drawn as it was.
 */
package com.cyvitec.exercises.selected;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * @Description 文本点击事件
 **/
public class TitleClickSpan extends ClickableSpan {
    private final View.OnClickListener clickListener;

    public TitleClickSpan(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the span do nothing on tap instead of throwing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    /**
     * 保持原有文本样式，不添加下划线和链接颜色
     */
    @Override
    public void updateDrawState(TextPaint paint) {
    }

}
