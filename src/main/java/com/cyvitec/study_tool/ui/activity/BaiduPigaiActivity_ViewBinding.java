/*
 * Connects the views of the grading screen's layout to BaiduPigaiActivity's fields and routes
 * clicks on tv_composition to onClickView. Lookups start from the window's decor view or from a
 * given root, and each must find a view of the declared type or construction fails. unbind clears
 * the fields and the click listener, and it may be called only once.
 */
package com.cyvitec.study_tool.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.ui.wiget.CirclePercentView;

public class BaiduPigaiActivity_ViewBinding implements Unbinder {
  private BaiduPigaiActivity target;

  /**
   * The clicked view is kept so unbind can remove its listener. The activity's tv_composition
   * field is cleared separately.
   */
  private View viewSource;

  public BaiduPigaiActivity_ViewBinding(BaiduPigaiActivity target) {
    // Binding from the decor view requires the activity's content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public BaiduPigaiActivity_ViewBinding(final BaiduPigaiActivity target, View source) {
    this.target = target;

    target.pc_collection = Utils.findRequiredViewAsType(source, R.id.pc_collection, "field 'pc_collection'", CirclePercentView.class);
    target.composition_appraise_content = Utils.findRequiredViewAsType(source, R.id.composition_appraise_content, "field 'composition_appraise_content'", EditText.class);
    target.sixiang_star = Utils.findRequiredViewAsType(source, R.id.sixiang_star, "field 'sixiang_star'", RatingBar.class);
    target.sixiang_content = Utils.findRequiredViewAsType(source, R.id.sixiang_content, "field 'sixiang_content'", TextView.class);
    target.biaoda_star = Utils.findRequiredViewAsType(source, R.id.biaoda_star, "field 'biaoda_star'", RatingBar.class);
    target.biaoda_content = Utils.findRequiredViewAsType(source, R.id.biaoda_content, "field 'biaoda_content'", TextView.class);
    target.pianzhang_star = Utils.findRequiredViewAsType(source, R.id.pianzhang_star, "field 'pianzhang_star'", RatingBar.class);
    // The field pianzhang_content is bound to the id pianzhagn_content, so renaming either side
    // needs the other kept in step.
    target.pianzhang_content = Utils.findRequiredViewAsType(source, R.id.pianzhagn_content, "field 'pianzhang_content'", TextView.class);
    target.tongshun_star = Utils.findRequiredViewAsType(source, R.id.tongshun_star, "field 'tongshun_star'", RatingBar.class);
    target.tongshun_content = Utils.findRequiredViewAsType(source, R.id.tongshun_content, "field 'tongshun_content'", TextView.class);
    target.rich_remind = Utils.findRequiredViewAsType(source, R.id.rich_remind, "field 'rich_remind'", TextView.class);
    target.para_remind = Utils.findRequiredViewAsType(source, R.id.para_remind, "field 'para_remind'", TextView.class);
    target.topic_remind = Utils.findRequiredViewAsType(source, R.id.topic_remind, "field 'topic_remind'", TextView.class);
    target.fluent_remind = Utils.findRequiredViewAsType(source, R.id.fluent_remind, "field 'fluent_remind'", TextView.class);
    target.composition_appraise_title = Utils.findRequiredViewAsType(source, R.id.composition_appraise_title, "field 'composition_appraise_title'", TextView.class);
    target.tv_composition = Utils.findRequiredViewAsType(source, R.id.tv_composition, "field 'tv_composition'", TextView.class);
    // These two are bound as plain Views, so no cast check is made; only their presence is
    // required.
    target.layout_bottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
    target.layout_left = Utils.findRequiredView(source, R.id.layout_left, "field 'layout_left'");
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    // tv_composition is looked up a second time as the click source. The quoted text names the
    // method in the error if the view is missing.
    viewSource = Utils.findRequiredView(source, R.id.tv_composition, "method 'onClickView'");
    // DebouncingOnClickListener ignores clicks that follow the first before the main thread next
    // gets to run, so a quick double tap reaches onClickView once.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
  }

  @Override
  public void unbind() {
    BaiduPigaiActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pc_collection = null;
    target.composition_appraise_content = null;
    target.sixiang_star = null;
    target.sixiang_content = null;
    target.biaoda_star = null;
    target.biaoda_content = null;
    target.pianzhang_star = null;
    target.pianzhang_content = null;
    target.tongshun_star = null;
    target.tongshun_content = null;
    target.rich_remind = null;
    target.para_remind = null;
    target.topic_remind = null;
    target.fluent_remind = null;
    target.composition_appraise_title = null;
    target.tv_composition = null;
    target.layout_bottom = null;
    target.layout_left = null;
    target.tv_title_text = null;

    // Removing the listener stops clicks from reaching an activity whose view fields are already
    // null.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
