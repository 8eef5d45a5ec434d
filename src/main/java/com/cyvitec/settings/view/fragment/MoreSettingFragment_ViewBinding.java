/*
 * Butter Knife binding for MoreSettingFragment. For each of its three views, the constructor finds
 * it in source, casts it into the matching target field, keeps the view and routes its clicks
 * through a debouncing listener to target.onClick. unbind clears the target's fields first and
 * then uses the kept views to detach the listeners.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class MoreSettingFragment_ViewBinding implements Unbinder {
  private MoreSettingFragment target;

  private View imgBtnEyeView;

  private View imgBtnXiaoyiView;

  private View penTextView;

  /**
   * target is final so the anonymous listeners can call it, while this.target stays reassignable
   * so unbind can null it.
   */
  public MoreSettingFragment_ViewBinding(final MoreSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from the inflated layout, so the layout must contain
    // all three ids.
    view = Utils.findRequiredView(source, R.id.img_btn_eye, "field 'imgBtnEye' and method 'onClick'");
    target.imgBtnEye = Utils.castView(view, R.id.img_btn_eye, "field 'imgBtnEye'", ImageView.class);
    imgBtnEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_xiaoyi, "field 'imgBtnXiaoyi' and method 'onClick'");
    target.imgBtnXiaoyi = Utils.castView(view, R.id.img_btn_xiaoyi, "field 'imgBtnXiaoyi'", ImageView.class);
    imgBtnXiaoyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pen-info text is wired to the same onClick as the two switches, so onClick tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.fragment_setting_pen_info, "field 'penText' and method 'onClick'");
    target.penText = Utils.castView(view, R.id.fragment_setting_pen_info, "field 'penText'", TextView.class);
    penTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreSettingFragment target = this.target;
    // Guards against a second unbind, because this.target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnEye = null;
    target.imgBtnXiaoyi = null;
    target.penText = null;

    // Each listener must be removed before its reference is dropped, or the view would still call
    // into the fragment.
    imgBtnEyeView.setOnClickListener(null);
    imgBtnEyeView = null;
    imgBtnXiaoyiView.setOnClickListener(null);
    imgBtnXiaoyiView = null;
    penTextView.setOnClickListener(null);
    penTextView = null;
  }
}
