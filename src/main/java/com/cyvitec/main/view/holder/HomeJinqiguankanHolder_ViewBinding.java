/*
 * Looks up the subject icon, the name TextView and the watch-record TextView of a
 * HomeJinqiguankanHolder in its item view and stores them into the holder's fields; unbind nulls
 * all three and may run only once.
 */
package com.cyvitec.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.main.R;

public class HomeJinqiguankanHolder_ViewBinding implements Unbinder {
  private HomeJinqiguankanHolder target;

  public HomeJinqiguankanHolder_ViewBinding(HomeJinqiguankanHolder target, View source) {
    this.target = target;

    // Each id must exist in source with the matching type, ImageView or TextView, or binding fails
    // with the quoted field name.
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.adapter_home_jinqiguankan_img, "field 'courseImg'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.adapter_home_jinqiguankan_nameText, "field 'nameText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_home_jinqiguankan_jiluText, "field 'contentText'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeJinqiguankanHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseImg = null;
    target.nameText = null;
    target.contentText = null;
  }
}
