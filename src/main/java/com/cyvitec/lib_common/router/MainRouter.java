package com.cyvitec.lib_common.router;

/**
 * Paths the main module opens. Several point into other modules and repeat their constants
 * (ExercisesTag, ClassroomTag, ClassScheduleRouter, StudyToolRouter, NoteRouter, SettingRouter),
 * so a changed path must be updated in both places.
 */
public interface MainRouter {
    /**
     * 主页的app
     */
    String MainHomeActivityPath = "/main/activity/Home";

    /**
     * 搜索页面
     */
    String MainSearchActivityPath = "/main/activity/Search";

    /**
     * home fragment path
     */
    String MainHomeFragmentPath = "/main/fragment/Home";

    /**
     * 小学首页path
     */
    String MainHomeJuniorFragmentPath = "/main/fragment/HomeJunior";

    /**
     * 预测 fragment path
     */
    String MainPreTestFragmentPath = "/exercises/evaluation";

    /**
     * 自动报读 fragment path
     */
    String MainAutoEnrolFragmentPath = "/main/fragment/AutoEnrol";

    /**
     * 课后选做 fragment path
     */
    String MainExerciseFragmentPath = "/exercises/selected";

    /**
     * 课堂 fragment path
     */
    String MainClassRoomFragmentPath = "/classroom/home";

    /**
     * 课程表 fragment path
     */
    String MainClassScheduleFragmentPath = "/classschedule/fragment/home";

    /**
     * 学习工具 fragment path
     */
    String MainStudyToolsFragmentPath = "/tool/fragment/StudyTool";

    /**
     * 学习报告 fragment path
     */
    String MainStudyReportFragmentPath = "/tool/fragment/StudyReport";

    /**
     * 我的笔记 fragment path
     */
    String MainMainNoteFragmentPath = "/note/fragment/home";

    /**
     * 更多界面 fragment path
     */
    String MainSettingFragmentPath = "/setting/fragment/Setting";
}
