/*
 * Holds the address strings that StudyToolServer uses: relative backend paths that appear in its
 * annotations, and absolute service addresses that are passed at runtime through @Url arguments.
 * Because this is an interface, every field is implicitly public static final and a compile-time
 * constant, which is what allows the relative paths to be used inside annotation values. A segment
 * in braces is a placeholder that a @Path parameter of the same name fills.
 */
package com.cyvitec.study_tool.http;

/**
 * Field names match the StudyToolServer methods that use them, except countExerciseSubject and
 * countWrongQuestion, which back countQstCollectStatistic and countQstWrongStatistic.
 */
public interface StudyToolUrl {
    /**************************************题海***********************************************/

    //学习工具首页统计
    String homeStatistics = "ydmOnline/studyTool/getStudyToolStatistics";

    //查询学习工具下所有配置的公告
    String findAppConfigList = "ydmApp/findAppConfigList";


    //题海模块，查询出用户所有有错题或收藏题的单科
    String findCourseNoteBySubjectId = "ydmOnline/course/getTextBookBySubjectId";

    //题海模块，查询不同教材下的章节或标题
    String findChapterNoteByCourseId = "ydmOnline/userMark/findAllChapterMarkByTextBookId";

    // 题库：查询用户收藏了多少个题库的题
    String countExerciseSubject = "ydmOnline/exerciseFavorites/getCollectQuestionStatistics";

    // 统计学生错题：查询用户错题了多少个题
    String countWrongQuestion = "ydmOnline/exerciseFavorites/getWrongQuestionStatistics";

    //题海：查询用户收藏了哪些课本的复习计划
    String getWorkbookList = "ydmOnline/workbook/getWorkbookList";

    //题海：查询用户收藏了哪些课本的复习计划下边的章节或标题
    String getWorkbookFirstNode = "ydmOnline/workbook/getWorkbookFirstNode";

    //我的笔记：各科目的笔记数量
    String getAllSubjectNoteCount = "ydmOnline/userNote/getAllSubjectNoteCount";

    //题海：查询各科目的收藏题数量统计
    String getCollectQuestionStatistics = "ydmOnline/onlineStatistics/getCollectQuestionStatistics";

    //题海：按教材查询收藏题目的数量统计
    String getCollectQuestionStatisticsByBook = "ydmOnline/exerciseFavorites/getCollectQuestionStatisticsByBook";

    //题海：按教材查询错题的数量统计
    String getWrongQuestionStatisticsByBook = "ydmOnline/exerciseFavorites/getWrongQuestionStatisticsByBook";

    /**************************************AI***********************************************/

    //AI保存作文记录
    String saveEnglishPiGaiInfo = "ydmOnline/studyTool/saveEnglishPiGaiInfo";

    //AI修改作文记录
    String modifyEnglishPiGaiInfo = "ydmOnline/studyTool/modifyEnglishPiGaiInfo";

    //AI删除作文记录
    String deleteEnglishPiGaiInfo = "ydmOnline/studyTool/deleteEnglishPiGaiInfo/{id}";

    //AI查询作文记录
    String findEnglishPiGaiInfoByPage = "ydmOnline/studyTool/findEnglishPiGaiInfoByPage";

    //AI保存拍照搜索记录
    String saveSearchQuestion = "ydmOnline/questionSearch/saveSearchQuestion";

    // AI分页查询学习工具下所有已用过的搜题
    String getSearchQuestionByPage = "ydmOnline/questionSearch/getSearchQuestionByPage";

    //AI查看指定搜题记录的主表信息
    String getSearchQuestionDetailInfo = "ydmOnline/questionSearch/getSearchQuestionDetailInfo/{recordId}";

    //AI删除拍照搜索记录
    String deleteSearchQuestion = "ydmOnline/questionSearch/deleteSearchQuestion/{recordId}";

    //AI搜题：搜题记录根据学科统计分类
    String searchQuestionSubjectCount = "ydmOnline/questionSearch/countSearchQuestionGroupBySubject";

    //是AI模块的，也是作文模块的；拍照搜题和图片朗读的字识别是同一个接口封装的；
    String WEBOCR_URL = "http://webapi.xfyun.cn/v1/service/v1/ocr/handwriting";

    //作文模块：时代版的请求域名
    String PIGAI_COMMT_URL = "http://api.pigai.org/essays/rapid_experience_async";

    //作文模块：时代版获取AccessToken的接口
    String PIGAI_LOGIN_URL = "http://api.pigai.org/oauth2/access_token";

    //作文模块：获取批阅结果的接口
    String PIGAI_RESULT_URL = "pigai/getEnglishPiGaiResult/{key}";

    //有道AI：获取推荐问题
    String getAiRecommend = "https://openapi.youdao.com/llmserver/plugin/suggest";
    //有道AI：发问问题
    String postAi = "https://openapi.youdao.com/llmserver/ai/teacher/dialogue/chat";

    //有道AI：后台发问问题
    String sendAiQuestion = "chatai/message";

    //有道AI：后台获取AI的回复
    String getAiQuestion = "chatai/pageMessage";

    //百度调用
    String baidu_BASEURL = "https://educloud.baidu.com";
    String baidu_SK  = "YOUR_BAIDU_SECRET_KEY";
    String baidu_AK  = "YOUR_BAIDU_API_KEY";
    /**
     * Built by constant concatenation from baidu_BASEURL, so a change to the base changes this
     * address and the next one together; the action query is part of the string itself.
     */
    String baidu_getToken_action = baidu_BASEURL+"/v1/token?action=gettoken";
    /**
     * Has no query string, unlike the token address above, so any action or token parameters must
     * be added by the request that uses it.
     */
    String baidu_evaluation_action = baidu_BASEURL+"/v1/composition";
    String key_baidu_token = "baidu_token";

    String search_knowledge_points_url = "http://api-report.afanti100.com/v1/";
    /**
     * Extends the same prefix with label/, but is written out in full rather than built from the
     * constant above, so a host change must be made in both.
     */
    String get_knowledge_points = "http://api-report.afanti100.com/v1/label/";

    //首页学习日报

    String study_duration_total_statistics ="ydmOnline/homePage/study_duration_total_statistics";
    /**
     * Like the total above, these paths share the ydmOnline/homePage/ prefix and are posted with a
     * caller-built body.
     */
    String study_duration_statistics ="ydmOnline/homePage/study_duration_statistics";
    String subject_duration_distribution ="ydmOnline/homePage/subject_duration_distribution";
    String study_habit_analysis ="ydmOnline/homePage/study_habit_analysis";


}
