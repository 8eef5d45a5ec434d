/*
 * Binds FeedbackFragment's input field, photo list and submit button into its fields and sends the
 * button's clicks to the fragment's no-argument onClick(). The button view is kept so that
 * unbind(), which may run only once, can remove its listener.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.settings.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View submitClickView;

  /**
   * source is the root of the fragment's inflated layout; Utils throws if any of the three ids is
   * missing or has the wrong type.
   */
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.feedback_input_edit, "field 'inputEdit'", EditText.class);
    target.photoRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_capture_list, "field 'photoRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_setting_feedback_button, "field 'submitText' and method 'onClick'");
    target.submitText = Utils.castView(view, R.id.fragment_setting_feedback_button, "field 'submitText'", TextView.class);
    submitClickView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps starts at most one
    // submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEdit = null;
    target.photoRecyclerView = null;
    target.submitText = null;

    // Removing the listener releases the anonymous listener that captures the fragment.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
