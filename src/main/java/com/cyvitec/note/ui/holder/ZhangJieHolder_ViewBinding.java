/*
 * ButterKnife-style binding. The constructor finds the required TextView in source and stores it
 * in the holder's labelText. unbind clears that field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.cyvitec.note.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class ZhangJieHolder_ViewBinding implements Unbinder {
  private ZhangJieHolder target;

  public ZhangJieHolder_ViewBinding(ZhangJieHolder target, View source) {
    this.target = target;

    target.labelText = Utils.findRequiredViewAsType(source, R.id.adapter_mybookmark_labelText, "field 'labelText'", TextView.class);
  }

  @Override
  public void unbind() {
    ZhangJieHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelText = null;
  }
}
