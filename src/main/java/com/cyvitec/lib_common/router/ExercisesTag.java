/*
 * Route path strings for the exercises module: the selected-exercise and evaluation pages, the
 * pre-test and post-test flows, and the homework pages. RouterManager inherits these constants, so
 * a name clash with ClassroomTag would make the inherited field ambiguous.
 */
package com.cyvitec.lib_common.router;

public interface ExercisesTag {
    /**
     * Same string as MainRouter.MainExerciseFragmentPath, so both constants open the same page.
     */
    String SelectedHomeFragment = "/exercises/selected";

    /**
     * Same string as MainRouter.MainPreTestFragmentPath.
     */
    String EvaluationHomeFragment = "/exercises/evaluation";

    String SelectedExercisesActivity = "/exercises/selectedActivity";

    String PaizhaoExercisesActivity = "/exercises/PaizhaoExercisesActivity";

    /**
     * 评测 - 预测报告
     */
    String EvaPreBook = "/exercises/EvaPreBook";

    /**
     * Pre-test answering page; EvaDoPreReport is the report shown after it.
     */
    String EvaDoPreTest = "/exercises/EvaDoPreTest";

    String EvaDoPreReport = "/exercises/EvaDoPreReport";

    /**
     * 评测 - 后测报告
     */
    String EvaPostBook = "/exercises/EvaPostBook";

    String EvaDoPostTest = "/exercises/EvaDoPostTest";

    String EvaDoPostReport = "/exercises/EvaDoPostReport";

    /**
     * 课后作业 - 作业答题页面
     */
    String ExerciseCWQuestionActivity = "/exercises/CWQuestionActivity";

    /**
     * 课后作业 - 作业参考
     */
    String ExerciseRefQuestionActivity = "/exercises/RefQuestionActivity";

    /**
     * 课后作业 - 知识点参考
     */
    String ExerciseRefKnowledgeActivity = "/exercises/RefKnowledgeActivity";
}
