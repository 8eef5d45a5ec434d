/*
 * Looks up the bar view and the subject TextView of a HomeHaoShiFenBuHolder in its item view and
 * stores them into the holder's fields; unbind nulls both and fails on a second call.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeHaoShiFenBuHolder_ViewBinding implements Unbinder {
  private HomeHaoShiFenBuHolder target;

  public HomeHaoShiFenBuHolder_ViewBinding(HomeHaoShiFenBuHolder target, View source) {
    this.target = target;

    // The bar is bound as a plain View, because only its background and layout height are changed.
    target.baifenbiView = Utils.findRequiredView(source, R.id.adapter_home_haoshifenbu_baifenbiView, "field 'baifenbiView'");
    target.subText = Utils.findRequiredViewAsType(source, R.id.adapter_home_haoshifenbu_subText, "field 'subText'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeHaoShiFenBuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baifenbiView = null;
    target.subText = null;
  }
}
