/*
 * Ten view ids of the study-tool module, each copied from the same-named R.id field and listed in
 * ASCII order. A renamed or removed resource id breaks compilation here until its line follows.
 */
package com.cyvitec.study_tool;

/**
 * Resource ids for annotations (ButterKnife R2), the same values as R.
 */
public final class R2 {
    public static final class id {
        public static final int exe_collector_recyclerview = R.id.exe_collector_recyclerview;
        public static final int rl_no_collection = R.id.rl_no_collection;
        public static final int rv_filter = R.id.rv_filter;
        public static final int search_by_section = R.id.search_by_section;
        public static final int search_by_time = R.id.search_by_time;
        public static final int search_by_window = R.id.search_by_window;
        public static final int srl_exercise = R.id.srl_exercise;
        public static final int tv_back = R.id.tv_back;
        public static final int tv_subject = R.id.tv_subject;
        public static final int v_label = R.id.v_label;
    }
}
