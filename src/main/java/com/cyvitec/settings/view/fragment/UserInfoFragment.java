/*
 * Shows a student's profile on a settings screen and lets the user edit it. The profile is loaded
 * through SettingsUserInfoPresenter and edits are sent back as a JSON string. The loaded data is
 * kept in infoBean and copied into the views by initUserInfo. Each edit path compares its new
 * value with infoBean and sets one boolean dirty flag: the text watchers, the gender toggles, the
 * date picker, and the area and school pickers that return through onActivityResult.
 * switchSaveButton ORs those flags to color the save button and make it clickable only when
 * something differs. A successful update replaces infoBean, clears every flag and posts
 * Notify_UserInfoChanged on RxBus, while colors and the visible exam or goal row follow the
 * section stored in Global.
 */
package com.cyvitec.settings.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.quick.BaseQuickDialog;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.bean.AreaBean;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;
import com.cyvitec.lib_net.bean.user_data.UserInfoBean;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;
import com.cyvitec.settings.contract.iml.SettingsUserInfoPresenter;
import com.cyvitec.settings.contract.inf.SettingsUserInfoContract;
import com.cyvitec.settings.utils.RegularUtil;
import com.cyvitec.settings.view.activity.SelectCityActivity;
import com.cyvitec.settings.view.activity.SelectSchoolActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the View side of SettingsUserInfoContract; the presenter is attached in
 * initViewsAndEvents and detached in onDestroy.
 */
public class UserInfoFragment extends BaseFragment implements SettingsUserInfoContract.View {
    /**
     * Created only in initViewsAndEvents, so the refresh, save, password and goal-reload paths
     * that call it rely on that setup having run first.
     */
    private SettingsUserInfoPresenter presenter;

    /*autorefresh*/
    @BindView(R2.id.fragment_setting_info_layout)
    SwipeRefreshLayout infoLayout;

    /*editetext*/
    @BindView(R2.id.fragment_setting_info_cNameEdit)
    EditText infoCNameEdit;
    @BindView(R2.id.fragment_setting_info_cSchoolEdit)
    EditText infoCSchoolEdit;
    @BindView(R2.id.fragment_setting_info_cEmailEdit)
    EditText infoCEmailEdit;
    @BindView(R2.id.fragment_setting_info_cPhoneEdit)
    EditText infoCPhoneEdit;
    @BindView(R2.id.fragment_setting_info_pNameEdit)
    EditText infoPNameEdit;
    @BindView(R2.id.fragment_setting_info_pPhoneEdit)
    EditText infoPPhoneEdit;
    @BindView(R2.id.fragment_setting_info_addressEdit)
    EditText infoAddressEdit;

    /*textview*/
    @BindView(R2.id.fragment_setting_info_userName)
    TextView infoUserName;
    @BindView(R2.id.fragment_setting_info_pwdEdit)
    TextView infoPwdEdit;
    @BindView(R2.id.fragment_setting_info_cBirsdayEdit)
    TextView infoCBirsdayEdit;
    @BindView(R2.id.fragment_setting_info_gaoKaoTimeEdit)
    TextView infoGaoKaoTimeEdit;
    @BindView(R2.id.fragment_setting_info_gaoKaoMuBiaoEdit)
    TextView infoGaoKaoMuBiaoEdit;
    @BindView(R2.id.gaokao_info_school_text)
    LinearLayout gaokaoContainer;
    @BindView(R2.id.goal_info_text)
    LinearLayout goalContainer;
    @BindView(R2.id.fragment_setting_info_priveceText)
    TextView infopriveceText;
    @BindView(R2.id.fragment_setting_info_cityText)
    TextView infocityText;
    @BindView(R2.id.fragment_setting_info_countryText)
    TextView infocountryText;
    @BindView(R2.id.fragment_setting_info_pGoalText)
    TextView infoGoalEdit;

    /*性别*/
    @BindView(R2.id.fragment_setting_info_cSexNv)
    TextView infoCSexNv;
    @BindView(R2.id.fragment_setting_info_cSexNan)
    TextView infoCSexNan;
    @BindView(R2.id.fragment_setting_info_saveText)
    TextView infoSaveText;

    ///////////////////////////////////////
    //////////       逻辑        //////////
    ///////////////////////////////////////
    private AreaBean provinceBean = new AreaBean();
    /**
     * City choice; picking a new province resets it to id 0 and an empty name, so the old city is
     * not submitted under the new province.
     */
    private AreaBean cityBean = new AreaBean();
    /**
     * County choice; reset to id 0 whenever a new province or city is picked.
     */
    private AreaBean areaBean = new AreaBean();
    /**
     * Last profile received from the presenter and the baseline that every dirty flag is compared
     * against; it starts as an empty bean until getUserInfoComplete replaces it.
     */
    private UserInfoBean infoBean = new UserInfoBean();

    /**
     * Birth date in epoch milliseconds, sent unchanged as birthDate; it is set from infoBean on
     * load and from the picker.
     */
    private long birthDate;
    /**
     * Exam date in epoch milliseconds, sent as examDate; the picker keeps only the year from the
     * user's choice.
     */
    private long gaokaoDate;

    /**
     * One dirty flag per editable field, fourteen in all, ORed by isUserInfoChanged. Each flag
     * comes from comparing the current value with infoBean, so editing a field back to its loaded
     * value clears that flag again.
     */
    private boolean isUserNameChanged;
    private boolean isSchoolChanged;
    private boolean isBirthDateChanged;
    private boolean isGenderChanged;
    private boolean isExaminationDateChanged;
    private boolean isExaminationSchoolChanged;
    private boolean isEmailChanged;
    private boolean isStudentPhoneChanged;
    private boolean isParentNameChanged;
    private boolean isParentPhoneChanged;
    private boolean isPrivenceCodeChanged;
    private boolean isCityCodeChanged;
    private boolean isCountyCodeChanged;
    private boolean isAddressChanged;

    @Override
    public int setLayoutId() {
        return R.layout.sts_fragment_userinfo;
    }

    @Override
    public void initViewsAndEvents(View view) {
        // Watchers are attached before the first load, so the setText calls in initUserInfo run
        // through them and recompute the text flags against the newly loaded bean.
        setEditTextListener();
        //初始化数据
        presenter = new SettingsUserInfoPresenter();
        // The view is attached before the request so getUserInfoComplete has a target.
        presenter.takeView(this);
        // Pull-to-refresh makes the same call; getUserInfoComplete stops the spinner whether or
        // not a bean arrives.
        presenter.getUserInfo();
        //刷新
        infoLayout.setOnRefreshListener(() -> presenter.getUserInfo());
    }

    @Override
    public void onSelectSection(SectionEnum selectedSection) {
        // Reads the section from Global rather than from the argument. JuniorHigh gets the green
        // selectors, the C3DD6A2 color and the study-goal row; every other section gets
        // R.color.huang, the plain selectors and the exam-school row.
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            // Each view is null-checked, so the call leaves views untouched when they are not
            // bound.
            if (infoPwdEdit != null)   infoPwdEdit.setTextColor(Global.Companion.getApplication().getResources().getColor(R.color.C3DD6A2));
            if (infoCSexNv != null)  infoCSexNv.setBackgroundResource(R.drawable.selector_sts_sex_corner_left_green);
            if (infoCSexNan != null)  infoCSexNan.setBackgroundResource(R.drawable.selector_sts_sex_corner_right_green);
            if (gaokaoContainer != null)  gaokaoContainer.setVisibility(View.GONE);
            if (goalContainer != null)  goalContainer.setVisibility(View.VISIBLE);
        } else {
            if (infoPwdEdit != null)   infoPwdEdit.setTextColor(Global.Companion.getApplication().getResources().getColor(R.color.huang));
            if (infoCSexNv != null)  infoCSexNv.setBackgroundResource(R.drawable.selector_sts_sex_corner_left);
            if (infoCSexNan != null)  infoCSexNan.setBackgroundResource(R.drawable.selector_sts_sex_corner_right);
            if (gaokaoContainer != null)  gaokaoContainer.setVisibility(View.VISIBLE);
            if (goalContainer != null)  goalContainer.setVisibility(View.GONE);
        }
        // switchSaveButton dereferences infoSaveText, so it runs only when that view exists; here
        // it gives the save button the new section's color.
        if (infoSaveText != null)
            switchSaveButton();
    }

    /**
     * 初始化用户用户个人资料
     */
    private void initUserInfo() {
        if (infoBean != null) {
            // Each setText on a watched EditText fires its watcher, which re-derives that field's
            // flag against the infoBean already assigned.
            infoUserName.setText(infoBean.getUserName());
            infoCNameEdit.setText(infoBean.getRealName());
            infoCSchoolEdit.setText(infoBean.getSchoolName());
            // A stored 0 means no date and shows an empty label; the 0 is still copied into
            // birthDate and is resent as 0 on save.
            if (infoBean.getBirthDate() == 0) {
                infoCBirsdayEdit.setText("");
            } else {
                // Formatted as yyyy-MM-dd in the default time zone; showTimePicker parses the
                // label back with the same pattern.
                infoCBirsdayEdit.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(infoBean.getBirthDate())));
            }
            birthDate = infoBean.getBirthDate();
            // MALE and FEMALE each select one toggle; any other value, including null, leaves both
            // unselected, which updateUserInfo sends as genderCode 1.
            if ("MALE".equals(infoBean.getGender())) {
                infoCSexNan.setSelected(true);
                infoCSexNv.setSelected(false);
            } else if ("FEMALE".equals(infoBean.getGender())) {
                infoCSexNan.setSelected(false);
                infoCSexNv.setSelected(true);
            } else {
                infoCSexNan.setSelected(false);
                infoCSexNv.setSelected(false);
            }
            if (infoBean.getExamDate() == 0) {
                infoGaoKaoTimeEdit.setText("");
            } else {
                infoGaoKaoTimeEdit.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(infoBean.getExamDate())));
            }
            gaokaoDate = infoBean.getExamDate();
            infoGaoKaoMuBiaoEdit.setText(infoBean.getExamGoal());
            infoCEmailEdit.setText(infoBean.getEmail());
            infoCPhoneEdit.setText(infoBean.getStudentPhone());
            infoPNameEdit.setText(infoBean.getParentName());
            infoPPhoneEdit.setText(infoBean.getParentPhone());
            infoGoalEdit.setText(infoBean.getStudyGoal());
            infopriveceText.setText(infoBean.getProvinceName());
            infocityText.setText(infoBean.getCityName());
            infocountryText.setText(infoBean.getCountyName());
            infoAddressEdit.setText(infoBean.getHomeAddress());

            // The area beans copy the stored ids so unchanged selections are resent as they are
            // and the city and county pickers get the right parent id.
            provinceBean.setId(infoBean.getProvinceId());
            provinceBean.setName(infoBean.getProvinceName());

            cityBean.setId(infoBean.getCityId());
            cityBean.setName(infoBean.getCityName());

            areaBean.setId(infoBean.getCountyId());
            areaBean.setName(infoBean.getCountyName());
        }
    }

    /**
     * 监听 EditText内容改变
     */
    private void setEditTextListener() {
        // The name watcher strips characters with RegularUtil.stringCEFilter while typing, then
        // recomputes isUserNameChanged after each change.
        infoCNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userName = infoCNameEdit.getText().toString();
                String realName = RegularUtil.stringCEFilter(userName);
                // The setText below re-enters onTextChanged with the filtered text; that second
                // pass finds nothing to strip, so the recursion stops after one level.
                if (!userName.equals(realName)) {
                    infoCNameEdit.setText(realName);
                    Editable editable = infoCNameEdit.getText();
                    // setText replaces the selection, so the cursor is moved to the end of the
                    // filtered text.
                    Selection.setSelection(editable, editable.length());      //新的光标所在位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // True only while the text differs from the loaded realName; typing a character
                // and deleting it clears the flag again.
                isUserNameChanged = !infoBean.getRealName().equals(s.toString());
                switchSaveButton();
            }
        });
        infoCSchoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userSchool = infoCSchoolEdit.getText().toString();
                // The school field uses the same filter and cursor handling as the name field.
                String realSchool = RegularUtil.stringCEFilter(userSchool);
                if (!userSchool.equals(realSchool)) {
                    infoCSchoolEdit.setText(realSchool);
                    Editable editable = infoCSchoolEdit.getText();
                    Selection.setSelection(editable, editable.length());      //新的光标所在位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isSchoolChanged = !infoBean.getSchoolName().equals(s.toString());
                switchSaveButton();
            }
        });
        infoCEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userEmail = infoCEmailEdit.getText().toString();
                // Email uses RegularUtil.stringCE0_Filter, a different filter from the name
                // fields; the replace-and-move-cursor steps are the same.
                String realEmail = RegularUtil.stringCE0_Filter(userEmail);
                if (!userEmail.equals(realEmail)) {
                    infoCEmailEdit.setText(realEmail);
                    Editable editable = infoCEmailEdit.getText();
                    Selection.setSelection(editable, editable.length());      //新的光标所在位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isEmailChanged = !infoBean.getEmail().equals(s.toString());
                switchSaveButton();
            }
        });
        infoPNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userPName = infoPNameEdit.getText().toString();
                String realPName = RegularUtil.stringCEFilter(userPName);
                if (!userPName.equals(realPName)) {
                    infoPNameEdit.setText(realPName);
                    Editable editable = infoPNameEdit.getText();
                    Selection.setSelection(editable, editable.length());      //新的光标所在位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isParentNameChanged = !infoBean.getParentName().equals(s.toString());
                switchSaveButton();
            }
        });
        // The phone fields are not filtered while typing; their length is checked only on save in
        // updateUserInfo.
        infoCPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compared with the loaded studentPhone, like the other text flags.
                isStudentPhoneChanged = !infoBean.getStudentPhone().equals(s.toString());
                switchSaveButton();
            }
        });



        infoPPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isParentPhoneChanged = !infoBean.getParentPhone().equals(s.toString());
                switchSaveButton();
            }
        });
        infoAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userAddress = infoAddressEdit.getText().toString();
                // The address uses RegularUtil.stringCE0Filter, with the same
                // replace-and-move-cursor handling.
                String realAddress = RegularUtil.stringCE0Filter(userAddress);
                if (!userAddress.equals(realAddress)) {
                    infoAddressEdit.setText(realAddress);
                    Editable editable = infoAddressEdit.getText();
                    Selection.setSelection(editable, editable.length());      //新的光标所在位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isAddressChanged = !infoBean.getHomeAddress().equals(s.toString());
                switchSaveButton();
            }
        });
    }

    @OnClick({R2.id.fragment_setting_info_pwdEdit, R2.id.fragment_setting_info_cBirsdayEdit, R2.id.fragment_setting_info_cSexNv, R2.id.fragment_setting_info_cSexNan, R2.id.fragment_setting_info_gaoKaoTimeEdit, R2.id.fragment_setting_info_gaoKaoMuBiaoEdit, R2.id.fragment_setting_info_priveceText, R2.id.fragment_setting_info_cityText, R2.id.fragment_setting_info_countryText, R2.id.fragment_setting_info_saveText, R2.id.fragment_setting_info_pGoalText})
    public void onClick(View v) {
        // Dispatches by view id; each branch opens a picker or dialog, toggles gender, or saves.
        if (v.getId() == R.id.fragment_setting_info_pwdEdit) {
            changeLoginPwdDialog();
        } else if (v.getId() == R.id.fragment_setting_info_cBirsdayEdit) {
            // The string "0" selects birth-date behavior in showTimePicker and "1" selects
            // exam-date behavior.
            showTimePicker("0");
        } else if (v.getId() == R.id.fragment_setting_info_cSexNv) {
            // Tapping the toggle that is already selected does nothing, so once a gender is chosen
            // it cannot be cleared here. The flag compares with the stored gender, so reselecting
            // the stored one clears it.
            if (!infoCSexNv.isSelected()) {
                infoCSexNv.setSelected(true);
                infoCSexNan.setSelected(false);
                isGenderChanged = !"FEMALE".equals(infoBean.getGender());
                switchSaveButton();
            }
        } else if (v.getId() == R.id.fragment_setting_info_cSexNan) {
            if (!infoCSexNan.isSelected()) {
                infoCSexNan.setSelected(true);
                infoCSexNv.setSelected(false);
                isGenderChanged = !"MALE".equals(infoBean.getGender());
                switchSaveButton();
            }
        } else if (v.getId() == R.id.fragment_setting_info_gaoKaoTimeEdit) {
            showTimePicker("1");
        } else if (v.getId() == R.id.fragment_setting_info_gaoKaoMuBiaoEdit) {
            // Request code 5 comes back to onActivityResult as a CollegeBean under the "school"
            // extra.
            dog2(SelectSchoolActivity.class, null, 5);
        } else if (v.getId() == R.id.fragment_setting_info_priveceText) {
            Bundle bundle = new Bundle();
            // pid 0 asks for the top-level list; the result returns with request code 1.
            bundle.putLong("pid", 0);
            dog2(SelectCityActivity.class, bundle, 1);         //省级
        } else if (v.getId() == R.id.fragment_setting_info_cityText) {
            // The city list needs a province, so the tap is ignored while the province label is
            // empty; the province id is passed as pid and the result returns as code 2.
            if (TextUtils.isEmpty(infopriveceText.getText().toString())) return;
            Bundle bundle = new Bundle();
            bundle.putLong("pid", provinceBean.getId());
            dog2(SelectCityActivity.class, bundle, 2);         //市级
        } else if (v.getId() == R.id.fragment_setting_info_countryText) {
            // The county list likewise needs a city label and uses the city id as pid; the result
            // returns as code 3.
            if (TextUtils.isEmpty(infocityText.getText().toString())) return;
            Bundle bundle = new Bundle();
            bundle.putLong("pid", cityBean.getId());
            dog2(SelectCityActivity.class, bundle, 3);         //县级
        } else if (v.getId() == R.id.fragment_setting_info_saveText) {
            updateUserInfo();
        } else if (v.getId() == R.id.fragment_setting_info_pGoalText) {
            // The study goal is edited on another screen reached by this ARouter path. No flag is
            // set here; the change comes back through Notify_GoalDataChanged, which reloads the
            // profile.
            ARouter.getInstance()
                    .build("/home/activity/fightGoal")
                    .navigation(getBaseActivity());
        }
    }

    /**
     * 修改登录密码弹窗
     */
    private void changeLoginPwdDialog() {
        // The dialog's own views are looked up from its root view, so they are not part of the
        // fragment's bindings.
        BaseQuickDialog dialog = new BaseQuickDialog(getActivity(), R.layout.sts_dialog_changeloginpwd);
        View rootView = dialog.getRootView();
        TextView tv_confirm = rootView.findViewById(R.id.tv_confirm);
        EditText et_oriPwd = rootView.findViewById(R.id.et_oriPwd);
        EditText et_newPwd = rootView.findViewById(R.id.et_newPwd);
        EditText et_confirmPwd = rootView.findViewById(R.id.et_confirmPwd);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast, leaving the
                // dialog open. They require the old password to be present, the new one to be 6 to
                // 12 characters (5 or 13 fail, 6 and 12 pass), and the confirmation to match the
                // new one.
                if (TextUtils.isEmpty(et_oriPwd.getText().toString())) {
                    ToastUtils.INSTANCE.show("请输入原始密码");
                    return;
                }
                //判断新密码
                if (TextUtils.isEmpty(et_newPwd.getText().toString()) || (et_newPwd.getText().toString().length() < 6 || et_newPwd.getText().toString().length() > 12)) {
                    ToastUtils.INSTANCE.show("请输入6-12位密码");
                    return;
                }
                //确认密码是否相等
                if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
                    ToastUtils.INSTANCE.show("请输入相同的新密码");
                    return;
                }
                //修改用户登录密码
                dialog.dismiss();
                // The dialog is dismissed before the request is sent; changePasswordComplete
                // closes the loading overlay and shows a toast only on success.
                getBaseActivity().showAppLoading("正在修改");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("newPassword", et_newPwd.getText().toString());
                jsonObject.addProperty("oldPassword", et_oriPwd.getText().toString());
                presenter.changePassword(jsonObject.toString());
            }
        });
        // Sized from the dp_288 and dp_156 dimension resources, converted to pixels by
        // getDimension and truncated to int.
        dialog.showWindowSize((int) getResources().getDimension(R.dimen.dp_288), (int) getResources().getDimension(R.dimen.dp_156));
    }

    /**
     * 底部弹窗日历
     * 0：出生日期
     * 1：高考日期
     */
    private void showTimePicker(final String type) {
        // One formatter both parses the label text and formats the chosen date, so labels
        // round-trip in the same yyyy-MM-dd form.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        switch (type) {
            case "0":    //出生日期
                // Birth range runs from January 1 sixty years back (Calendar month 0) up to now;
                // if the current year is Y, the earliest choice is Y-60-01-01.
                startDate.set(endDate.get(Calendar.YEAR) - 60, 0, 1);
                break;
            case "1":    //高考日期
                // Exam range runs from now to December 31 (Calendar month 11) three years ahead.
                endDate.set(startDate.get(Calendar.YEAR) + 3, 11, 31);
                break;
        }
        Calendar initDate = Calendar.getInstance();
        try {
            switch (type) {
                case "0":
                    String strSTime = infoCBirsdayEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(strSTime)) {
                        // A parse failure is caught below and leaves initDate at the current time.
                        initDate.setTime(sdf.parse(strSTime));
                    } else {
                        Calendar c = Calendar.getInstance();
                        // With no birthday yet, the picker opens on today's date minus 17 years.
                        c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 17);
                        initDate = c;
                    }
                    break;
                case "1":
                    String strETime = infoGaoKaoTimeEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(strETime)) {
                        initDate.setTime(sdf.parse(strETime));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 2: time picker
        PickerOptions options = new PickerOptions(2);
        options.context = getActivity();
        // Columns are year, month, day, hour, minute and second; the exam date shows only the
        // year, and the birth date shows year, month and day.
        options.type = new boolean[]{true, type.equals("0"), type.equals("0"), false, false, false};
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            options.textColorCancel = getResources().getColor(R.color.C3DD6A2);
            options.textColorConfirm = getResources().getColor(R.color.C3DD6A2);
        } else {
            options.textColorCancel = getResources().getColor(R.color.huang);
            options.textColorConfirm = getResources().getColor(R.color.huang);
        }

        options.textSizeSubmitCancel = 14;
        options.textSizeContent = 15;
        options.startDate = startDate;
        options.endDate = endDate;
        options.date = initDate;

        options.timeSelectListener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type.equals("0")) {
                    birthDate = date.getTime();
                    infoCBirsdayEdit.setText(sdf.format(date));
                    // Compared as yyyy-MM-dd strings so only the calendar day matters, not the
                    // time of day stored in the milliseconds.
                    isBirthDateChanged = !sdf.format(new Date(infoBean.getBirthDate())).equals(sdf.format(date));
                } else {
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(date);
                    // Only the picked year is kept; month and day are the fixed arguments 6 and 7
                    // to TimeUtils.getTimeInMillis, so every choice within one year yields the
                    // same value.
                    gaokaoDate = TimeUtils.getTimeInMillis(ca.get(Calendar.YEAR), 6, 7);
                    infoGaoKaoTimeEdit.setText(
                            new SimpleDateFormat("yyyy-MM-dd").format(gaokaoDate));
                    // Also compared as formatted days, against the stored examDate.
                    isExaminationDateChanged = !sdf.format(gaokaoDate).equals(sdf.format(new Date(infoBean.getExamDate())));
                }
                switchSaveButton();
            }
        };

        TimePickerView mTimePickerView = new TimePickerView(options);
        mTimePickerView.show();
    }

    /**
     * 选择地址或者学校回来
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored; codes 1 to 3 carry an AreaBean
        // under "city" and code 5 carries a CollegeBean under "school".
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {            //省级
                // A new province blanks the city and county labels and resets those beans to id 0,
                // so updateUserInfo sends null for both until new ones are picked.
                provinceBean = (AreaBean) data.getSerializableExtra("city");
                if (provinceBean != null) {
                    infopriveceText.setText(provinceBean.getName());
                    infocityText.setText("");
                    cityBean.setId(0);
                    cityBean.setName("");
                    infocountryText.setText("");
                    areaBean.setId(0);
                    areaBean.setName("");
                    // Compared by id, not by name.
                    isPrivenceCodeChanged = infoBean.getProvinceId() != provinceBean.getId();
                }
            } else if (requestCode == 2) {     //市级
                // A new city blanks only the county, keeping the province.
                cityBean = (AreaBean) data.getSerializableExtra("city");
                if (cityBean != null) {
                    infocityText.setText(cityBean.getName());
                    infocountryText.setText("");
                    areaBean.setId(0);
                    areaBean.setName("");
                    isCityCodeChanged = infoBean.getCityId() != cityBean.getId();
                }
            } else if (requestCode == 3) {     //县级
                areaBean = (AreaBean) data.getSerializableExtra("city");
                if (areaBean != null) {
                    infocountryText.setText(areaBean.getName());
                    isCountyCodeChanged = infoBean.getCountyId() != areaBean.getId();
                }
            } else if (requestCode == 5) {  //学校
                CollegeBean college = (CollegeBean) data.getSerializableExtra("school");
                if (college != null) {
                    infoGaoKaoMuBiaoEdit.setText(college.getCollegeName());
                    // Compared with the stored examGoal by college name.
                    isExaminationSchoolChanged = !infoBean.getExamGoal().equals(college.getCollegeName());
                }
            }
            // Runs for every OK result with data, including request codes not handled above.
            switchSaveButton();
        }
    }

    /**
     * 保存按钮的状态设置
     */
    private void switchSaveButton() {
        // When anything differs, the active background follows the section: green for JuniorHigh
        // and yellow otherwise; unchanged forms get the gray background.
        if (isUserInfoChanged()) {                                                                  //改变
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                infoSaveText.setBackgroundResource(R.drawable.shape_sts_corner_gradual_green);
            } else {
                infoSaveText.setBackgroundResource(R.drawable.shape_sts_corner_gradual_yellow);
            }
        } else {                                                                                    //未改变
            infoSaveText.setBackgroundResource(R.drawable.shape_sts_save_corner_gradual_gray);
        }
        // Clickability is derived from the same flags, so the save button is disabled while the
        // form matches infoBean.
        infoSaveText.setClickable(isUserInfoChanged());
    }

    /**
     * 用户资料是否改变
     */
    private boolean isUserInfoChanged() {
        boolean isUserInfoChanged = false;
        // Any single true flag marks the form as changed; there is no per-field weighting.
        if (isUserNameChanged || isSchoolChanged || isBirthDateChanged || isGenderChanged
                || isExaminationDateChanged || isExaminationSchoolChanged || isEmailChanged
                || isStudentPhoneChanged || isParentNameChanged || isParentPhoneChanged
                || isPrivenceCodeChanged || isCityCodeChanged || isCountyCodeChanged
                || isAddressChanged) {
            isUserInfoChanged = true;
        }
        return isUserInfoChanged;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if initViewsAndEvents never ran; dropView detaches this fragment from
        // it.
        if (presenter != null) {
            presenter.dropView();
        }
    }

    /**
     * 更新用户个人资料
     */
    private void updateUserInfo() {
        // An empty phone passes; a non-empty one must be exactly 11 characters, so 10 or 12 fail
        // with a toast and nothing is sent.
        if (infoCPhoneEdit.getText().toString().length() > 0) {
            if (infoCPhoneEdit.getText().toString().length() != 11) {
                ToastUtils.INSTANCE.show("请输入正确的学生手机号");
                return;
            }
        }

        if (infoPPhoneEdit.getText().toString().length() > 0){
            if (infoPPhoneEdit.getText().toString().length() != 11){
                ToastUtils.INSTANCE.show("请输入正确的家长手机号");
                return;
            }
        }

        // The loading overlay is shown only after validation passes and is closed in
        // updateUserInfoComplete.
        getBaseActivity().showAppLoading("正在修改");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("realName", infoCNameEdit.getText().toString());
        jsonObject.addProperty("schoolName", infoCSchoolEdit.getText().toString());
        jsonObject.addProperty("birthDate", birthDate);
        // Gender codes are 3 for the female toggle, 2 for the male toggle and 1 when neither is
        // selected.
        if (infoCSexNv.isSelected()) {
            jsonObject.addProperty("genderCode", 3);
        } else if (infoCSexNan.isSelected()) {
            jsonObject.addProperty("genderCode", 2);
        } else {
            jsonObject.addProperty("genderCode", 1);
        }
        jsonObject.addProperty("examDate", gaokaoDate);
        jsonObject.addProperty("examGoal", infoGaoKaoMuBiaoEdit.getText().toString());
        jsonObject.addProperty("email", infoCEmailEdit.getText().toString());
        jsonObject.addProperty("studentPhone", infoCPhoneEdit.getText().toString());
        jsonObject.addProperty("parentName", infoPNameEdit.getText().toString());
        jsonObject.addProperty("parentPhone", infoPPhoneEdit.getText().toString());
        // Gson's JsonObject.add with null stores JsonNull, so a zero id serializes as
        // "provinceId":null rather than 0; city and county follow the same rule.
        if (provinceBean.getId() == 0) {
            jsonObject.add("provinceId", null);
        } else {
            jsonObject.addProperty("provinceId", provinceBean.getId());
        }
        if (cityBean.getId() == 0) {
            jsonObject.add("cityId", null);
        } else {
            jsonObject.addProperty("cityId", cityBean.getId());
        }
        if (areaBean.getId() == 0) {
            jsonObject.add("countyId", null);
        } else {
            jsonObject.addProperty("countyId", areaBean.getId());
        }
        jsonObject.addProperty("homeAddress", infoAddressEdit.getText().toString());
        // Every field is sent, changed or not, as one JSON string.
        presenter.updateUserInfo(jsonObject.toString());
    }

    ///////////////////////////////////////////////////////////////////////////
    // RXBUS 订阅
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 选择目标大学消息
     */
    @Subscribe(tags = {
            @Tag("Notify_HomeSchoolChanged")
    })
    public void homeSchoolChanged(String schoolName) {
        // Only the label changes; isExaminationSchoolChanged and the save button are not updated
        // here.
        if (schoolName != null) {
            infoGaoKaoMuBiaoEdit.setText(schoolName);
        }
    }

    /**
     * 修改学习目标
     */
    @Subscribe(tags = {
            @Tag("Notify_GoalDataChanged")
    })
    public void onChangeGoal(String goal) {
        // Reloads the whole profile from the presenter instead of applying the received string.
        presenter.getUserInfo();
    }

    ///////////////////////////////////////////////////////////////////////////
    // P 层 的数据返回
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void getUserInfoComplete(UserInfoBean infoBean) {
        // The spinner stops even when the bean is null, and a null bean leaves the current form
        // untouched.
        infoLayout.setRefreshing(false);
        if (infoBean != null) {
            // infoBean is assigned before initUserInfo so the watchers fired by its setText calls
            // compare against the new baseline.
            this.infoBean = infoBean;
            initUserInfo();
        }
    }

    @Override
    public void updateUserInfoComplete(UserInfoBean infoBean) {
        getBaseActivity().closeAppLoading();
        if (infoBean != null) {
            // Same order as on load: new baseline first, then the views.
            this.infoBean = infoBean;
            initUserInfo();
            // Other subscribers receive the updated bean under Notify_UserInfoChanged.
            RxBus.get().post("Notify_UserInfoChanged", this.infoBean);
            // All fourteen flags are cleared here because initUserInfo recomputes only the
            // text-watcher flags; the date, gender, area and school flags would otherwise stay
            // set.
            isUserNameChanged = false;
            isSchoolChanged = false;
            isBirthDateChanged = false;
            isGenderChanged = false;
            isExaminationDateChanged = false;
            isExaminationSchoolChanged = false;
            isEmailChanged = false;
            isStudentPhoneChanged = false;
            isParentNameChanged = false;
            isParentPhoneChanged = false;
            isPrivenceCodeChanged = false;
            isCityCodeChanged = false;
            isCountyCodeChanged = false;
            isAddressChanged = false;
            switchSaveButton();
        }
    }

    @Override
    public void changePasswordComplete(boolean isSuccess) {
        // The loading overlay shown by the password dialog is closed for both outcomes; a toast
        // appears only on success.
        getBaseActivity().closeAppLoading();
        if (isSuccess) {
            ToastUtils.INSTANCE.show("密码修改成功");
        }
    }
}
