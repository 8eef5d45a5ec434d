/*
 * Binds the volume holder's views. The constructor finds the required text view and the two plain
 * views in the item view and assigns them to the holder's fields, and unbind sets all three to
 * null. Calling unbind a second time throws IllegalStateException.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteMoveVolumeHolder_ViewBinding implements Unbinder {
  private NoteMoveVolumeHolder target;

  public NoteMoveVolumeHolder_ViewBinding(NoteMoveVolumeHolder target, View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_note_move_contentText, "field 'contentText'", TextView.class);
    target.selectView = Utils.findRequiredView(source, R.id.adapter_note_move_selectView, "field 'selectView'");
    target.selectViewLayout = Utils.findRequiredView(source, R.id.adapter_note_move_selectViewLayout, "field 'selectViewLayout'");
  }

  @Override
  public void unbind() {
    NoteMoveVolumeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.contentText = null;
    target.selectView = null;
    target.selectViewLayout = null;
  }
}
