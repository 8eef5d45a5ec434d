/*
 * Holds the relative endpoint paths used in the service interface's annotations; they must stay
 * compile-time constants to be allowed there, and they have no leading slash so they append to the
 * base URL.
 */
package com.cyvitec.classschedule.http;

public class ClassScheduleUrl {
    //获取添加课程中科目的列表
    public static final String GetSubjectList = "ydmOnline/studyPlan/getAllSubject";
    /**
     * GetBookList and GetBookDetail are prefixes; the service adds a slash and an id segment after
     * them.
     */
    public static final String GetBookList = "ydmOnline/studyPlan/getTextBookKeyInfoBySubjectId";
    public static final String GetBookDetail = "ydmOnline/studyPlan/getTextbookCourseContentsByTextbookId";
    public static final String AddStudyPlan="ydmOnline/studyPlan/saveStudyPlan";
    public static final String GetWeekStudyPlanCount = "ydmOnline/studyPlan/weekCountByStudyDate";
    public static final String GetCoursePage = "ydmOnline/studentLearningSituation/getCoursePage";
    public static final String DeleteStudyPlan = "ydmOnline/studyPlan/deleteStudyPlan";
    public static final String AddSchoolCourse = "ydmOnline/timetable/createStuTimetable";
    public static final String GetStuTimetable = "ydmOnline/timetable/getStuTimetable";

    public static final String CreateSchoolFeedback = "ydmOnline/timetable/createSchoolFeedback";
    public static final String GetStuSchoolFeedback = "ydmOnline/timetable/getStuSchoolFeedback";
}
