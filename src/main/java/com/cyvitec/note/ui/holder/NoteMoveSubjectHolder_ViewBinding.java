/*
 * Binds the subject holder's views. The constructor looks up the required text view in the item
 * view and stores it on the holder, and unbind clears it again.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class NoteMoveSubjectHolder_ViewBinding implements Unbinder {
  private NoteMoveSubjectHolder target;

  public NoteMoveSubjectHolder_ViewBinding(NoteMoveSubjectHolder target, View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_note_move_contentText, "field 'contentText'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteMoveSubjectHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
  }
}
