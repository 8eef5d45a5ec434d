/*
 * Route path strings for the study tool module, plus plain keys for extras passed with them:
 * selectSubjectId and selectSubjectName for the AI teacher page, and view_type for the
 * wrong-answer collection page. The two fragment paths are the same strings MainRouter uses for
 * the study tools and study report tabs.
 */
package com.cyvitec.lib_common.router;

public interface StudyToolRouter {
    /**
     * 学习工具 主页
     */
    String ToolFragmentStudyTool = "/tool/fragment/StudyTool";

    /**
     * 学习报告主页
     */
    String ToolFragmentStudyReport = "/tool/fragment/StudyReport";

    /**
     * 作答后拍照练习
     */
    String ToolActivityPostCollection = "/tool/activity/PostCollection";

    /**
     * 错题回顾
     */
    String ToolActivityErrorExamQuestion = "/tool/activity/ErrorExamQuestion";


    /**
     * ai 老师
     */
    String ToolActivityAiTeacher = "/tool/activity/AiTeacher";

    /**
     * AI老师需要的参数 科目id
     */
    String ToolParmaSelectSubjectId = "selectSubjectId";
    /**
     * AI老师需要的参数 科目name
     */
    String ToolParmaSelectSubjectName = "selectSubjectName";


    /**
     * 错题集
     */
    String ToolActivityCollectionErrorSubject = "/tool/activity/CollectionError";

    /**
     * 错题集 见 StudyToolEnum
     */
    String ToolActivityCollectionErrorSubjectViewType = "view_type";
}
