/*
 * Links ExercuseNotedetilHolder's three text fields and image field to their views by ID, checking
 * each type. If a view is missing, construction fails. unbind nulls every bound field and throws
 * if called again after the bindings are cleared.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class ExercuseNotedetilHolder_ViewBinding implements Unbinder {
  private ExercuseNotedetilHolder target;

  public ExercuseNotedetilHolder_ViewBinding(ExercuseNotedetilHolder target, View source) {
    this.target = target;

    target.messageText = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_note_detil_messageText, "field 'messageText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_note_detil_timeText, "field 'timeText'", TextView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_note_detil_deleteText, "field 'deleteText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_note_detil_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExercuseNotedetilHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
    target.timeText = null;
    target.deleteText = null;
    target.image = null;
  }
}
