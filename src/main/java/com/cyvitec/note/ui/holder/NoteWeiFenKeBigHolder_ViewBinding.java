/*
 * Butter Knife view binding for NoteWeiFenKeBigHolder. The constructor assigns the four annotated
 * views from the row layout to the holder's fields, and unbind sets them back to null. The
 * constructor has to run before the holder binds data, and unbind can be called only once.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteWeiFenKeBigHolder_ViewBinding implements Unbinder {
  private NoteWeiFenKeBigHolder target;

  @UiThread
  public NoteWeiFenKeBigHolder_ViewBinding(NoteWeiFenKeBigHolder target, View source) {
    this.target = target;

    // This throws if the id is absent from source or the view has another type. The error message
    // names the field.
    target.moveText = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_moveText, "field 'moveText'", TextView.class);
    target.pageText = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_pageText, "field 'pageText'", TextView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_deleteText, "field 'deleteText'", TextView.class);
    target.fengmianImg = Utils.findRequiredViewAsType(source, R.id.adapter_note_weifenke_fengmianImg, "field 'fengmianImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteWeiFenKeBigHolder target = this.target;
    // Calling unbind twice throws. The target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveText = null;
    target.pageText = null;
    target.deleteText = null;
    target.fengmianImg = null;
  }
}
