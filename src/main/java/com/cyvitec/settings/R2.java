/*
 * Assigns every view id of the settings module to a same-named R2.id field straight from R.id, so
 * a name in R2 and the same name in R always yield one int. The class has no state or behavior and
 * only has to track the resource ids. A removed or renamed id stops this file compiling until its
 * line is updated.
 */
package com.cyvitec.settings;

/**
 * The resource ids the part's annotations name, as ButterKnife's R2: constants equal to R's.
 */
public final class R2 {
    public static final class id {
        /**
         * Entries are in ASCII name order, so activity_ ids lead and unprefixed names such as
         * empty_view fall between the groups by their first letter.
         */
        public static final int activity_select_city_recyclerView = R.id.activity_select_city_recyclerView;
        /**
         * Seven activity_select_school_ ids: area, category and char each have an All and a Recy
         * id, and recyclerView follows them.
         */
        public static final int activity_select_school_areaAll = R.id.activity_select_school_areaAll;
        public static final int activity_select_school_areaRecy = R.id.activity_select_school_areaRecy;
        public static final int activity_select_school_categoryAll = R.id.activity_select_school_categoryAll;
        public static final int activity_select_school_categoryRecy = R.id.activity_select_school_categoryRecy;
        public static final int activity_select_school_charAll = R.id.activity_select_school_charAll;
        public static final int activity_select_school_charRecy = R.id.activity_select_school_charRecy;
        public static final int activity_select_school_recyclerView = R.id.activity_select_school_recyclerView;
        public static final int empty_view = R.id.empty_view;
        public static final int feedback_input_edit = R.id.feedback_input_edit;
        /**
         * fragment_setting_feedback_button leads the fragment_setting_ ids, since the 'f' of
         * feedback precedes the 'i' of info.
         */
        public static final int fragment_setting_feedback_button = R.id.fragment_setting_feedback_button;
        /**
         * Twenty fragment_setting_info_ ids form the largest group. Capitals sort first, so cSexNv
         * comes before cityText and pGoalText before priveceText.
         */
        public static final int fragment_setting_info_addressEdit = R.id.fragment_setting_info_addressEdit;
        public static final int fragment_setting_info_cBirsdayEdit = R.id.fragment_setting_info_cBirsdayEdit;
        public static final int fragment_setting_info_cEmailEdit = R.id.fragment_setting_info_cEmailEdit;
        public static final int fragment_setting_info_cNameEdit = R.id.fragment_setting_info_cNameEdit;
        public static final int fragment_setting_info_cPhoneEdit = R.id.fragment_setting_info_cPhoneEdit;
        public static final int fragment_setting_info_cSchoolEdit = R.id.fragment_setting_info_cSchoolEdit;
        public static final int fragment_setting_info_cSexNan = R.id.fragment_setting_info_cSexNan;
        public static final int fragment_setting_info_cSexNv = R.id.fragment_setting_info_cSexNv;
        public static final int fragment_setting_info_cityText = R.id.fragment_setting_info_cityText;
        public static final int fragment_setting_info_countryText = R.id.fragment_setting_info_countryText;
        public static final int fragment_setting_info_gaoKaoMuBiaoEdit = R.id.fragment_setting_info_gaoKaoMuBiaoEdit;
        public static final int fragment_setting_info_gaoKaoTimeEdit = R.id.fragment_setting_info_gaoKaoTimeEdit;
        public static final int fragment_setting_info_layout = R.id.fragment_setting_info_layout;
        public static final int fragment_setting_info_pGoalText = R.id.fragment_setting_info_pGoalText;
        public static final int fragment_setting_info_pNameEdit = R.id.fragment_setting_info_pNameEdit;
        public static final int fragment_setting_info_pPhoneEdit = R.id.fragment_setting_info_pPhoneEdit;
        public static final int fragment_setting_info_priveceText = R.id.fragment_setting_info_priveceText;
        public static final int fragment_setting_info_pwdEdit = R.id.fragment_setting_info_pwdEdit;
        public static final int fragment_setting_info_saveText = R.id.fragment_setting_info_saveText;
        public static final int fragment_setting_info_userName = R.id.fragment_setting_info_userName;
        /**
         * The net, pen, secrecy and version ids finish the fragment_setting_ block, one or two
         * apiece.
         */
        public static final int fragment_setting_net_chagePswText = R.id.fragment_setting_net_chagePswText;
        public static final int fragment_setting_net_checkView = R.id.fragment_setting_net_checkView;
        public static final int fragment_setting_pen_info = R.id.fragment_setting_pen_info;
        public static final int fragment_setting_secrecy = R.id.fragment_setting_secrecy;
        public static final int fragment_setting_version_messageText = R.id.fragment_setting_version_messageText;
        /**
         * From here the names share no prefix and are ordered by their first letters, from gaokao
         * through update.
         */
        public static final int gaokao_info_school_text = R.id.gaokao_info_school_text;
        public static final int goal_info_text = R.id.goal_info_text;
        public static final int img_btn_eye = R.id.img_btn_eye;
        public static final int img_btn_xiaoyi = R.id.img_btn_xiaoyi;
        public static final int progress_bar = R.id.progress_bar;
        public static final int rl_course_package = R.id.rl_course_package;
        public static final int rv_consumption_records = R.id.rv_consumption_records;
        /**
         * SettingsFragment_ViewBinding reads this id through R.id.rv_menu. This field holds the
         * same value, so both names reach the one menu list.
         */
        public static final int rv_menu = R.id.rv_menu;
        public static final int select_capture_list = R.id.select_capture_list;
        public static final int tv_effective_tag = R.id.tv_effective_tag;
        public static final int tv_no_course_package = R.id.tv_no_course_package;
        public static final int tv_remaining_course_time = R.id.tv_remaining_course_time;
        public static final int tv_total_course_time = R.id.tv_total_course_time;
        public static final int update_check_app_version = R.id.update_check_app_version;
    }
}
