/*
 * Holds the relative path of each home-page endpoint as a public static final String, used in
 * HomeService's @POST annotations. Being compile-time constants is what allows them in
 * annotations. GetRecentStudyByDate and GetQuestionStatistics get a path placeholder appended in
 * HomeService, not here.
 */
package com.cyvitec.main.http;

/**
 * No path has a leading slash, so Retrofit appends each one to the base URL's path set in
 * HomeApiUtils. Most paths share the ydmOnline prefix, while GetHomeBannerList sits under ydmApp
 * and GetAigcAuthorize and CheckXYCP sit under their own roots.
 */
public class HomeUrl {
    /*====================首页=========================*/
    /**
     * 获取首页Banner 列表
     */
    public static final String GetHomeBannerList = "ydmApp/findBannerList";

    /**
     * 获取最近学习
     */
    public static final String GetRecentStudyBySubject = "ydmOnline/homePage/recentStudyBySubject";

    /**
     * 获取某天的最近学习按科目分
     */
    public static final String GetRecentStudyByDate = "ydmOnline/homePage/recentStudyByDate";

    /**
     * 获取学习记录统计报告
     */
    public static final String GetStudyRecordStatistics = "ydmOnline/homePage/studyRecordStatistics";

    /**
     * 按月做题统计
     */
    public static final String GetQuestionStatistics = "ydmOnline/homePage/monthlyQuestionStatistics";

    /**
     * 更改应考目标
     */
    public static final String ChangeGaokaoMuBiao = "ydmOnline/settings/updateExamGoal";

    /**
     * 收藏质量诊断
     */
    public static final String GetCollectQuestionStatistics = "ydmOnline/onlineStatistics/getCollectQuestionStatistics";

    /**
     * 获取学习目标
     */
    public static final String GetStudyGoal = "ydmOnline/settings/getStudyGoal";

    /**
     * 更新学习目标
     */
    public static final String UpdateStudyGoal = "ydmOnline/settings/updateStudyGoal";

    /**
     * 获取未读试卷
     */
    public static final String GetNoReadStudyPlans = "ydmOnline/studentLearningSituation/getNoReadStudyPlans";

    /**
     * 获取已删除试卷
     */
    public static final String GetDelStudyPlans = "ydmOnline/studentLearningSituation/getDelStudyPlans";

    /**
     * 获取未过期推送的未接收的试卷
     */
    public static final String getNoReadPostExams = "ydmOnline/studentLearningSituation/getNoReadPostExams";

    /**
     * 批量接收推送试卷
     */
    public static final String receivePostExams = "ydmOnline/studentLearningSituation/receivePostExams";

    /**
     * 获取热搜词
     */
    public static final String getHotSearchList = "ydmOnline/course/getHotSearchList";

    /*
     * 点睛输入联想搜索
     * DianjingInputAssociateSearch
     * */
    public static final String bookmarkNameSearch = "ydmOnline/course/bookmarkNameSearch";

    /**
     * 获取ChatAi应用授权
     */
    public static final String GetAigcAuthorize = "chatai/aigcauth";

    /**
     * 获取是否开通升学规划
     */
    public static final String CheckQxkz = "ydmOnline/settings/checkQxkz";

    /**
     * 学业测评授权
     */
    public static final String CheckXYCP = "xueyeceping/auth";
}
