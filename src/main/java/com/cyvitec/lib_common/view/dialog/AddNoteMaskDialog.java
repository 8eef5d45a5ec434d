/*
 * Full-screen overlay that shows the note-pad guidance image. It hides system bars the same way
 * AddNoteDialog does and dismisses on any tap, whether on the image or outside it.
 */
package com.cyvitec.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvitec.lib_common.R;

/**
 * Every constructor ends in initView(), so the overlay is configured however it is created.
 */
public class AddNoteMaskDialog extends Dialog {
    public AddNoteMaskDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public AddNoteMaskDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected AddNoteMaskDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Reapplies fixed system UI flags after every visibility change, so the bars stay hidden while
     * the overlay is shown.
     */
    private void initView() {
        getWindow().getDecorView().setSystemUiVisibility(2);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiFlags = Build.VERSION.SDK_INT >= 19 ? 5894 : 1799;
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        });
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_main_note_mask, null);
        setContentView(mRootView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The image is set only when the inflated root is itself an ImageView; otherwise the
        // layout's own content shows.
        if (mRootView instanceof ImageView) {
            ((ImageView) mRootView).setImageResource(R.drawable.common_exercise_note_mask);
        }
        mRootView.setOnClickListener(v -> dismiss());
        // Sets the size twice, through setLayout and then the attributes; both request
        // MATCH_PARENT in each direction, so the theme cannot shrink the overlay.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
}
