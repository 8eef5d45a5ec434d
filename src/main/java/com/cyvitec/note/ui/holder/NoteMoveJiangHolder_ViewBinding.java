/*
 * Binds NoteMoveJiangHolder's text view and its selection marker by id under the row root. unbind
 * nulls both fields and the target.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteMoveJiangHolder_ViewBinding implements Unbinder {
  private NoteMoveJiangHolder target;

  public NoteMoveJiangHolder_ViewBinding(NoteMoveJiangHolder target, View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_note_move_contentText, "field 'contentText'", TextView.class);
    // The marker is looked up as a plain View because only its background is changed.
    target.selectView = Utils.findRequiredView(source, R.id.adapter_note_move_selectView, "field 'selectView'");
  }

  @Override
  public void unbind() {
    NoteMoveJiangHolder target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.selectView = null;
  }
}
