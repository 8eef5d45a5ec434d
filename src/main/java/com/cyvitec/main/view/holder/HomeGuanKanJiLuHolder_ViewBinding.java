/*
 * Looks up the name and watched-time TextViews of a HomeGuanKanJiLuHolder in its item view and
 * stores them into the holder's fields; unbind nulls both and throws if called twice.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeGuanKanJiLuHolder_ViewBinding implements Unbinder {
  private HomeGuanKanJiLuHolder target;

  public HomeGuanKanJiLuHolder_ViewBinding(HomeGuanKanJiLuHolder target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.adapter_home_guankanjilu_nameText, "field 'nameText'", TextView.class);
    // The holder's timeText field is bound to the view whose id is
    // adapter_home_guankanjilu_contentText.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.adapter_home_guankanjilu_contentText, "field 'timeText'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeGuanKanJiLuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.timeText = null;
  }
}
