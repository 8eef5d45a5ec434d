/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project.
 * It holds only the members the app calls.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Settings of a picker, set field by field before the picker view is made. */
public class PickerOptions {

    /** The time (date) picker, the only kind this stand-in has. */
    public static final int TYPE_PICKER_TIME = 2;

    /** The activity the picker dialog shows over. */
    public Context context;

    /** Which columns show: year, month, day, hour, minute, second. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};

    public int textColorConfirm = 0xff057dff;
    public int textColorCancel = 0xff057dff;
    /** In sp. */
    public int textSizeSubmitCancel = 17;
    /** In sp. */
    public int textSizeContent = 18;

    /** The earliest and latest times that can be picked; null leaves that end open. */
    public Calendar startDate;
    public Calendar endDate;
    /** The time shown first; null shows now. */
    public Calendar date;

    public OnTimeSelectListener timeSelectListener;

    /**
     * buildType is ignored in this stub, unlike the library, whose constructor picks the options
     * or the time layout from it.
     */
    public PickerOptions(int buildType) {
        // Only TYPE_PICKER_TIME is supported; the argument is kept for call compatibility.
    }
}
