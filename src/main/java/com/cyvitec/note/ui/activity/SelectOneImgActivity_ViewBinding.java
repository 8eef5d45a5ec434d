/*
 * Connects SelectOneImgActivity's title, toggle icon and pager fields to views found by id under a
 * root view. It routes taps on the title, toggle icon and confirm text to the single
 * onViewClicked, which tells them apart by view id. The confirm text gets only a listener, not a
 * field. unbind nulls the three fields, detaches all three listeners, and may run only once.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class SelectOneImgActivity_ViewBinding implements Unbinder {
  private SelectOneImgActivity target;

  private View view7f0b0072;

  private View view7f0b0070;

  private View view7f0b006f;

  @UiThread
  public SelectOneImgActivity_ViewBinding(SelectOneImgActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectOneImgActivity_ViewBinding(final SelectOneImgActivity target, View source) {
    this.target = target;

    View view;
    // Lookup throws an exception naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.activity_select_image_titleText, "field 'titleText' and method 'onViewClicked'");
    target.titleText = Utils.castView(view, R.id.activity_select_image_titleText, "field 'titleText'", TextView.class);
    view7f0b0072 = view;
    // The debouncing listener suppresses repeat clicks in quick succession, so a double tap does
    // not toggle or confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_select_image_one_selectImg, "field 'selectImg' and method 'onViewClicked'");
    target.selectImg = Utils.castView(view, R.id.activity_select_image_one_selectImg, "field 'selectImg'", ImageView.class);
    view7f0b0070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_select_image_viewpager, "field 'mViewPager'", ViewPager.class);
    // Looked up only to attach the click listener. The view is kept solely so unbind can detach
    // it.
    view = Utils.findRequiredView(source, R.id.activity_select_image_confrimText, "method 'onViewClicked'");
    view7f0b006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOneImgActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.selectImg = null;
    target.mViewPager = null;

    // Listeners are cleared so the views no longer reference the activity through the click
    // callbacks.
    view7f0b0072.setOnClickListener(null);
    view7f0b0072 = null;
    view7f0b0070.setOnClickListener(null);
    view7f0b0070 = null;
    view7f0b006f.setOnClickListener(null);
    view7f0b006f = null;
  }
}
