/*
 * School picker screen with three filter rows (area, category and character) above a school list
 * grouped by first letter. Each filter keeps a quoted value in a field, and tapping a row item or
 * that row's "all" label updates the field and reloads the schools with all three values through
 * the presenter. Results come back through the view callbacks, where the school list also gets
 * sticky letter headers, and a tapped school is returned as the "school" extra with RESULT_OK. The
 * presenter is attached in initViewsAndEvents and detached in onDestroy.
 */
package com.cyvitec.settings.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;
import com.cyvitec.settings.contract.iml.SettingsSelectSchoolPresenter;
import com.cyvitec.settings.contract.inf.SettingsSelectSchoolContract;
import com.cyvitec.settings.view.recycler.CollegeHolder;
import com.cyvitec.settings.view.recycler.SelectSchoolFilterAdapter;
import com.cyvitec.settings.view.recycler.StickyDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectSchoolActivity extends BaseActivity implements SettingsSelectSchoolContract.View {
    private static final String TAG = "SelectSchoolActivity";
    @BindView(R2.id.activity_select_school_recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.activity_select_school_areaRecy)
    RecyclerView areaRecy;
    @BindView(R2.id.activity_select_school_categoryRecy)
    RecyclerView categoryRecy;
    @BindView(R2.id.activity_select_school_charRecy)
    RecyclerView charRecy;
    @BindView(R2.id.activity_select_school_areaAll)
    TextView areaAll;
    @BindView(R2.id.activity_select_school_categoryAll)
    TextView categoryAll;
    @BindView(R2.id.activity_select_school_charAll)
    TextView charAll;

    /**
     * Each filter adapter tracks its own selected index, and the index is set to -1 when that
     * row's "all" label is chosen.
     */
    private SelectSchoolFilterAdapter areaAdater, categoryAdater, charAdater;
    private BaseRecyclerAdapter<CollegeBean> collegeAdapter;

    private SettingsSelectSchoolPresenter presenter;
    private StickyDecoration stickyDecoration;

    /**
     * Backing lists shared with the filter adapters; the update callbacks refill them in place.
     */
    private List<String> areaList = new ArrayList<>();
    private List<String> categoryList = new ArrayList<>();
    private List<String> charList = new ArrayList<>();

    /**
     * Current filter values, each already wrapped in single quotes; '%%' is the value while a
     * row's "all" label is chosen, and all three filters start there.
     */
    private String currentArea = "'%%'";
    private String currentCategory = "'%%'";
    private String currentChar = "'%%'";

    @Override
    public int setLayoutId() {
        return R.layout.sts_activity_selectschool;
    }

    @Override
    public void initViewsAndEvents() {
        setTitle("学校选择");

        // All three "all" labels start selected to match the '%%' starting filters; each color
        // helper reads the selection state, so setSelected must come first.
        areaAll.setSelected(true);
        updateAreaAllColor();

        categoryAll.setSelected(true);
        updateCategoryAllColor();

        charAll.setSelected(true);
        updateCharAllColor();

        // The adapters must exist before any data is requested, because the update callbacks call
        // notifyDataSetChanged on them.
        initRecyclerAdater();

        presenter = new SettingsSelectSchoolPresenter();
        presenter.takeView(this);

        // Sends four requests: the three filter lists and a first school query with every filter
        // at '%%'.
        presenter.getAreaList();
        presenter.getCategoryList();
        presenter.getCharacterList();
        requestSchoolList();
    }

    @OnClick({R2.id.activity_select_school_areaAll,
            R2.id.activity_select_school_categoryAll,
            R2.id.activity_select_school_charAll})
    public void onClick(View view) {
        // Choosing "all" clears that row's selection with -1 and restores '%%' for that filter
        // only; the other two filters keep their values for the reload.
        if (view.getId() == R.id.activity_select_school_areaAll) {
            areaAll.setSelected(true);
            updateAreaAllColor();
            areaAdater.setSelectIndex(-1);
            currentArea = "'%%'";
        } else if (view.getId() == R.id.activity_select_school_categoryAll) {
            categoryAll.setSelected(true);
            updateCategoryAllColor();
            categoryAdater.setSelectIndex(-1);
            currentCategory = "'%%'";
        } else if (view.getId() == R.id.activity_select_school_charAll) {
            charAll.setSelected(true);
            updateCharAllColor();
            charAdater.setSelectIndex(-1);
            currentChar = "'%%'";
        }

        requestSchoolList();
    }

    /**
     * A selected label gets the green gradient in the JuniorHigh section and the yellow one
     * otherwise, and an unselected label gets the transparent color; the other two helpers follow
     * the same rule for their labels.
     */
    private void updateAreaAllColor() {
        if (areaAll.isSelected()) {
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh)
                areaAll.setBackgroundResource(R.drawable.shape_sts_corner_gradual_green);
            else
                areaAll.setBackgroundResource(R.drawable.shape_sts_corner_gradual_yellow);
        } else
            areaAll.setBackgroundResource(R.color.trans);
    }

    private void updateCategoryAllColor() {
        if (categoryAll.isSelected()) {
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh)
                categoryAll.setBackgroundResource(R.drawable.shape_sts_corner_gradual_green);
            else
                categoryAll.setBackgroundResource(R.drawable.shape_sts_corner_gradual_yellow);
        } else
            categoryAll.setBackgroundResource(R.color.trans);
    }

    private void updateCharAllColor() {
        if (charAll.isSelected()) {
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh)
                charAll.setBackgroundResource(R.drawable.shape_sts_corner_gradual_green);
            else
                charAll.setBackgroundResource(R.drawable.shape_sts_corner_gradual_yellow);

        } else
            charAll.setBackgroundResource(R.color.trans);
    }

    private void initRecyclerAdater() {
        areaAdater = new SelectSchoolFilterAdapter(R.layout.sts_selectschool_filter_item, areaList);
        areaAdater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Tapping the item that is already selected skips setSelectIndex but still reloads
                // the list.
                if (i != areaAdater.getSelectIndex())
                    areaAdater.setSelectIndex(i);

                // Only the first tap after "all" has to clear that label; later taps find it
                // already unselected.
                if (areaAll.isSelected()) {
                    areaAll.setSelected(false);
                    updateAreaAllColor();
                }
                // The area value is the item text in quotes, so the text X becomes 'X'.
                currentArea = "'" + areaList.get(i) + "'";
                requestSchoolList();
            }
        });
        areaRecy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        areaRecy.setAdapter(areaAdater);

        categoryAdater = new SelectSchoolFilterAdapter(R.layout.sts_selectschool_filter_item, categoryList);
        categoryAdater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (i != categoryAdater.getSelectIndex())
                    categoryAdater.setSelectIndex(i);

                if (categoryAll.isSelected()) {
                    categoryAll.setSelected(false);
                    updateCategoryAllColor();
                }
                currentCategory = "'" + categoryList.get(i) + "'";

                requestSchoolList();
            }
        });
        categoryRecy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoryRecy.setAdapter(categoryAdater);

        charAdater = new SelectSchoolFilterAdapter(R.layout.sts_selectschool_filter_item, charList);
        charAdater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

                if (i != charAdater.getSelectIndex())
                    charAdater.setSelectIndex(i);

                if (charAll.isSelected()) {
                    charAll.setSelected(false);
                    updateCharAllColor();
                }

                // Unlike the other rows, the character value is built from the position rather
                // than the item text: tapping the third item (i = 2) gives '%3%'.
                currentChar = "'%" + (i + 1) + "%'";

                requestSchoolList();
            }
        });
        charRecy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        charRecy.setAdapter(charAdater);

        // One StickyDecoration instance is reused, and updateSchoolList replaces its header map on
        // each load.
        stickyDecoration = new StickyDecoration(this);
        collegeAdapter = new BaseRecyclerAdapter<CollegeBean>(R.layout.sts_selectschool_school_item, CollegeHolder.class);
        collegeAdapter.setItemClick(new BaseRecyclerAdapter.BaseRecyclerItemClick() {
            @Override
            public void onItemClick(BaseViewHolder holder) {
                // The adapter position indexes the adapter's own data list, which updateSchoolList
                // refills in place.
                int position = holder.getAdapterPosition();
                Intent intent = new Intent();
                intent.putExtra("school", collegeAdapter.getDataList().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.line1), ScreenUtils.dip2px(this, 1.0F)));
        recyclerView.setAdapter(collegeAdapter);

    }

    /**
     * Every filter change sends all three current values, so the full combination is queried each
     * time; the loading indicator is closed in updateSchoolList.
     */
    private void requestSchoolList() {
        showAppLoading("数据加载中");
        presenter.getSchoolList(currentArea, currentCategory, currentChar);
    }

    /**
     * Refills the shared list in place so the adapter sees the new items; the category and
     * character callbacks follow the same pattern.
     */
    @Override
    public void updateAreaList(List<String> list) {
        areaList.clear();
        areaList.addAll(list);
        areaAdater.notifyDataSetChanged();
    }

    @Override
    public void updateCategoryList(List<String> list) {
        categoryList.clear();
        categoryList.addAll(list);
        categoryAdater.notifyDataSetChanged();
    }

    @Override
    public void updateCharacterList(List<String> list) {
        charList.clear();
        charList.addAll(list);
        charAdater.notifyDataSetChanged();
    }

    @Override
    public void updateSchoolList(List<CollegeBean> list) {
        // first position of each initial letter becomes a sticky header
        LinkedHashMap<Integer, String> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CollegeBean bean = list.get(i);
            // containsValue scans the whole map, so a letter seen earlier is skipped even when it
            // appears again later: the letters A, A, B, A give the map {0: A, 2: B}.
            if (!map.containsValue(bean.getFirst_letter()))
                map.put(i, bean.getFirst_letter());

        }
        stickyDecoration.setHeadMap(map);
        // Removing before adding keeps the decoration registered once, since addItemDecoration
        // would otherwise add it again on every load.
        recyclerView.removeItemDecoration(stickyDecoration);
        recyclerView.addItemDecoration(stickyDecoration);

        // The list is refilled in place because the adapter and the click handler both read
        // getDataList.
        collegeAdapter.getDataList().clear();
        collegeAdapter.getDataList().addAll(list);
        collegeAdapter.notifyDataSetChanged();
        // Closes the indicator opened in requestSchoolList.
        closeAppLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter attached in initViewsAndEvents; the null check
        // covers a destroy that happens before that setup ran.
        if (presenter != null)
            presenter.dropView();
    }
}
