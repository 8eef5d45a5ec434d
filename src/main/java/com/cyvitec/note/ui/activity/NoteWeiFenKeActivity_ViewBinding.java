/*
 * Connects NoteWeiFenKeActivity's fields to views in its layout and routes clicks to
 * onViewClicked. The constructor looks up each view by id in the given root view, casts it and
 * assigns it to the activity field. For six clickable views it also installs a debouncing click
 * listener that forwards to onViewClicked, and keeps each of those views so unbind can detach the
 * listeners later. unbind clears the activity's fields and the listeners, and may run only once.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteWeiFenKeActivity_ViewBinding implements Unbinder {
  private NoteWeiFenKeActivity target;

  /**
   * Each of these six fields holds one clickable view, so unbind can remove its listener after the
   * activity's own field has been cleared.
   */
  private View view7f0b006e;

  private View view7f0b0066;

  private View view7f0b006c;

  private View view7f0b006b;

  private View view7f0b0068;

  private View view7f0b0067;

  @UiThread
  public NoteWeiFenKeActivity_ViewBinding(NoteWeiFenKeActivity target) {
    // With only the activity given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteWeiFenKeActivity_ViewBinding(final NoteWeiFenKeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and is used in the error raised when
    // the id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.activity_note_weifenke_xiaoTuText, "field 'xiaoTuText' and method 'onViewClicked'");
    target.xiaoTuText = Utils.castView(view, R.id.activity_note_weifenke_xiaoTuText, "field 'xiaoTuText'", TextView.class);
    view7f0b006e = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the clicked view on, which
    // onViewClicked uses to tell the six views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_weifenke_daTuText, "field 'daTuText' and method 'onViewClicked'");
    target.daTuText = Utils.castView(view, R.id.activity_note_weifenke_daTuText, "field 'daTuText'", TextView.class);
    view7f0b0066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_weifenke_selectText, "field 'selectText' and method 'onViewClicked'");
    target.selectText = Utils.castView(view, R.id.activity_note_weifenke_selectText, "field 'selectText'", TextView.class);
    view7f0b006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_weifenke_selectAllText, "field 'selectAllText' and method 'onViewClicked'");
    target.selectAllText = Utils.castView(view, R.id.activity_note_weifenke_selectAllText, "field 'selectAllText'", TextView.class);
    view7f0b006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_weifenke_moveText, "field 'moveText' and method 'onViewClicked'");
    target.moveText = Utils.castView(view, R.id.activity_note_weifenke_moveText, "field 'moveText'", TextView.class);
    view7f0b0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_note_weifenke_deleteText, "field 'deleteText' and method 'onViewClicked'");
    target.deleteText = Utils.castView(view, R.id.activity_note_weifenke_deleteText, "field 'deleteText'", TextView.class);
    view7f0b0067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views have no click handler, so only the activity field is set and no reference
    // is kept here.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_note_weifenke_bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_note_weifenke_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nodataLayout = Utils.findRequiredView(source, R.id.activity_note_weifenke_nodataLayout, "field 'nodataLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteWeiFenKeActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a partial unbind counts as done.
    this.target = null;

    target.xiaoTuText = null;
    target.daTuText = null;
    target.selectText = null;
    target.selectAllText = null;
    target.moveText = null;
    target.deleteText = null;
    target.bottomLayout = null;
    target.recyclerView = null;
    target.nodataLayout = null;

    // Detaching each listener drops its reference to the activity, and the view reference is then
    // released.
    view7f0b006e.setOnClickListener(null);
    view7f0b006e = null;
    view7f0b0066.setOnClickListener(null);
    view7f0b0066 = null;
    view7f0b006c.setOnClickListener(null);
    view7f0b006c = null;
    view7f0b006b.setOnClickListener(null);
    view7f0b006b = null;
    view7f0b0068.setOnClickListener(null);
    view7f0b0068 = null;
    view7f0b0067.setOnClickListener(null);
    view7f0b0067 = null;
  }
}
