/*
 * Holds the endpoint paths that the Retrofit annotations in ExerciseService read; interface fields
 * are implicitly public static final, which lets them be used inside annotations. Paths that begin
 * with a slash resolve from the host root of the base URL, while paths without one are appended to
 * the base URL's own path. The {workNodeId} placeholder in the last path is filled by the @Path
 * argument of getWorkbookNodeQuestionTree.
 */
package com.cyvitec.exercises.http.service;

/**
 * @Description 作业url
 **/
public interface ExerciseUrl {

    //练习册获取试题
    String QuestionDetail = "/ydmOnline/question/getQuestionDetail";
    //获取某科目的练习册
    String WorkBookBySubject = "/ydmOnline/workbook/getWorkbookList";
    //获取练习册章节
    String ChapterByWorkBook = "/ydmOnline/workbook/getWorkbookFirstNode";
    //根据节获取关联课程
    String ChapterRefInfo= "/ydmOnline/workbook/getChapter";
    //根据试题id获取课程
    String ChapterRefInfoByQuestionId= "/ydmOnline/workbook/getWorkbookByQuestionId";
    //创建错题本
    String createQuestionNote = "ydmOnline/questionNote/createQuestionNote";


    //以下是前测后测相关
    //前测后测-生成试卷
    String EvaBuildExamPaper = "ydmOnline/exampaper/buildExamPaper";
    //前测后测-提交试卷
    String EvaPostSubmitExamPaper = "ydmOnline/exampaper/submitBehindExamPaper";
    //前测后测-提交前测试卷
    String EvaPreSubmitExamPaper = "ydmOnline/exampaper/submitFrontExamPaper";
    //前测后测-记录列表
    String EvaRecordList = "ydmOnline/exampaper/getExamPaperRecord";
    //获取课程统计
    String EvaCourseList = "ydmOnline/exampaper/getExamPaperRecordStatistics";
    //获取时间统计
    String EvaRecordTimeList = "ydmOnline/exampaper/getExamRecordTimeStatistics";
    //获取试卷报告
    String EvaExamPaperReport= "ydmOnline/exampaper/getExamPaperReport";
    //获取前测后测教材目录
    String EvaBookBySubject= "ydmOnline/exampaper/getModuleTextBookList";
    //获取前测后测教材章节目录
    String EvaChapterByBook= "ydmOnline/exampaper/getModuleTextBookChapterList";
    //学情坚守-提交后测试卷
    String EvaXueQingSubmitExamPaper= "ydmOnline/studentLearningSituation/submitPostExamPaper";
    //end 以下是前测后测相关

    //首部分重点听课
    String getHomepageRecommendCourse = "ydmOnline/exampaper/getHomepageRecommendCourse";
    /**
     * Requested as a POST that carries moduleType and subjectId as query parameters and has no
     * body.
     */
    String getHomepageWeakKnowledge = "ydmOnline/exampaper/getHomepageWeakKnowledge";
    /**
     * Takes the same moduleType and subjectId query parameters as the other homepage paths.
     */
    String getHomepageExamPaperRecord = "ydmOnline/exampaper/getHomepageExamPaperRecord";
    //end 首部分重点听课

    //重点听课
    //获取推荐知识点课程列表
    String getWeakKnowledgeList = "ydmOnline/exampaper/getWeakKnowledgeList";
    //获取推荐现阶段课程视频
    String getStudyTextBootList = "ydmOnline/exampaper/getStudyTextBootList";
    //获取推荐某环节重点听课视频
    String getRecommendCoursePage = "ydmOnline/exampaper/getRecommendCoursePage";
    //end 重点听课


    //获取学情坚守列表
    String getXueQingPageList = "ydmOnline/studentLearningSituation/getIndexPostExamPage";
    //获取学情坚守信息
    String getXueQingPageInfo = "ydmOnline/studentLearningSituation/getExamPaperInfo";

    //获取练习册节点树
    String getWorkbookNodeQuestionTree = "ydmOnline/workbook/getWorkbookNodeQuestionTree/{workNodeId}";
}
