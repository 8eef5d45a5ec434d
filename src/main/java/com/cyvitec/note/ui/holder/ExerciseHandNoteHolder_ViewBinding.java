/*
 * Links ExerciseHandNoteHolder's two image fields to their views by ID; a missing or wrongly typed
 * view fails at construction. unbind nulls the fields and refuses a second call.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class ExerciseHandNoteHolder_ViewBinding implements Unbinder {
  private ExerciseHandNoteHolder target;

  public ExerciseHandNoteHolder_ViewBinding(ExerciseHandNoteHolder target, View source) {
    this.target = target;

    target.bgImage = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_handnote_bgImage, "field 'bgImage'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_handnote_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExerciseHandNoteHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.image = null;
  }
}
