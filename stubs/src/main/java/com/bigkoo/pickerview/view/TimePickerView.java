/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project.
 * It holds only the members the app calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * A bottom dialog with a cancel / confirm bar and one NumberPicker per column chosen in
 * {@link PickerOptions#type}. Values stay within startDate..endDate. Confirm calls
 * {@link PickerOptions#timeSelectListener} with the picked time (columns that are not shown keep
 * the value of the first shown time) and closes the dialog.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] LOWEST = {1900, 0, 1, 0, 0, 0};
    private static final int[] HIGHEST = {2100, 11, 31, 23, 59, 59};

    private final PickerOptions mOptions;
    private final int[] mValues = new int[6];
    private final int[] mStart = new int[6];
    private final int[] mEnd = new int[6];
    private final NumberPicker[] mPickers = new NumberPicker[6];
    private Dialog mDialog;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        for (int i = 0; i < 6; i++) {
            mStart[i] = start != null ? start.get(FIELDS[i]) : LOWEST[i];
            mEnd[i] = end != null ? end.get(FIELDS[i]) : HIGHEST[i];
        }
        if (start == null) mStart[0] = Math.min(LOWEST[0], mEnd[0]);
        if (end == null) mEnd[0] = Math.max(HIGHEST[0], mStart[0]);
        Calendar initial = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            mValues[i] = initial.get(FIELDS[i]);
        }
        normalize();
    }

    /** Builds the dialog on first use and shows it. */
    public void show() {
        if (mDialog == null) {
            mDialog = buildDialog();
        }
        // This stub always shows a Dialog, while the library by default adds its view to the
        // activity's decor view and uses a dialog only when set to.
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Dialog buildDialog() {
        Context context = mOptions.context;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancel = makeButton(context, "取消", mOptions.textColorCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = makeButton(context, "确定", mOptions.textColorConfirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        boolean[] type = mOptions.type != null ? mOptions.type : new boolean[]{true, true, true, false, false, false};
        for (int i = 0; i < 6; i++) {
            if (i >= type.length || !type[i]) continue;
            final int column = i;
            // Columns are platform NumberPickers in this stub, while the library draws its own
            // wheel views.
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final String unit = UNITS[i];
            final int shift = i == 1 ? 1 : 0; // months are shown 1..12
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value + shift) + unit;
                }
            });
            // This stub applies the content text size only from API 29, where
            // NumberPicker.setTextSize exists, while the library sizes its wheels on every
            // version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        mOptions.textSizeContent, context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    mValues[column] = newVal;
                    normalize();
                    updatePickers();
                }
            });
            mPickers[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updatePickers();

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private TextView makeButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeSubmitCancel);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        return button;
    }

    /** Lowest and highest allowed value of column i, given the columns before it. */
    private int[] range(int i) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int j = 0; j < i; j++) {
            atStart &= mValues[j] == mStart[j];
            atEnd &= mValues[j] == mEnd[j];
        }
        int low = atStart ? mStart[i] : LOWEST[i];
        int high = atEnd ? mEnd[i] : HIGHEST[i];
        if (i == 2) {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(mValues[0], mValues[1], 1);
            high = Math.min(high, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return new int[]{low, Math.max(low, high)};
    }

    /** Clamps every column, from year down, into the allowed range. */
    private void normalize() {
        for (int i = 0; i < 6; i++) {
            int[] r = range(i);
            mValues[i] = Math.max(r[0], Math.min(r[1], mValues[i]));
        }
    }

    private void updatePickers() {
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = mPickers[i];
            if (picker == null) continue;
            int[] r = range(i);
            picker.setMinValue(r[0]);
            picker.setMaxValue(r[1]);
            // Changing the range may switch wrapping back on in older NumberPickers.
            picker.setWrapSelectorWheel(false);
            picker.setValue(mValues[i]);
        }
    }

    /** Calls the select listener with the time the columns show. */
    private void returnData() {
        if (mOptions.timeSelectListener == null) return;
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
        // The view argument is always null in this stub, while the library passes the view that
        // was clicked.
        mOptions.timeSelectListener.onTimeSelect(picked.getTime(), null);
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
