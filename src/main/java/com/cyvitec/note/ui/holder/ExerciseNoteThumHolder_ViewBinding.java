/*
 * Links ExerciseNoteThumHolder's image, layout and selection indicator to their views by ID;
 * selectView is looked up as a plain View with no type cast. unbind nulls all three fields and
 * throws if the bindings are already cleared.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class ExerciseNoteThumHolder_ViewBinding implements Unbinder {
  private ExerciseNoteThumHolder target;

  public ExerciseNoteThumHolder_ViewBinding(ExerciseNoteThumHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_note_image, "field 'image'", ImageView.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.adapter_exercise_note_imgLayout, "field 'imgLayout'", RelativeLayout.class);
    target.selectView = Utils.findRequiredView(source, R.id.adapter_exercise_note_selectView, "field 'selectView'");
  }

  @Override
  public void unbind() {
    ExerciseNoteThumHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.imgLayout = null;
    target.selectView = null;
  }
}
