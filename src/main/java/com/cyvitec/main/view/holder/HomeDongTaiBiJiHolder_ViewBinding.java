/*
 * Looks up the name, content and time TextViews of a HomeDongTaiBiJiHolder in its item view and
 * stores them into the holder's fields; unbind nulls them again and can run only once.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeDongTaiBiJiHolder_ViewBinding implements Unbinder {
  private HomeDongTaiBiJiHolder target;

  /**
   * Every id must exist in source as a TextView, or binding fails with the quoted field name.
   */
  public HomeDongTaiBiJiHolder_ViewBinding(HomeDongTaiBiJiHolder target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.adapter_home_dongtaibiji_nameText, "field 'nameText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_home_dongtaibiji_contentText, "field 'contentText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.adapter_home_dongtaibiji_timeText, "field 'timeText'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeDongTaiBiJiHolder target = this.target;
    // target is null only after an earlier unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.contentText = null;
    target.timeText = null;
  }
}
