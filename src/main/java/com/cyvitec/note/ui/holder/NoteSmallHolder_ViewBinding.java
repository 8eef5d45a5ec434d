/*
 * Binds the small-note holder's views. The constructor finds the background and foreground views
 * by id, checks that both are ImageViews and stores them on the holder. Unbind sets both fields to
 * null and throws IllegalStateException if called a second time.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteSmallHolder_ViewBinding implements Unbinder {
  private NoteSmallHolder target;

  public NoteSmallHolder_ViewBinding(NoteSmallHolder target, View source) {
    this.target = target;

    target.bgImage = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_small_bgImage, "field 'bgImage'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.adapter_note_subject_small_mage, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoteSmallHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.image = null;
  }
}
