/*
 * Binds the views of a note-recording screen onto fields of a NoteRecordActivity and routes clicks
 * on five of them to the activity's methods, using Butter Knife helpers. The constructor looks
 * each id up under a source view and casts it to the field's type. For each clickable view it also
 * keeps the view in a private field so that unbind can later detach its listener. unbind may run
 * once after construction; it nulls every field it set and removes every listener it added.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

/**
 * Holds the bound activity and the five clickable views; target also serves as the "still bound"
 * flag that unbind checks.
 */
public class NoteRecordActivity_ViewBinding implements Unbinder {
  private NoteRecordActivity target;

  private View view5f020052;

  private View view5f020051;

  private View view5f020053;

  private View view5f020056;

  private View view5f020055;

  public NoteRecordActivity_ViewBinding(NoteRecordActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing under source or has the wrong type, so a
   * layout lacking any of these views fails here rather than later with a null field.
   */
  public NoteRecordActivity_ViewBinding(final NoteRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mScreenShotRecycleView = Utils.findRequiredViewAsType(source, R.id.screenshot_listview, "field 'mScreenShotRecycleView'", RecyclerView.class);
    target.mNoteRecycleView = Utils.findRequiredViewAsType(source, R.id.note_listview, "field 'mNoteRecycleView'", RecyclerView.class);
    // The same view is both assigned to mCurrImg and wired to toPlayActivity; findRequiredView
    // fetches it once and castView narrows it to ImageView.
    view = Utils.findRequiredView(source, R.id.curr_img, "field 'mCurrImg' and method 'toPlayActivity'");
    target.mCurrImg = Utils.castView(view, R.id.curr_img, "field 'mCurrImg'", ImageView.class);
    // Kept so unbind can clear this listener; without it the view would keep calling into the
    // activity after unbinding.
    view5f020052 = view;
    // The debouncing listener drops clicks that arrive before the previous debounced click has
    // been released, so a quick double tap runs toPlayActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPlayActivity();
      }
    });
    target.mAddImgView = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'mAddImgView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_note, "field 'mAddNote' and method 'addNote'");
    target.mAddNote = Utils.castView(view, R.id.add_note, "field 'mAddNote'", TextView.class);
    view5f020053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNote();
      }
    });
    target.mNoteImgRl = Utils.findRequiredViewAsType(source, R.id.right_note_rl, "field 'mNoteImgRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_note_view, "field 'mNoteImgBackView' and method 'finishImg'");
    target.mNoteImgBackView = Utils.castView(view, R.id.back_note_view, "field 'mNoteImgBackView'", ImageView.class);
    view5f020051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishImg();
      }
    });
    target.mRight_bot = Utils.findRequiredViewAsType(source, R.id.right_note_rl_bot, "field 'mRight_bot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.save_note, "field 'mSaveNoteView' and method 'saveNote'");
    target.mSaveNoteView = Utils.castView(view, R.id.save_note, "field 'mSaveNoteView'", TextView.class);
    view5f020056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_note, "field 'mClearNoteView' and method 'clearNote'");
    target.mClearNoteView = Utils.castView(view, R.id.clear_note, "field 'mClearNoteView'", TextView.class);
    view5f020055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearNote();
      }
    });
    target.mShowImgParView = Utils.findRequiredViewAsType(source, R.id.img_parent_view, "field 'mShowImgParView'", RelativeLayout.class);
    target.mInputNoteView = Utils.findRequiredViewAsType(source, R.id.input_note_view, "field 'mInputNoteView'", EditText.class);
    // These four are bound as plain View with no cast, so any widget type in the layout is
    // accepted for these ids.
    target.vContentlabel = Utils.findRequiredView(source, R.id.view_note_contentLabel, "field 'vContentlabel'");
    target.vAddlabel = Utils.findRequiredView(source, R.id.view_noteAdd_contentLabel, "field 'vAddlabel'");
    target.vAddlabel1 = Utils.findRequiredView(source, R.id.view_add_contentLabel, "field 'vAddlabel1'");
    target.vAddlabel2 = Utils.findRequiredView(source, R.id.view_note_contentLabel1, "field 'vAddlabel2'");
  }

  @Override
  public void unbind() {
    // Reads target and then clears it first, so a second unbind call sees null and throws instead
    // of running against a released activity.
    NoteRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScreenShotRecycleView = null;
    target.mNoteRecycleView = null;
    target.mCurrImg = null;
    target.mAddImgView = null;
    target.mAddNote = null;
    target.mNoteImgRl = null;
    target.mNoteImgBackView = null;
    target.mRight_bot = null;
    target.mSaveNoteView = null;
    target.mClearNoteView = null;
    target.mShowImgParView = null;
    target.mInputNoteView = null;
    target.vContentlabel = null;
    target.vAddlabel = null;
    target.vAddlabel1 = null;
    target.vAddlabel2 = null;

    // Listeners are removed so the retained views no longer invoke methods on the activity, and
    // only then are the references dropped.
    view5f020052.setOnClickListener(null);
    view5f020052 = null;
    view5f020053.setOnClickListener(null);
    view5f020053 = null;
    view5f020051.setOnClickListener(null);
    view5f020051 = null;
    view5f020056.setOnClickListener(null);
    view5f020056 = null;
    view5f020055.setOnClickListener(null);
    view5f020055 = null;
  }
}
