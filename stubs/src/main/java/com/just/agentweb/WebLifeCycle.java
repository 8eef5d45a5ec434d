/*
 * Stand-in for AgentWeb (com.just.agentweb), written for this project.
 * It holds only the members the app calls.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Passes the activity's lifecycle on to the WebView. */
public final class WebLifeCycle {

    private WebView mWebView;
    private final ViewGroup mFrame;

    WebLifeCycle(WebView webView, ViewGroup frame) {
        mWebView = webView;
        mFrame = frame;
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    /** Stops loading, takes the WebView out of its parent and destroys it. */
    public void onDestroy() {
        if (mWebView == null) return;
        WebView webView = mWebView;
        mWebView = null;
        webView.stopLoading();
        if (mFrame.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        }
        mFrame.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
