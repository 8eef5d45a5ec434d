/*
 * Connects SelectImageActivity's title, confirm and grid fields to views found by id under a root
 * view, and routes taps on the title and confirm text to its onViewClicked. unbind reverses both
 * steps. The clickable views are also kept in their own fields so that unbind can still detach
 * their listeners after the activity's fields are nulled.
 */
package com.cyvitec.note.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.note.R;

public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  private View view7f0b0072;

  private View view7f0b006f;

  @UiThread
  public SelectImageActivity_ViewBinding(SelectImageActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectImageActivity_ViewBinding(final SelectImageActivity target, View source) {
    this.target = target;

    View view;
    // Lookup throws an exception naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.activity_select_image_titleText, "field 'titleText' and method 'onViewClicked'");
    target.titleText = Utils.castView(view, R.id.activity_select_image_titleText, "field 'titleText'", TextView.class);
    view7f0b0072 = view;
    // The debouncing listener suppresses a repeat click that arrives in quick succession, so
    // onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_select_image_confrimText, "field 'confrimText' and method 'onViewClicked'");
    target.confrimText = Utils.castView(view, R.id.activity_select_image_confrimText, "field 'confrimText'", TextView.class);
    view7f0b006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.activity_select_image_recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImageActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.confrimText = null;
    target.recyclerview = null;

    // Listeners are cleared so the views no longer reference the activity through the click
    // callbacks.
    view7f0b0072.setOnClickListener(null);
    view7f0b0072 = null;
    view7f0b006f.setOnClickListener(null);
    view7f0b006f = null;
  }
}
