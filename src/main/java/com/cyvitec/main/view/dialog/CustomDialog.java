/*
 * Builds a dialog whose window has no title and a transparent background, so only the supplied
 * content view is drawn. Builder collects content, offset and size, and create() applies them all
 * to a new dialog in one pass. The setters can be called in any order before create(). Later
 * setter calls don't reach a dialog already created, because the values are copied into its window
 * parameters.
 */
package com.cyvitec.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 无标题、透明窗口背景的对话框，内容视图自带背景。由 Builder 设定内容、窗口位置与大小。
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create(). The title feature is requested here
     * because Android accepts window features only before content is set, and create() sets
     * content right after constructing.
     */
    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        /**
         * Both offsets default to 0, which with center gravity leaves the window centered.
         */
        private int x;
        private int y;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * 窗口相对屏幕中心的偏移，px
         */
        public Builder setLayout(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /**
         * 窗口宽高，px
         */
        public Builder setMeasure(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                // Replaces the default window background so the content view's own background is
                // all that shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                // With center gravity, params.x and params.y are offsets from the screen center;
                // for example, setLayout(0, 200) moves the window 200 px vertically away from
                // center.
                params.gravity = Gravity.CENTER;
                params.x = x;
                params.y = y;
                params.width = width;
                params.height = height;
                window.setAttributes(params);
            }
            return dialog;
        }
    }
}
