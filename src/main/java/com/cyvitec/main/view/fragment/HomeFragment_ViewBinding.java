/*
 * Binds a HomeFragment's view fields to views looked up by id under a layout root, and sends
 * clicks on seven of those views back to the fragment. It also undoes both steps in unbind. The
 * constructor resolves every required view, assigning typed ones to the fragment's fields. It
 * keeps the clickable views in its own fields so that unbind can later detach their listeners.
 * unbind clears the fragment's view fields, removes the listeners and drops every reference; it
 * may run only once per binding.
 */
package com.cyvitec.main.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.main.R;
import com.cyvitec.main.view.wiget.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second unbind call.
   */
  private HomeFragment target;

  /**
   * These seven view fields exist only so unbind can remove the click listeners the constructor
   * set; the fragment's own fields are not used for that.
   */
  private View addPlanTextView;

  private View timeTextView;

  private View subjectTextView;

  private View gaokaomubiaoView;

  private View guankanjiluView;

  private View rightLayoutView;

  private View reportLayoutView;

  /**
   * Every id looked up here must exist under source. The description string passed with each
   * lookup is the text reported if a view is missing or has the wrong type, so a layout change
   * that drops an id fails here rather than later.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs a listener, since those views are first taken as a plain
    // View and only then cast.
    View view;
    target.topSchoolNameText = Utils.findRequiredViewAsType(source, R.id.fragment_home_top_schoolNameText, "field 'topSchoolNameText'", TextView.class);
    target.topDayText = Utils.findRequiredViewAsType(source, R.id.fragment_home_top_dayText, "field 'topDayText'", TextView.class);
    target.topMessageText = Utils.findRequiredViewAsType(source, R.id.fragment_home_top_messageText, "field 'topMessageText'", TextView.class);
    // Looked up as a plain View instead of findRequiredViewAsType, because the same object is
    // needed both as the typed field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.fragment_home_middle1_addPlanText, "field 'addPlanText' and method 'onViewClicked'");
    target.addPlanText = Utils.castView(view, R.id.fragment_home_middle1_addPlanText, "field 'addPlanText'", TextView.class);
    addPlanTextView = view;
    // The library's debouncing listener drops a click that arrives right after another one, so
    // quick repeated taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the constructor's target parameter, not the field. It
        // keeps the fragment reachable from the view until unbind removes the listener.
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
    // timeText and subjectText call the same onViewClicked as addPlanText, so the fragment must
    // tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.fragment_home_middle2_timeText, "field 'timeText' and method 'onViewClicked'");
    target.timeText = Utils.castView(view, R.id.fragment_home_middle2_timeText, "field 'timeText'", TextView.class);
    timeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_middle2_subjectText, "field 'subjectText' and method 'onViewClicked'");
    target.subjectText = Utils.castView(view, R.id.fragment_home_middle2_subjectText, "field 'subjectText'", TextView.class);
    subjectTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed as ViewGroup, unlike the LinearLayout no-data layouts, so any ViewGroup subclass in
    // the layout passes the cast.
    target.planLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle2_planLayout, "field 'planLayout'", ViewGroup.class);
    target.recordText = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_recordText, "field 'recordText'", TextView.class);
    target.qstText = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_qstText, "field 'qstText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.fragment_home_middle1_rightText, "field 'rightText'", TextView.class);
    // This view and the next one are bound only for clicks and get no field on the fragment, so
    // the lookup text names just the method.
    view = Utils.findRequiredView(source, R.id.fragment_home_gaokaomubiao, "method 'onViewClicked'");
    gaokaomubiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_middle2_guankanjilu, "method 'onViewClicked'");
    guankanjiluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both this view and reportLayout call goToStudyReport, so tapping either one opens the same
    // handler with a different argument.
    view = Utils.findRequiredView(source, R.id.fragment_home_middle1_rightLayout, "method 'goToStudyReport'");
    rightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStudyReport(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_middle1_reportLayout, "method 'goToStudyReport'");
    reportLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStudyReport(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is nulled, so the clearing below still has the fragment.
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws here instead of calling
    // setOnClickListener on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment object
    // itself lives on.
    target.topSchoolNameText = null;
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
    target.timeText = null;
    target.subjectText = null;
    target.planLayout = null;
    target.recordText = null;
    target.qstText = null;
    target.rightText = null;

    // Each listener holds the fragment, so removing it breaks the link from the view back to the
    // fragment before the view reference is dropped.
    addPlanTextView.setOnClickListener(null);
    addPlanTextView = null;
    timeTextView.setOnClickListener(null);
    timeTextView = null;
    subjectTextView.setOnClickListener(null);
    subjectTextView = null;
    gaokaomubiaoView.setOnClickListener(null);
    gaokaomubiaoView = null;
    guankanjiluView.setOnClickListener(null);
    guankanjiluView = null;
    rightLayoutView.setOnClickListener(null);
    rightLayoutView = null;
    reportLayoutView.setOnClickListener(null);
    reportLayoutView = null;
  }
}
