/*
 * Butter Knife view binding for NoteTuPianHolder. The constructor looks up each annotated view in
 * the row layout and assigns it to the holder's field, and unbind sets those fields back to null.
 * Binding has to happen before onBindViewHolder touches any view, and unbind can run only once.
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

public class NoteTuPianHolder_ViewBinding implements Unbinder {
  private NoteTuPianHolder target;

  @UiThread
  public NoteTuPianHolder_ViewBinding(NoteTuPianHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id, or if the view is not of
    // the given class. The quoted field name goes into the error message.
    target.moveText = Utils.findRequiredViewAsType(source, R.id.adapter_note_tupian_moveText, "field 'moveText'", TextView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.adapter_note_tupian_deleteText, "field 'deleteText'", TextView.class);
    target.topLabelText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_labelText, "field 'topLabelText'", TextView.class);
    target.topTimeText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_timeText, "field 'topTimeText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_note_tupian_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteTuPianHolder target = this.target;
    // A second unbind throws instead of passing silently. Clearing target first means this binding
    // no longer keeps the holder reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveText = null;
    target.deleteText = null;
    target.topLabelText = null;
    target.topTimeText = null;
    target.image = null;
  }
}
