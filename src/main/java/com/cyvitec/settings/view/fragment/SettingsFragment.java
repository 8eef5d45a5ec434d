/*
 * Hosts the settings pages: a horizontal menu list with child fragments shown in fl_container.
 * Tapping a menu entry stores its position in currentIndex, redraws the highlight and calls
 * switchFragment, which hides the current page and shows the page for that index or creates it the
 * first time. The last entry asks to log out instead of switching. Page instances are kept in
 * fields so each is created once and reused, and section changes are passed on to the pages that
 * have been created.
 */
package com.cyvitec.settings.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_net.http.RetrofitUtil;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SettingsFragment extends BaseFragment {
    @BindView(R2.id.rv_menu)
    RecyclerView rv_menu;

    private BaseQuickAdapter adapter;
    /**
     * Position of the selected menu entry. Only positions 0 to 4 are ever stored here, because the
     * last entry logs out instead.
     */
    private int currentIndex = 0;

    /**
     * Null until the first switch; switchFragment uses that null to recognise the first run.
     */
    private BaseFragment currentFragment;
    /**
     * Each page field stays null until its entry is first selected, and is then reused for the
     * fragment's lifetime.
     */
    private UserInfoFragment userInfoFragment;
    private CourseInfoFragment courseInfoFragment;
    private VersionInfoFragment versionInfoFragment;
    private FeedbackFragment feedbackFragment;
    private MoreSettingFragment moreSettingFragment;
    private LearningModeFragment learningModeFragment;


    @Override
    public int setLayoutId() {
        return R.layout.sts_fragment_settings;
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        // initMenus must run first, because onSelectSection redraws through the adapter it
        // creates.
        initMenus();
        switchFragment();
    }

    @Override
    public void onSelectSection(SectionEnum section) {
        // Redraws the menu so the selected entry's gradient matches the new section. The call
        // needs the adapter from initMenus. Only these four pages are told, and only if they have
        // been created.
        adapter.notifyDataSetChanged();
        if (userInfoFragment != null) {
            userInfoFragment.onSelectSection(section);
        }
        if (versionInfoFragment != null) {
            versionInfoFragment.onSelectSection(section);
        }
        if (moreSettingFragment != null) {
            moreSettingFragment.onSelectSection(section);
        }
        if (courseInfoFragment != null) {
            courseInfoFragment.onSelectSection(section);
        }
    }

    private void initMenus() {
        // Six entries. Positions 0 to 4 match the cases in switchFragment, and position 5, the
        // last one, triggers logout.
        List<String> menus = new ArrayList<>(Arrays.asList("个人信息", "课时包", "版本信息", "反馈建议", "更多设置", "退出登录"));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.sts_menus_item, menus) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView textView = helper.itemView.findViewById(R.id.item_name);
                textView.setText(item);
                // The position is read at bind time and captured by the click listener below.
                // notifyDataSetChanged rebinds every row, so the captured values are refreshed.
                int adapterPosition = helper.getAdapterPosition();
                // The selected row gets a gradient, green for JuniorHigh and yellow for any other
                // section. Every other row gets a plain white background.
                if (adapterPosition == currentIndex) {
                    if(Global.Companion.getSelectSection() == SectionEnum.JuniorHigh){

                        textView.setBackgroundResource(R.drawable.shape_sts_corner_gradual_green);
                    }else{

                        textView.setBackgroundResource(R.drawable.shape_sts_corner_gradual_yellow);
                    }
                } else {
                    textView.setBackgroundResource(R.color.white);
                }
                helper.itemView.setOnClickListener(v -> {
                    // the last menu entry logs out instead of switching pages
                    if (adapterPosition == menus.size() - 1) {
                        exitLogin();
                    } else {
                        // Updated before the redraw so convert sees the new selection;
                        // switchFragment then reads the same index.
                        currentIndex = adapterPosition;
                        notifyDataSetChanged();
                        switchFragment();
                    }
                });
            }
        };
        // Horizontal, not reversed: the entries run left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_menu.setLayoutManager(layoutManager);
        rv_menu.setAdapter(adapter);
    }

    /**
     * Runs everything in one transaction: hide or clean up, then add or show the page for
     * currentIndex. For example, moving from index 0 to 2 the first time hides the user page and
     * adds a new version page.
     */
    private void switchFragment() {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pages are hidden, not removed, so each keeps its state and can simply be shown again
        // later.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        } else {
            // Pages restored after recreation are not tracked in the fields, so drop them before fresh ones are added.
            for (Fragment restored : fragmentManager.getFragments()) {
                transaction.remove(restored);
            }
        }
        // currentIndex is always 0 to 4 here, so currentFragment is set on every call.
        switch (currentIndex) {
            case 0:
                if (userInfoFragment == null) {
                    userInfoFragment = new UserInfoFragment();
                    transaction.add(R.id.fl_container, userInfoFragment);
                } else {
                    transaction.show(userInfoFragment);
                }
                currentFragment = userInfoFragment;
                break;
            case 1:
                if (courseInfoFragment == null) {
                    courseInfoFragment = new CourseInfoFragment();
                    transaction.add(R.id.fl_container, courseInfoFragment);
                } else {
                    transaction.show(courseInfoFragment);
                }
                currentFragment = courseInfoFragment;
                break;
            case 2:
                if (versionInfoFragment == null) {
                    versionInfoFragment = new VersionInfoFragment();
                    transaction.add(R.id.fl_container, versionInfoFragment);
                } else {
                    transaction.show(versionInfoFragment);
                }
                currentFragment = versionInfoFragment;
                break;
            case 3:
                if (feedbackFragment == null) {
                    feedbackFragment = new FeedbackFragment();
                    transaction.add(R.id.fl_container, feedbackFragment);
                } else {
                    transaction.show(feedbackFragment);
                }
                currentFragment = feedbackFragment;
                break;
            case 4:
                if (moreSettingFragment == null) {
                    moreSettingFragment = new MoreSettingFragment();
                    transaction.add(R.id.fl_container, moreSettingFragment);
                } else {
                    transaction.show(moreSettingFragment);
                }
                currentFragment = moreSettingFragment;
                break;

        }
        // commit only schedules the transaction. onShowInActivity therefore runs before a newly
        // added page's view has been created.
        transaction.commit();
        currentFragment.onShowInActivity();
    }

    /**
     * After confirmation, clears the token in RetrofitUtil and writes an empty token to Hawk. It
     * then opens the login route and finishes this activity, so returning does not reach the
     * settings screen. The token is cleared before navigating, so the login screen starts without
     * it.
     */
    private void exitLogin() {
        Objects.requireNonNull(getBaseActivity()).showQuickDialog("温馨提示", "确定退出当前学习账号", view -> {
            RetrofitUtil.Companion.getInstance().setToken(null);
            Hawk.put("token", "");
            ARouter.getInstance().build("/login/activity/login").navigation();

            getBaseActivity().finish();
        }, "确定", "取消");
    }


}
