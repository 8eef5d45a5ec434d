/*
 * Collects the relative paths of the classroom backend endpoints. ClassRoomService uses them as
 * annotation values, so each must stay a compile-time constant; interface string literals satisfy
 * this.
 */
package com.cyvitec.classroom.http.service;

public interface ClassRoomUrl {

    /** 获取视频信息 */
    String VideoDetail = "/ydmOnline/course/getVideoInfoById";

    /**
     * Path for the textbooks of a subject; getTextBookBySubject supplies its parameters as a query
     * map.
     */
    String TextBookBySubject = "/ydmOnline/course/getTextBookBySubjectId";

    /** 获取教材相关章节详情 */
    String TextBookDetail = "/ydmOnline/course/getInfosByTextbookId";

    /** 上报课程记录 */
    String CreateTextVideoRecord = "/ydmOnline/studyRecord/saveStudyRecord";

    /**
     * Path posted to by doCreateXueQingVideoRecord with a caller-built JSON body. It is one of
     * three record-reporting endpoints, with CreateTextVideoRecord and CreateWorkVideoRecord.
     */
    String CreateXueQingVideoRecord = "ydmOnline/studentLearningSituation/reportStudyRecord";

    /** 上报作业记录 */
    String CreateWorkVideoRecord = "/ydmOnline/question/saveQuestionVideoRecord";

    /** 获取首页最近课程 */
    String HomeRecordList = "/ydmOnline/studyRecord/findByLastRecord";

    /** 查询有记录的年月 */
    String RecordMonth = "/ydmOnline/studyRecord/findYearMonthBySubjectId";

    /** 查询记录日明细 */
    String AllRecord = "/ydmOnline/studyRecord/findDayStudyRecord";

    /** 首页书签查询 */
    String HomeBookMark = "/ydmOnline/userMark/findUserBookMarkByCondition";

    /** 按条件查询书签 */
    String BookMarkByCondition = "/ydmOnline/userMark/findMarkInfoByCondition";

    /** 上课查询视频书签 */
    String BookMarkByVideo = "/ydmOnline/userMark/findUserBookMarkByVideoId";

    /** 上课查询勘误List */
    String ErrataByVideo = "/ydmOnline/course/getPopupImgByVideoId";

    /** 用户上课后添加书签 */
    String AddBookMark = "/ydmOnline/userMark/saveUserBooMark";

    /** 用户删除视频书签 */
    String DelBookMark = "/ydmOnline/userMark/deleteUserBookMarkByVideoId";

    /** 查询该视频该用户的笔记数量 */
    String FindCountByVideoIdAndNoteType = "ydmOnline/userNote/findCountByVideoIdAndNoteType";

    /** 获取目标设置 */
    String GetStudyGoal = "ydmOnline/settings/getStudyGoal";

}
