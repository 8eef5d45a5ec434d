/*
 * Region picker screen: it reads a parent id from the launching intent, asks the presenter for
 * that id's child regions, shows them in a vertical list and returns the tapped region to the
 * caller as the "city" extra with RESULT_OK. The presenter is attached in initViewsAndEvents and
 * detached in onDestroy.
 */
package com.cyvitec.settings.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_net.bean.AreaBean;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;
import com.cyvitec.settings.contract.iml.SettingsSelectCityPresenter;
import com.cyvitec.settings.contract.inf.SettingsSelectCityContract;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements SettingsSelectCityContract.View {
    /**
     * Intent extra key for the parent region id read in initViewsAndEvents.
     */
    public static final String pid = "pid";
    @BindView(R2.id.activity_select_city_recyclerView)
    RecyclerView recyclerView;

    private SettingsSelectCityPresenter presenter;
    private BaseQuickAdapter adapter;

    /**
     * The adapter holds this same list, so updates must change its contents rather than assign a
     * new list to the field.
     */
    private List<AreaBean> cityList = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.sts_activity_selectcity;
    }

    @Override
    public void initViewsAndEvents() {
        setTitle("地区选择");

        adapter = new BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.sts_selectcity_item, cityList) {
            @Override
            protected void convert(BaseViewHolder helper, AreaBean item) {
                helper.getAdapterPosition();
                helper.setText(R.id.selectcity_item_text, item.getName());

            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes cityList directly, which lines up with the adapter because both
                // share one list; putExtra accepts AreaBean only as a Parcelable or Serializable.
                intent.putExtra("city", cityList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        presenter = new SettingsSelectCityPresenter();
        presenter.takeView(this);

        // A missing extra yields 0, which is still sent as the parent id.
        long pid = getIntent().getLongExtra(SelectCityActivity.pid,0);
        // The loading indicator opened here is closed in doUpdateCityList.
        showAppLoading("正在加载");
        presenter.getCityList(pid);
    }

    @Override
    public void doUpdateCityList(List<AreaBean> cities) {
        closeAppLoading();
        cityList.clear();
        cityList.addAll(cities);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.dropView();
    }
}
