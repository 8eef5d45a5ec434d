/*
 * Links KeChengHolder's label field to its TextView by ID. unbind nulls it and throws if the
 * bindings are already cleared.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class KeChengHolder_ViewBinding implements Unbinder {
  private KeChengHolder target;

  public KeChengHolder_ViewBinding(KeChengHolder target, View source) {
    this.target = target;

    target.labelText = Utils.findRequiredViewAsType(source, R.id.adapter_mybookmark_labelText, "field 'labelText'", TextView.class);
  }

  @Override
  public void unbind() {
    KeChengHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelText = null;
  }
}
