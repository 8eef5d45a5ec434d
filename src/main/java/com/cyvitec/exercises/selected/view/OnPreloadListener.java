/*
 * Callback that receives the position at which preloading should start.
 */
package com.cyvitec.exercises.selected.view;

/**
 * 滑动预加载监听
 */
public interface OnPreloadListener {
    void onPreload(int position);
}
