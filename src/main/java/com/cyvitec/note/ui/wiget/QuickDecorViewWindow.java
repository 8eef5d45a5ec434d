/*
 * Overlays an inflated layout on a window's decor view and keeps it hidden until show() is called.
 * Each constructor inflates the layout against the decor FrameLayout, gives the root to the
 * subclass's convert() before attaching it, and wires a click on the root to close(). That click
 * is ignored once outsideTouchCancelable is false. show and close only toggle visibility, and the
 * view stays attached to the decor view.
 */
package com.cyvitec.note.ui.wiget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class QuickDecorViewWindow {
    private Context context;
    private View rootView;

    private boolean outsideTouchCancelable = true;//点击外部可关闭

    public QuickDecorViewWindow(Activity context, int layoutId) {
        this.context = context;
        FrameLayout decorView = (FrameLayout) context.getWindow().getDecorView();
        // Passing decorView with attachToRoot false gives the root the decor's layout params
        // without attaching it, so convert sees a detached view.
        rootView = LayoutInflater.from(context).inflate(layoutId, decorView, false);
        convert(rootView);
        rootView.setVisibility(View.GONE);

        decorView.addView(rootView);

        // Only clicks that reach the root itself trigger this; clicks consumed by clickable
        // children do not.
        rootView.setOnClickListener(v -> {
            if(outsideTouchCancelable){
                close();
            }
        });
    }

    public QuickDecorViewWindow(Window window, int layoutId) {
        this.context = window.getContext();
        FrameLayout decorView = (FrameLayout) window.getDecorView();
        rootView = LayoutInflater.from(context).inflate(layoutId, decorView, false);
        convert(rootView);
        rootView.setVisibility(View.GONE);

        decorView.addView(rootView);

        rootView.setOnClickListener(v -> {
            if(outsideTouchCancelable){
                close();
            }
        });
    }

    //设置当点击外部是否可以关闭，如果设置为False，则需要手动调用close()方法
    public void setOutsideTouchCancelable(boolean outsideTouchCancelable) {
        this.outsideTouchCancelable = outsideTouchCancelable;
    }

    //显示
    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    //关闭
    public void close() {
        rootView.setVisibility(View.GONE);
    }

    public abstract void convert(View rootView);
}
