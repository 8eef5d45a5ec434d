/*
 * Binds the views of a note-subject screen onto fields of a NoteSubjectActivity and sends clicks
 * on eleven text views to one handler, onViewClicked, passing it the clicked view. The constructor
 * finds each id under a source view and casts it to the field type. Each clickable view is also
 * kept in a private field so unbind can detach its listener. After the clickable views it binds
 * two RecyclerViews, a ViewGroup and a plain View, none with listeners. unbind may run only once
 * after construction and undoes both the field assignments and the listeners.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

/**
 * One field per clickable view is needed because unbind nulls the target's own fields before
 * removing listeners, so the views must still be reachable from here.
 */
public class NoteSubjectActivity_ViewBinding implements Unbinder {
  private NoteSubjectActivity target;

  private View view5f02004c;

  private View view5f02004a;

  private View view5f02004e;

  private View view5f020052;

  private View view5f02004b;

  private View view5f02004d;

  private View view5f020053;

  private View view5f020051;

  private View view5f02004f;

  private View view5f020050;

  private View view5f02004b1;

  public NoteSubjectActivity_ViewBinding(NoteSubjectActivity target) {
    // The decor view is the lookup root, covering the whole content layout of the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any required id that is absent under source, or whose view is not of the requested type, makes
   * the lookup throw, so a mismatched layout fails at bind time.
   */
  public NoteSubjectActivity_ViewBinding(final NoteSubjectActivity target, View source) {
    this.target = target;

    View view;
    // modeText is found once as a plain View and cast to TextView for the field, and the same
    // instance gets the click listener.
    view = Utils.findRequiredView(source, R.id.activity_note_subject_modeText, "field 'modeText' and method 'onViewClicked'");
    target.modeText = Utils.castView(view, R.id.activity_note_subject_modeText, "field 'modeText'", TextView.class);
    view5f02004c = view;
    // The debouncing listener discards a click that comes before the previous debounced click has
    // been released, so rapid double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was tapped; because all eleven clickable views share this handler,
        // onViewClicked must tell them apart from that argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_jiaocaiText, "field 'jiaocaiText' and method 'onViewClicked'");
    target.jiaocaiText = Utils.castView(view, R.id.activity_note_subject_jiaocaiText, "field 'jiaocaiText'", TextView.class);
    view5f02004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_tupianText, "field 'tupianText' and method 'onViewClicked'");
    target.tupianText = Utils.castView(view, R.id.activity_note_subject_tupianText, "field 'tupianText'", TextView.class);
    view5f02004e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_shougaoText, "field 'shougaoText' and method 'onViewClicked'");
    target.shougaoText = Utils.castView(view, R.id.activity_note_subject_shougaoText, "field 'shougaoText'", TextView.class);
    view5f020052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_kuaizhaoText, "field 'kuaizhaoText' and method 'onViewClicked'");
    target.kuaizhaoText = Utils.castView(view, R.id.activity_note_subject_kuaizhaoText, "field 'kuaizhaoText'", TextView.class);
    view5f02004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_timeText, "field 'timeText' and method 'onViewClicked'");
    target.timeText = Utils.castView(view, R.id.activity_note_subject_timeText, "field 'timeText'", TextView.class);
    view5f02004d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_zhishidianText, "field 'zhishidianText' and method 'onViewClicked'");
    target.zhishidianText = Utils.castView(view, R.id.activity_note_subject_zhishidianText, "field 'zhishidianText'", TextView.class);
    view5f020053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_yemaText, "field 'yemaText' and method 'onViewClicked'");
    target.yemaText = Utils.castView(view, R.id.activity_note_subject_yemaText, "field 'yemaText'", TextView.class);
    view5f020051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_fanhuiText, "field 'fanhuiText' and method 'onViewClicked'");
    target.fanhuiText = Utils.castView(view, R.id.activity_note_subject_fanhuiText, "field 'fanhuiText'", TextView.class);
    view5f02004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_subject_addNoteText, "field 'addImgNoteText' and method 'onViewClicked'");
    target.addImgNoteText = Utils.castView(view, R.id.activity_note_subject_addNoteText, "field 'addImgNoteText'", TextView.class);
    view5f020050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the eleventh clickable view; its reference is kept in view5f02004b1 and its listener
    // is the last one cleared in unbind.
    view = Utils.findRequiredView(source, R.id.activity_note_subject_labelText, "field 'subjectLabelText' and method 'onViewClicked'");
    target.subjectLabelText = Utils.castView(view, R.id.activity_note_subject_labelText, "field 'subjectLabelText'", TextView.class);
    view5f02004b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four are bound without listeners; labelView uses findRequiredView with no cast, so any
    // widget type is accepted for it.
    target.subjectLabelRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_note_subject_labelRecyclerView, "field 'subjectLabelRecyclerView'", RecyclerView.class);
    target.noteRecyclerview = Utils.findRequiredViewAsType(source, R.id.activity_note_subject_recyclerview, "field 'noteRecyclerview'", RecyclerView.class);
    // leftLayout is typed as ViewGroup, so the layout may use any container class for this id.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.activity_note_subject_leftLayout, "field 'leftLayout'", ViewGroup.class);
    target.labelView = Utils.findRequiredView(source, R.id.activity_note_subject_label, "field 'labelView'");
  }

  @Override
  public void unbind() {
    // target is read and then nulled first, so a second unbind call finds null and throws
    // IllegalStateException rather than clearing a released activity twice.
    NoteSubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views, and any later access to
    // them in the activity sees null.
    target.modeText = null;
    target.jiaocaiText = null;
    target.tupianText = null;
    target.shougaoText = null;
    target.kuaizhaoText = null;
    target.timeText = null;
    target.zhishidianText = null;
    target.yemaText = null;
    target.fanhuiText = null;
    target.addImgNoteText = null;
    target.subjectLabelText = null;
    target.subjectLabelRecyclerView = null;
    target.noteRecyclerview = null;
    target.leftLayout = null;
    target.labelView = null;

    // Each listener is removed before its reference is dropped, so none of the eleven views can
    // call onViewClicked on the activity after unbinding.
    view5f02004c.setOnClickListener(null);
    view5f02004c = null;
    view5f02004a.setOnClickListener(null);
    view5f02004a = null;
    view5f02004e.setOnClickListener(null);
    view5f02004e = null;
    view5f020052.setOnClickListener(null);
    view5f020052 = null;
    view5f02004b.setOnClickListener(null);
    view5f02004b = null;
    view5f02004d.setOnClickListener(null);
    view5f02004d = null;
    view5f020053.setOnClickListener(null);
    view5f020053 = null;
    view5f020051.setOnClickListener(null);
    view5f020051 = null;
    view5f02004f.setOnClickListener(null);
    view5f02004f = null;
    view5f020050.setOnClickListener(null);
    view5f020050 = null;
    view5f02004b1.setOnClickListener(null);
    view5f02004b1 = null;
  }
}
