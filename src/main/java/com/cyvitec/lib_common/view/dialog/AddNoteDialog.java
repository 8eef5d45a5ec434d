/*
 * Floating note pad: a Dialog holds a SmartPenView that draws pen Dots at half scale. It toggles
 * between a centred full pad and a 100-pixel corner bubble. show() creates a fresh SmartPenView
 * before resetLayout() sizes the window, and resetLayout() uses that view, so the order matters.
 * Dismissing the dialog stops the view's thread, removes the view and nulls it. addDot() draws
 * qualifying dots and, on pen-down, moves the focus point (dotx, doty). The outline provider and
 * the minimized margins read that point, so the bubble follows the pen.
 */
package com.cyvitec.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.R;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_smartpen.view.SmartPenView;

import java.util.Objects;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.DotType;

public class AddNoteDialog {

    private Context context;
    private Dialog mDialog;
    private ViewGroup dialogView;
    private SmartPenView mSmartPenView;
    private int smartiVewWidth;
    private int smartviewHeight;
    private TextView saveText;
    private View.OnClickListener saveClickListener;

    /**
     * Focus point in unscaled SmartPenView pixels, kept at least radius away from every edge.
     */
    private float dotx;
    private float doty;
    /**
     * Outline radius in pixels, not dp; all the focus-point clamping and margin arithmetic uses it
     * raw.
     */
    private int radius = 98;
    private int width;
    private int height;

    private boolean isMin;

    /**
     * Clips the pen view to a circle around the focus point, but only while resetLayout(true) has
     * clip-to-outline enabled.
     */
    private ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            if (Build.VERSION.SDK_INT >= 21) {
                outline.setOval(Math.round(dotx - radius), Math.round(doty - radius), Math.round(dotx + radius), Math.round(doty + radius));
            }
        }
    };

    public AddNoteDialog(Context context) {
        this.context = context;
        smartiVewWidth = ScreenUtils.dip2px(context, 496);
        smartviewHeight = ScreenUtils.dip2px(context, 702);
        // Initial focus: horizontally centred and exactly radius from the top, so the circle
        // starts inside the page.
        dotx = smartiVewWidth / 2;
        doty = radius;
        width = ScreenUtils.dip2px(context, 367);
        height = ScreenUtils.dip2px(context, 441);
        dialogView = (ViewGroup) ViewGroup.inflate(context, R.layout.common_dialog_exercise_note, null);
        mDialog = new Dialog(context, R.style.BottomDialog);
        mDialog.setContentView(dialogView);
        mDialog.setCancelable(false);
        ImageView backImg = dialogView.findViewById(R.id.dialog_exercise_note_backImg);
        backImg.setOnClickListener(v -> mDialog.dismiss());
        // Dismissal through any path, including the back image, tears down the pen view and
        // re-hides the host activity's bottom UI.
        mDialog.setOnDismissListener(dialog -> {
            removeSmartPenView();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideBottomUIMenu();
            }
        });
        saveText = dialogView.findViewById(R.id.dialog_exercise_note_saveText);
        // saveClickListener is still null here; setSaveClickListener() attaches it later.
        saveText.setOnClickListener(saveClickListener);
        TextView minimizeText = dialogView.findViewById(R.id.dialog_exercise_note_minimizeImg);
        minimizeText.setOnClickListener(v -> resetLayout(true));
        TextView deleteStrokeText = dialogView.findViewById(R.id.dialog_exercise_note_deleteStrokeText);
        // mSmartPenView exists only between show() and dismissal.
        deleteStrokeText.setOnClickListener(v -> mSmartPenView.clear());
    }

    // 底部菜单隐藏
    private void hideMenu(Dialog dialog) {
        // Reapplies the same fixed flags whenever system UI visibility changes, so the bars do not
        // stay visible over the dialog.
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(2);
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            int uiFlags = Build.VERSION.SDK_INT >= 19 ? 5894 : 1799;
            dialog.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        });
    }

    /**
     * Builds a new pen view per show(); the 0.5 scale uses the default centre pivot, which the
     * margin formulas in resetLayout() and addDot() rely on.
     */
    private void initSmartPenView() {
        mSmartPenView = new SmartPenView(context);
        mSmartPenView.setPageSize(smartiVewWidth, smartviewHeight, true);
        mSmartPenView.setId(View.generateViewId());
        dialogView.addView(mSmartPenView);

        mSmartPenView.setScaleX(0.5f);
        mSmartPenView.setScaleY(0.5f);
        if (Build.VERSION.SDK_INT >= 21) {
            mSmartPenView.setOutlineProvider(viewOutlineProvider);
        }
    }

    /**
     * Stops the view's drawing loop before detaching it; show() will create a replacement.
     */
    private void removeSmartPenView() {
        mSmartPenView.clear();
        SmartPenView.SmartPenThread smartPenThread = mSmartPenView.getSmartPenThread();
        if (smartPenThread != null) {
            if (smartPenThread.isAlive()) {
                smartPenThread.setLoop(false);
            }
        }
        dialogView.removeView(mSmartPenView);
        mSmartPenView = null;
    }

    /**
     * Works before or after construction wiring because saveText is always set by the constructor.
     */
    public void setSaveClickListener(View.OnClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
        if (saveText != null) saveText.setOnClickListener(saveClickListener);
    }

    /**
     * Order matters: the pen view must exist before resetLayout() reads its layout params.
     */
    public void show() {
        if (mDialog != null) {
            isMin = false;
            initSmartPenView();
            resetLayout(false);
            hideMenu(mDialog);
            mDialog.show();
            isShowMask();
            String tip = "温馨提示：笔记不能换页书写，否则上一页内容会丢失！";
            ToastUtils.INSTANCE.show(tip, false, 1);
        }
    }

    /**
     * Shows the guidance overlay once; the Hawk flag defaults to true and is stored as false
     * afterwards.
     */
    private void isShowMask() {
        boolean isShowMask = Hawk.get("isShowExerciseNoteMask", true);
        if (mDialog != null && isShowMask) {
            AddNoteMaskDialog addNoteMaskDialog = new AddNoteMaskDialog(context, R.style.full_dialog);
            addNoteMaskDialog.show();
            Hawk.put("isShowExerciseNoteMask", false);
        }
    }

    private static final float MINIMIZED_DIM_AMOUNT = 0.1f;
    private static final float NORMAL_DIM_AMOUNT = 0.5f;

    /**
     * Both branches write the window params and the dialog root's layout params, because the
     * content view would otherwise keep its old size.
     */
    private void resetLayout(boolean isMin) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        this.isMin = isMin;
        if (isMin) {
            window.setGravity(Gravity.BOTTOM | Gravity.END);
            params.height = 100;
            params.width = 100;
            params.x = 50;
            params.y = 50;
            dialogView.setBackgroundResource(R.drawable.common_layout_yuan);
            ViewGroup.LayoutParams dialogLayoutParams = dialogView.getLayoutParams();
            dialogLayoutParams.width = 100;
            dialogLayoutParams.height = 100;
            dialogView.setLayoutParams(dialogLayoutParams);
            if (Build.VERSION.SDK_INT >= 21) {
                mSmartPenView.setClipToOutline(true);
                mSmartPenView.invalidateOutline();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getSmartPenView().getLayoutParams();
            // With a 0.5 scale about the centre, the focus point appears at margin + W/4 + dotx/2.
            // This margin puts it at radius/2 = 49 px, the middle of the 100-px bubble. Example
            // with W = 992 and dotx = 496: -248 - 248 + 49 = -447.
            layoutParams.setMargins(-smartiVewWidth / 4 - Math.round(dotx) / 2 + radius / 2, -smartviewHeight / 4 - Math.round(doty) / 2 + radius / 2, 0, 0);
            mSmartPenView.setLayoutParams(layoutParams);
            // While minimized, tapping the bubble restores the full pad.
            mSmartPenView.setOnClickListener(v -> resetLayout(false));
            params.dimAmount = MINIMIZED_DIM_AMOUNT;
        } else {
            window.setGravity(Gravity.CENTER);
            params.width = width;
            params.height = height;
            params.x = 0;
            params.y = 0;
            dialogView.setBackgroundResource(R.drawable.common_shape_yuanjiao3_solidw);
            ViewGroup.LayoutParams dialogLayoutParams = dialogView.getLayoutParams();
            dialogLayoutParams.width = width;
            dialogLayoutParams.height = height;
            dialogView.setLayoutParams(dialogLayoutParams);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getSmartPenView().getLayoutParams();
            // Visually the scaled page starts at -W/8 + W/4 = W/8, which is 62 dp for 496 dp. Its
            // top lands at -160 + 702/4 = 15.5 dp.
            layoutParams.setMargins(-smartiVewWidth / 8, ScreenUtils.dip2px(context, -160), 0, 0);
            mSmartPenView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= 21) mSmartPenView.setClipToOutline(false);
            mSmartPenView.setOnClickListener(null);
            params.dimAmount = NORMAL_DIM_AMOUNT;
        }
        window.setAttributes(params);
    }

    public boolean isShown() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Dots are drawn only when noteId is 0 and pageId is neither 0 nor 500.
     */
    public void addDot(Dot dot) {
        if (mSmartPenView != null && dot.noteId == 0 && !(dot.pageId == 0 || dot.pageId == 500)) {
            mSmartPenView.addDot(dot);
        }

        // The focus moves only on pen-down and only after a jump of more than 20 scaled pixels on
        // either axis, which avoids re-layout for small movements.
        if (mSmartPenView != null && DotType.isPenActionDown(dot.dotType)) {
            float dotx = dot.x * mSmartPenView.getScale();
            float doty = dot.y * mSmartPenView.getScale();
            if (Math.abs(dotx - this.dotx) > 20 || Math.abs(doty - this.doty) > 20) {
                this.dotx = dotx;
                this.doty = doty;
                // Clamping keeps the circle inside the page. For example, a dot at x = 50 becomes
                // 98, and one past W - 98 becomes W - 98.
                if (this.dotx < radius) this.dotx = radius;
                if (this.dotx > smartiVewWidth - radius) this.dotx = smartiVewWidth - radius;
                if (this.doty < radius) this.doty = radius;
                if (this.doty > smartviewHeight - radius) this.doty = smartviewHeight - radius;
                // In full mode the new point is only stored; resetLayout(true) applies it on the
                // next minimize.
                if (isMin) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mSmartPenView.invalidateOutline();
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getSmartPenView().getLayoutParams();
                    layoutParams.setMargins(-smartiVewWidth / 4 - Math.round(this.dotx) / 2 + radius / 2, -smartviewHeight / 4 - Math.round(this.doty) / 2 + radius / 2, 0, 0);
                    mSmartPenView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public SmartPenView getSmartPenView() {
        return mSmartPenView;
    }

    public TextView getSaveText() {
        return saveText;
    }
}
