/*
 * Finds NoteMoveHolder's one text view by id under the row root and assigns it. unbind nulls the
 * field and may run only once.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteMoveHolder_ViewBinding implements Unbinder {
  private NoteMoveHolder target;

  public NoteMoveHolder_ViewBinding(NoteMoveHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_note_move_contentText, "field 'contentText'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteMoveHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
  }
}
