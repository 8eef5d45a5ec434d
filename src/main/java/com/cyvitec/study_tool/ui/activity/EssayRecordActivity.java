/*
 * Lists English essay records in a two-column grid and lets the user delete one, open it in
 * EssayResultActivity, or start a new one. initViewsAndEvents attaches the presenter, requests the
 * records, and requests a login whose result is stored in csrftoken. Opening a record needs that
 * token, so a tap before it arrives retries the login instead. The "RX_REFRESH_ESSAYRECORD" bus
 * event reloads the list, onDestroy detaches the presenter, and onSelectSection restyles the start
 * button for the current section.
 */
package com.cyvitec.study_tool.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.EssayRecordBean;
import com.cyvitec.study_tool.bean.PiGaiLoginBean;
import com.cyvitec.study_tool.contract.EssayContract;
import com.cyvitec.study_tool.contract.EssayPresenter;
import com.cyvitec.study_tool.ui.adapter.EssayRecordAdapter;
import com.cyvitec.study_tool.util.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EssayRecordActivity extends BaseActivity implements EssayContract.RecordView {

  @BindView(R.id.rv_review)
  RecyclerView mRVReview;
  @BindView(R.id.tv_startWrite)
  TextView tvStartEssay;
  @BindView(R.id.rl_no_essay)
  RelativeLayout rlNoEssay;

  private EssayRecordAdapter mAdapter;
  private List<EssayRecordBean> essayRecordBeans = new ArrayList<>();
  private EssayPresenter presenter;
  /**
   * Stays empty until result_login_PiGai receives a non-null bean. The access token stored here is
   * forwarded as the "pigai_csrftoken" extra.
   */
  private String csrftoken = "";

  @Override
  public int setLayoutId() {
    return R.layout.activity_essay_record;
  }

  @Override
  public void initViewsAndEvents() {
    setTitle("英语作文批改");
    initChapterRecyclerview();
    presenter = new EssayPresenter();
    presenter.takeView(this);
    // Records and login are requested together, so the list can appear before the token has
    // arrived.
    presenter.getRecord();
    presenter.login_PiGai();
  }

  private void initChapterRecyclerview() {
    mAdapter = new EssayRecordAdapter(essayRecordBeans);
    GridLayoutManager manager = new GridLayoutManager(this, 2);
    mRVReview.setLayoutManager(manager);
    HashMap<String, Integer> map = new HashMap();
    map.put("top_decoration", 10);
    map.put("bottom_decoration", 10);
    map.put("left_decoration", 16);
    map.put("right_decoration", 16);
    mRVReview.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
    mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      int id = view.getId();
      if (id == R.id.iv_del) {
        showQuickDialog("删除确认", "确认删除该作文?", "确认", "取消", view1 -> {
          showAppLoading("删除中");
          // The bean itself, not its position, goes to the presenter, and result_deleteRecord
          // removes that same object from the list.
          presenter.deleteRecord(essayRecordBeans.get(position));
        }, null);
        return;
      }
      if (id == R.id.tv_essayContent) {
        // Without a token, the tap re-sends the login and asks the user to try again. A later tap
        // works once result_login_PiGai has stored a non-empty token.
        if (TextUtils.isEmpty(csrftoken)) {
          presenter.login_PiGai();
          ToastUtils.INSTANCE.show("网络异常，请重新提交");
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("pigai_csrftoken", csrftoken);
        // The tapped record's content, key and id go as three separate extras alongside the token.
        bundle.putSerializable("bundle_essayContent", essayRecordBeans.get(position).getContent());
        bundle.putSerializable("bundle_essayKey", essayRecordBeans.get(position).getKeyValue());
        bundle.putSerializable("bundle_essayId", essayRecordBeans.get(position).getId());
        dog2(EssayResultActivity.class, bundle, -1);
      }
    });
    mRVReview.setAdapter(mAdapter);
    mAdapter.bindToRecyclerView(mRVReview);
  }

  @Subscribe(
      tags = {
          @Tag("RX_REFRESH_ESSAYRECORD")
      }
  )
  public void onRefreshRecord(String text) {
    // The null check covers an event delivered before initViewsAndEvents has created the
    // presenter.
    if (presenter != null) {
      presenter.getRecord();
    }
  }

  @OnClick(R.id.tv_startWrite)
  public void onViewClicked() {
    dog2(EssayWriteActivity.class);
  }

  @Override
  public void result_deleteRecord(EssayRecordBean essayContentBean, boolean isSucess) {
    if (isSucess) {
      ToastUtils.INSTANCE.show("删除成功");
      // Removal goes through equality on the bean. The empty-state layout is shown once the last
      // record is gone.
      essayRecordBeans.remove(essayContentBean);
      mAdapter.notifyDataSetChanged();
      if (essayRecordBeans.size() == 0) {
        rlNoEssay.setVisibility(View.VISIBLE);
      }
    } else {
      ToastUtils.INSTANCE.show("删除失败");
    }
    // The loading dialog closes after both success and failure.
    closeAppLoading();

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.dropView();
    }
  }

  @Override
  public void result_getRecord(List<EssayRecordBean> essayRecordBeans) {
    // A non-empty result replaces the whole list. A null or empty result only shows the
    // empty-state layout and leaves the current rows untouched.
    if (essayRecordBeans != null && !essayRecordBeans.isEmpty()) {
      rlNoEssay.setVisibility(View.GONE);
      this.essayRecordBeans.clear();
      this.essayRecordBeans.addAll(essayRecordBeans);
      mAdapter.notifyDataSetChanged();
    } else {
      rlNoEssay.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void result_login_PiGai(PiGaiLoginBean loginBean) {
    // A null login result keeps the previous token, so the open-record path keeps retrying the
    // login.
    if (loginBean != null) {
      csrftoken = loginBean.getAccess_token();
    }
  }

  @Override
  public void onSelectSection(SectionEnum value) {
    // SeniorMiddles gets the default button background with the main title colour; every other
    // section gets the junior background with white text.
    if (value == SectionEnum.SeniorMiddles) {
      tvStartEssay.setBackgroundResource(R.drawable.tool_btn_essay);
      tvStartEssay.setTextColor(getResources().getColor(R.color.main_title));
    } else {
      tvStartEssay.setBackgroundResource(R.drawable.tool_btn_essay_junior);
      tvStartEssay.setTextColor(getResources().getColor(R.color.white));
    }
  }
}
