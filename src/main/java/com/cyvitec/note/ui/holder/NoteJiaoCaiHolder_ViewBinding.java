/*
 * Connects NoteJiaoCaiHolder's five annotated fields to views found by id under the row's root
 * view. unbind nulls those fields and clears the target, so a binding can be released only once.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteJiaoCaiHolder_ViewBinding implements Unbinder {
  private NoteJiaoCaiHolder target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has another type, and names the
   * quoted field in the message.
   */
  public NoteJiaoCaiHolder_ViewBinding(NoteJiaoCaiHolder target, View source) {
    this.target = target;

    target.deleteText = Utils.findRequiredViewAsType(source, R.id.adapter_note_jiaocai_deleteText, "field 'deleteText'", TextView.class);
    target.topLabelText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_labelText, "field 'topLabelText'", TextView.class);
    target.topTimeText = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_top_timeText, "field 'topTimeText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_note_jiaocai_image, "field 'image'", ImageView.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.adapter_note_jiaocai_imageBg, "field 'imageBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoteJiaoCaiHolder target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteText = null;
    target.topLabelText = null;
    target.topTimeText = null;
    target.image = null;
    target.imageBg = null;
  }
}
