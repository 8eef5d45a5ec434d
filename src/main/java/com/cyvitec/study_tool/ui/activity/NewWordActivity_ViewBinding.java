/*
 * Binds NewWordActivity's view fields by id and routes clicks on the PDF-print and sort views to
 * onViewClicked through debouncing listeners. unbind reverses this: it nulls each bound field,
 * removes both click listeners, and throws if called a second time.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvitec.study_tool.R;

public class NewWordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the already-unbound marker.
   */
  private NewWordActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View pdfPrintClickView;

  private View sortClickView;

  public NewWordActivity_ViewBinding(NewWordActivity target) {
    // Searches from the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewWordActivity_ViewBinding(final NewWordActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the layout lacks the id or the view has another type.
    target.cbShowWord = Utils.findRequiredViewAsType(source, R.id.cb_show_word, "field 'cbShowWord'", CheckBox.class);
    target.cbShowTranslation = Utils.findRequiredViewAsType(source, R.id.cb_show_translation, "field 'cbShowTranslation'", CheckBox.class);
    // One lookup serves both the field and the click wiring, and the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_pdf_print, "field 'tvPdfPrint' and method 'onViewClicked'");
    target.tvPdfPrint = Utils.castView(view, R.id.tv_pdf_print, "field 'tvPdfPrint'", TextView.class);
    pdfPrintClickView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'onViewClicked'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    sortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvNewWord = Utils.findRequiredViewAsType(source, R.id.rv_new_word, "field 'rvNewWord'", RecyclerView.class);
    target.srlNewWord = Utils.findRequiredViewAsType(source, R.id.srl_new_word, "field 'srlNewWord'", SmartRefreshLayout.class);
    target.rlNoNewWord = Utils.findRequiredViewAsType(source, R.id.rl_no_new_word, "field 'rlNoNewWord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbShowWord = null;
    target.cbShowTranslation = null;
    target.tvPdfPrint = null;
    target.tvSort = null;
    target.rvNewWord = null;
    target.srlNewWord = null;
    target.rlNoNewWord = null;

    pdfPrintClickView.setOnClickListener(null);
    pdfPrintClickView = null;
    sortClickView.setOnClickListener(null);
    sortClickView = null;
  }
}
