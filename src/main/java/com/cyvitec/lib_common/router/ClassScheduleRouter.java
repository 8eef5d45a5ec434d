/*
 * Route path strings for the class schedule module's pages. Each is a "/module/type/page" path and
 * is looked up by exact match, so renaming one breaks any page that navigates with it.
 */
package com.cyvitec.lib_common.router;

public interface ClassScheduleRouter {
    /****************首页***************/
    // 课程表
    String ClassScheduleFragment = "/classschedule/fragment/home";

    // 添加课程
    String ClassScheduleAddCourseActivity = "/classschedule/activity/AddCourse";

    // 校内课程表单反馈
    String ClassSchoolFreebackActivity = "/classschedule/activity/SchoolFreeback";

    // 反馈添加校内课程
    String ClassScheduleAddSchoolCourseActivity = "/classschedule/activity/AddSchoolCourse";
}
