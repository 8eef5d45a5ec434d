/*
 * Holds the note module's shared keys and a static hand-off for moving notes. gotoMoveNoteActivity
 * stores the chosen notes in selectTextBookList and opens NoteMoveActivity from the top activity,
 * passing the ids and type as extras. NoteMovePresenter.copyUserNote later reads the notes back
 * from that field rather than from the intent.
 */
package com.cyvitec.note.constant;

import android.app.Activity;
import android.content.Intent;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.note.R;
import com.cyvitec.note.ui.activity.NoteMoveActivity;

import java.util.ArrayList;
import java.util.List;

public class ConstantUtil {

    public static final String RXBUS_onSelectImage = "onSelectImage";
    public static final String RXBUS_onMoveNote = "onmovenote";

    public static final String Hawk_Note_Mode_Small = "note_mode_small";

    public static List<TextBookNoteBean> selectTextBookList;

    public static void gotoMoveNoteActivity(String noteIds, int noteType, ArrayList<TextBookNoteBean> selectedNotes) {
        Activity curActivity = Global.Companion.getTopActivity();
        // Assigned before the null check, so the list is kept even when no activity is on top and
        // nothing starts.
        selectTextBookList = selectedNotes;
        if (curActivity != null){
            Intent intent = new Intent(curActivity, NoteMoveActivity.class);
            intent.putExtra("noteId",noteIds);
            intent.putExtra("noteType",noteType);
            curActivity.startActivity(intent);
        }
    }

    /**
     * Eleven drawable ids whose order is their only mapping, so inserting one shifts every later
     * index.
     */
    public static final int[] sAllSubjectBigFengMianId = new int[]{
            R.drawable.fengmian_big_yuwen,
            R.drawable.fengmian_big_shuxue,
            R.drawable.fengmian_big_yingyu,
            R.drawable.fengmian_big_wuli,
            R.drawable.fengmian_big_huaxue,
            R.drawable.fengmian_big_shengwu,
            R.drawable.fengmian_big_lishi,
            R.drawable.fengmian_big_dili,
            R.drawable.fengmian_big_zhengzhi,
            R.drawable.fengmian_big_gaobaobiji,
            R.drawable.fengmian_big_guihuabiji
    };

}
