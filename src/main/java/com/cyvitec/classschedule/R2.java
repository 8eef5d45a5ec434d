/*
 * Holds the class schedule screens' view ids as fields of R2.id, each set from the R.id field of
 * the same name. Code that names R2.id.tv_no_class therefore gets the same number as
 * R.id.tv_no_class. An id removed from the resources makes its line here fail to compile.
 */
package com.cyvitec.classschedule;

/**
 * The resource ids the part's annotations name, as ButterKnife's R2: constants equal to R's.
 */
public final class R2 {
    /**
     * Only ids listed in this nested class can be named through R2, so a new binding needs its
     * R.id line added here first.
     */
    public static final class id {
        /**
         * Fields are kept in alphabetical order; a duplicate field name would not compile.
         */
        public static final int btn_add_free_back = R.id.btn_add_free_back;
        public static final int btn_add_school_schedule = R.id.btn_add_school_schedule;
        public static final int btn_no_class = R.id.btn_no_class;
        public static final int color_yellow_view = R.id.color_yellow_view;
        public static final int course_recycler = R.id.course_recycler;
        public static final int course_title_color_view = R.id.course_title_color_view;
        public static final int date_view_paper = R.id.date_view_paper;
        public static final int rl_my_schedule = R.id.rl_my_schedule;
        public static final int rl_no_class = R.id.rl_no_class;
        public static final int rl_no_course = R.id.rl_no_course;
        public static final int rl_teacher_schedule = R.id.rl_teacher_schedule;
        public static final int rv_book = R.id.rv_book;
        public static final int rv_course = R.id.rv_course;
        public static final int rv_school_schedule = R.id.rv_school_schedule;
        public static final int rv_subject = R.id.rv_subject;
        public static final int school_title_color_view = R.id.school_title_color_view;
        public static final int teacher_recycler = R.id.teacher_recycler;
        public static final int title_color_view = R.id.title_color_view;
        public static final int tv_add_confirm = R.id.tv_add_confirm;
        public static final int tv_back_edit = R.id.tv_back_edit;
        public static final int tv_can_add_num = R.id.tv_can_add_num;
        public static final int tv_class_date = R.id.tv_class_date;
        public static final int tv_edit_class = R.id.tv_edit_class;
        public static final int tv_fix_school_schedule = R.id.tv_fix_school_schedule;
        public static final int tv_no_class = R.id.tv_no_class;
        public static final int tv_no_freeback = R.id.tv_no_freeback;
        public static final int tv_no_school_schedule = R.id.tv_no_school_schedule;
    }
}
