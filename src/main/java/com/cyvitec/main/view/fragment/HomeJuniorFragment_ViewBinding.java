/*
 * Finds the views of a HomeJuniorFragment inside the given root view, stores them into the
 * fragment's fields, and attaches debounced click listeners that forward taps to the fragment's
 * onViewClicked, goToGuanKanJiLu and goToStudyReport methods. The constructor does all of the
 * binding at once, and unbind undoes it by nulling every fragment field and detaching every
 * listener. Each clickable view is also kept in a field of this class, because most of them are
 * never stored on the fragment and unbind must still reach them. unbind works only once; a second
 * call throws.
 */
package com.cyvitec.main.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.main.R;
import com.cyvitec.main.view.wiget.Banner;

public class HomeJuniorFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HomeJuniorFragment target;

  /**
   * This field and the five like it hold the clickable views only so that unbind can remove their
   * listeners; nothing else reads them.
   */
  private View view7f0b00c8;

  private View view7f0b00da;

  private View view7f0b00ee;

  private View view7f0b00d1;

  private View view7f0b00d0;

  private View view7f0b00c9;

  /**
   * source must contain every id looked up below. Utils.findRequiredView fails with an error
   * naming the field or method in the quoted description if an id is missing, so a layout change
   * that drops one of these views breaks binding at once.
   */
  public HomeJuniorFragment_ViewBinding(final HomeJuniorFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view in turn.
    View view;
    target.scoreEmptyLayout = Utils.findRequiredView(source, R.id.goal_empty, "field 'scoreEmptyLayout'");
    target.scoreLayout = Utils.findRequiredView(source, R.id.total_score, "field 'scoreLayout'");
    target.topDayText = Utils.findRequiredViewAsType(source, R.id.fragment_home_top_dayText, "field 'topDayText'", TextView.class);
    target.topMessageText = Utils.findRequiredViewAsType(source, R.id.fragment_home_top_messageText, "field 'topMessageText'", TextView.class);
    // addPlanText is both a field and a click target, so it is found once, cast to TextView for
    // the field, and the same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_home_middle1_addPlanText, "field 'addPlanText' and method 'onViewClicked'");
    target.addPlanText = Utils.castView(view, R.id.fragment_home_middle1_addPlanText, "field 'addPlanText'", TextView.class);
    view7f0b00c9 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been dispatched, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onViewClicked can serve all three views wired to
        // it here.
        target.onViewClicked(p0);
      }
    });
    target.planNodataLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_planNodataLayout, "field 'planNodataLayout'", LinearLayout.class);
    target.planRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_planRecyclerview, "field 'planRecyclerview'", RecyclerView.class);
    target.xuexitianshuText = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_xuexitianshuText, "field 'xuexitianshuText'", TextView.class);
    target.xuexishichangText = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_xuexishichangText, "field 'xuexishichangText'", TextView.class);
    target.xuexishichangLabelText = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_xuexishichangLabelText, "field 'xuexishichangLabelText'", TextView.class);
    target.haoshiRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_haoshiRecyclerview, "field 'haoshiRecyclerview'", RecyclerView.class);
    target.jiluTimeRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle2_jiluTimeRecycler, "field 'jiluTimeRecycler'", RecyclerView.class);
    target.guankanjiluNodataLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle2_jiluNodataLayout, "field 'guankanjiluNodataLayout'", LinearLayout.class);
    target.guankanjiluRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle2_jiluRecyclerview, "field 'guankanjiluRecyclerview'", RecyclerView.class);
    target.jinqiguankanRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle2_jinqiRecyclerView, "field 'jinqiguankanRecycler'", RecyclerView.class);
    target.dongtaibijiNodataLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle2_dongtaibijiNodataLayout, "field 'dongtaibijiNodataLayout'", LinearLayout.class);
    target.dongtaibijiRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle2_dongtaibijiRecyclerview, "field 'dongtaibijiRecyclerview'", RecyclerView.class);
    target.zhinnegbijiRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_botton_zhinnegbijiRecyclerView, "field 'zhinnegbijiRecyclerView'", RecyclerView.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_top_banner, "field 'bannerLayout'", Banner.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.rvGoal = Utils.findRequiredViewAsType(source, R.id.rv_goal, "field 'rvGoal'", RecyclerView.class);
    // This view and the goal_add view below are not stored on the fragment; only this class keeps
    // a reference to them.
    view = Utils.findRequiredView(source, R.id.fragment_home_gaokaomubiao, "method 'onViewClicked'");
    view7f0b00c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goal_add, "method 'onViewClicked'");
    view7f0b00ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // goToGuanKanJiLu takes no argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.fragment_home_middle2_guankanjilu, "method 'goToGuanKanJiLu'");
    view7f0b00da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToGuanKanJiLu();
      }
    });
    // Both this layout and the report layout below go to goToStudyReport, so either area opens the
    // same action.
    view = Utils.findRequiredView(source, R.id.fragment_home_middle1_rightLayout, "method 'goToStudyReport'");
    view7f0b00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStudyReport(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_middle1_reportLayout, "method 'goToStudyReport'");
    view7f0b00d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStudyReport(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeJuniorFragment target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a later call fails at the guard
    // above.
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from keeping the old view tree alive
    // after unbinding.
    target.scoreEmptyLayout = null;
    target.scoreLayout = null;
    target.topDayText = null;
    target.topMessageText = null;
    target.addPlanText = null;
    target.planNodataLayout = null;
    target.planRecyclerview = null;
    target.xuexitianshuText = null;
    target.xuexishichangText = null;
    target.xuexishichangLabelText = null;
    target.haoshiRecyclerview = null;
    target.jiluTimeRecycler = null;
    target.guankanjiluNodataLayout = null;
    target.guankanjiluRecyclerview = null;
    target.jinqiguankanRecycler = null;
    target.dongtaibijiNodataLayout = null;
    target.dongtaibijiRecyclerview = null;
    target.zhinnegbijiRecyclerView = null;
    target.bannerLayout = null;
    target.mRefreshLayout = null;
    target.rvGoal = null;

    // Removing each listener drops the anonymous listeners, which capture the fragment through
    // target.
    view7f0b00c9.setOnClickListener(null);
    view7f0b00c9 = null;
    view7f0b00c8.setOnClickListener(null);
    view7f0b00c8 = null;
    view7f0b00ee.setOnClickListener(null);
    view7f0b00ee = null;
    view7f0b00da.setOnClickListener(null);
    view7f0b00da = null;
    view7f0b00d1.setOnClickListener(null);
    view7f0b00d1 = null;
    view7f0b00d0.setOnClickListener(null);
    view7f0b00d0 = null;
  }
}
