/*
 * Holds constants only, with no methods or other state. Because each value is read from R.id
 * rather than written as a number, a change in R's numbering carries over without editing this
 * class.
 */
package com.cyvitec.main;

/**
 * The ids the ButterKnife annotations of this part name (R2, as ButterKnife's Gradle plugin makes
 * for a library module), each the R constant of the same name.
 */
public final class R2 {
    /**
     * Only ids are mirrored here; no layouts, strings or other resource kinds appear, so a binding
     * to another kind has no R2 entry to name.
     */
    public static final class id {
        /**
         * Names beginning adapter_home_ come first. The whole list is sorted by character code, so
         * a new id goes in at its sorted place.
         */
        public static final int adapter_home_dongtaibiji_contentText = R.id.adapter_home_dongtaibiji_contentText;
        public static final int adapter_home_dongtaibiji_nameText = R.id.adapter_home_dongtaibiji_nameText;
        public static final int adapter_home_dongtaibiji_timeText = R.id.adapter_home_dongtaibiji_timeText;
        public static final int adapter_home_guankanjilu_contentText = R.id.adapter_home_guankanjilu_contentText;
        public static final int adapter_home_guankanjilu_nameText = R.id.adapter_home_guankanjilu_nameText;
        /**
         * Each constant is a plain int view id; the kind of view it names is set in the layout,
         * not here.
         */
        public static final int adapter_home_haoshifenbu_baifenbiView = R.id.adapter_home_haoshifenbu_baifenbiView;
        public static final int adapter_home_haoshifenbu_subText = R.id.adapter_home_haoshifenbu_subText;
        public static final int adapter_home_jinqiguankan_img = R.id.adapter_home_jinqiguankan_img;
        public static final int adapter_home_jinqiguankan_jiluText = R.id.adapter_home_jinqiguankan_jiluText;
        public static final int adapter_home_jinqiguankan_nameText = R.id.adapter_home_jinqiguankan_nameText;
        /**
         * The fragment_home_ ids follow; ids for one part of the screen share a further prefix
         * such as middle1_ or month_.
         */
        public static final int fragment_home_banner = R.id.fragment_home_banner;
        public static final int fragment_home_bannerLayout = R.id.fragment_home_bannerLayout;
        public static final int fragment_home_gaokaomubiao = R.id.fragment_home_gaokaomubiao;
        public static final int fragment_home_goal_content = R.id.fragment_home_goal_content;
        public static final int fragment_home_guankanjiluLayout = R.id.fragment_home_guankanjiluLayout;
        public static final int fragment_home_guankanjilu_jiluRecycler = R.id.fragment_home_guankanjilu_jiluRecycler;
        /**
         * The prefixes middle1_ to middle4_ keep ids of separate blocks distinct, even where the
         * rest of the name, such as nodataLayout, is the same.
         */
        public static final int fragment_home_middle1_addPlanText = R.id.fragment_home_middle1_addPlanText;
        public static final int fragment_home_middle1_nodataLayout = R.id.fragment_home_middle1_nodataLayout;
        public static final int fragment_home_middle1_planRecyclerview = R.id.fragment_home_middle1_planRecyclerview;
        public static final int fragment_home_middle1_recyclerview = R.id.fragment_home_middle1_recyclerview;
        public static final int fragment_home_middle1_reportLayout = R.id.fragment_home_middle1_reportLayout;
        public static final int fragment_home_middle1_rightLayout = R.id.fragment_home_middle1_rightLayout;
        public static final int fragment_home_middle2_guankanjilu = R.id.fragment_home_middle2_guankanjilu;
        /**
         * guankanjilu appears under middle2_, under month_ and on its own; each of these is a
         * separate id.
         */
        public static final int fragment_home_middle2_guankanjilu_nodata_layout = R.id.fragment_home_middle2_guankanjilu_nodata_layout;
        public static final int fragment_home_middle2_guankanjilu_recyclerview = R.id.fragment_home_middle2_guankanjilu_recyclerview;
        /**
         * jinqiguankanRcv and jinqiguankanRecycler are two distinct ids, and the one a binding
         * names decides which view it gets.
         */
        public static final int fragment_home_middle2_jinqiguankanRcv = R.id.fragment_home_middle2_jinqiguankanRcv;
        public static final int fragment_home_middle2_jinqiguankanRecycler = R.id.fragment_home_middle2_jinqiguankanRecycler;
        public static final int fragment_home_middle2_planLayout = R.id.fragment_home_middle2_planLayout;
        public static final int fragment_home_middle2_subjectText = R.id.fragment_home_middle2_subjectText;
        public static final int fragment_home_middle2_timeText = R.id.fragment_home_middle2_timeText;
        public static final int fragment_home_middle3_dongtaibijiRecyclerview = R.id.fragment_home_middle3_dongtaibijiRecyclerview;
        public static final int fragment_home_middle3_haoshiRecyclerView = R.id.fragment_home_middle3_haoshiRecyclerView;
        public static final int fragment_home_middle3_jiluTimeRecyclerView = R.id.fragment_home_middle3_jiluTimeRecyclerView;
        public static final int fragment_home_middle3_nodataLayout = R.id.fragment_home_middle3_nodataLayout;
        public static final int fragment_home_middle4_dongtaibijiRcv = R.id.fragment_home_middle4_dongtaibijiRcv;
        public static final int fragment_home_middle4_nodataLayout = R.id.fragment_home_middle4_nodataLayout;
        public static final int fragment_home_month_guankanjiluNodataLayout = R.id.fragment_home_month_guankanjiluNodataLayout;
        public static final int fragment_home_month_guankanjiluRecyclerview = R.id.fragment_home_month_guankanjiluRecyclerview;
        public static final int fragment_home_month_liushi_recycler = R.id.fragment_home_month_liushi_recycler;
        public static final int fragment_home_qst_qstText = R.id.fragment_home_qst_qstText;
        public static final int fragment_home_qst_recordText = R.id.fragment_home_qst_recordText;
        public static final int fragment_home_qst_rightText = R.id.fragment_home_qst_rightText;
        public static final int fragment_home_score_view = R.id.fragment_home_score_view;
        public static final int fragment_home_swiperefresh = R.id.fragment_home_swiperefresh;
        public static final int fragment_home_topDayText = R.id.fragment_home_topDayText;
        public static final int fragment_home_topMessageText = R.id.fragment_home_topMessageText;
        public static final int fragment_home_topSchoolNameText = R.id.fragment_home_topSchoolNameText;
        /**
         * LabelText sorts before Text because upper-case letters come before the underscore and
         * lower-case letters in character order. The same rule puts xuexitianshuText before
         * xuexitianshu_labelText.
         */
        public static final int fragment_home_xuexishichangLabelText = R.id.fragment_home_xuexishichangLabelText;
        public static final int fragment_home_xuexishichangText = R.id.fragment_home_xuexishichangText;
        public static final int fragment_home_xuexitianshuText = R.id.fragment_home_xuexitianshuText;
        public static final int fragment_home_xuexitianshu_labelText = R.id.fragment_home_xuexitianshu_labelText;
        public static final int fragment_home_zhinengbijiRecyclerview = R.id.fragment_home_zhinengbijiRecyclerview;
        /**
         * The ids without a fragment_ or adapter_ prefix start here. A short name such as tv_day
         * maps to one R.id value in every layout that uses it, so one constant serves all of them.
         */
        public static final int goal_add = R.id.goal_add;
        /**
         * mRefreshLayout keeps its field-style name as the id name, so the constant matches
         * R.id.mRefreshLayout exactly.
         */
        public static final int mRefreshLayout = R.id.mRefreshLayout;
        public static final int rl_day = R.id.rl_day;
        public static final int rv_goal = R.id.rv_goal;
        public static final int tv_day = R.id.tv_day;
        public static final int tv_score = R.id.tv_score;
        /**
         * view_line is last in sort order. Adding an id here that R.id lacks fails to compile.
         */
        public static final int view_line = R.id.view_line;
    }
}
