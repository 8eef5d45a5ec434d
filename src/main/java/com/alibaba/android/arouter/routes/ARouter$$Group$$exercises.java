/*
 * Fills group "exercises" with two fragments and ten activities, covering the selected-exercise
 * pages and the pre-test, post-test and report pages. loadInto only puts entries, so calling it
 * twice on the same map replaces each entry with an equal one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.exercises.EvaluationExerciseFragment;
import com.cyvitec.exercises.SelectedExerciseFragment;
import com.cyvitec.exercises.evaluation.EvaTestReportActivity;
import com.cyvitec.exercises.evaluation.posttest.DoPostTestActivity;
import com.cyvitec.exercises.evaluation.posttest.PostTestActivity;
import com.cyvitec.exercises.evaluation.pretest.DoPreTestActivity;
import com.cyvitec.exercises.evaluation.pretest.PreTestActivity;
import com.cyvitec.exercises.selected.ExerciseCWActivity;
import com.cyvitec.exercises.selected.ExercisePaizhaoActivity;
import com.cyvitec.exercises.selected.ExerciseRefKnowledgeActivity;
import com.cyvitec.exercises.selected.ExerciseRefQuestionActivity;
import com.cyvitec.exercises.selected.SelectedExerciseActivity;

import java.util.Map;

/**
 * Routes of the group "exercises", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$exercises implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only these first two entries are FRAGMENT routes; the other ten are ACTIVITY routes. Both
    // keys are already lower case, so each key matches its path.
    atlas.put("/exercises/selected", RouteMeta.build(RouteType.FRAGMENT, SelectedExerciseFragment.class, "/exercises/selected", "exercises", null, -1, -2147483648));
    atlas.put("/exercises/evaluation", RouteMeta.build(RouteType.FRAGMENT, EvaluationExerciseFragment.class, "/exercises/evaluation", "exercises", null, -1, -2147483648));
    // From here on each key keeps its capitals, as in "/exercises/selectedActivity", and the
    // RouteMeta path is the lower-cased copy.
    atlas.put("/exercises/selectedActivity", RouteMeta.build(RouteType.ACTIVITY, SelectedExerciseActivity.class, "/exercises/selectedactivity", "exercises", null, -1, -2147483648));
    atlas.put("/exercises/CWQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, ExerciseCWActivity.class, "/exercises/cwquestionactivity", "exercises", null, -1, -2147483648));
    atlas.put("/exercises/PaizhaoExercisesActivity", RouteMeta.build(RouteType.ACTIVITY, ExercisePaizhaoActivity.class, "/exercises/paizhaoexercisesactivity", "exercises", null, -1, -2147483648));
    atlas.put("/exercises/RefQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, ExerciseRefQuestionActivity.class, "/exercises/refquestionactivity", "exercises", null, -1, -2147483648));
    atlas.put("/exercises/RefKnowledgeActivity", RouteMeta.build(RouteType.ACTIVITY, ExerciseRefKnowledgeActivity.class, "/exercises/refknowledgeactivity", "exercises", null, -1, -2147483648));
    // Keys do not follow the class names: "/exercises/EvaPreBook" opens PreTestActivity and
    // "/exercises/EvaDoPreTest" opens DoPreTestActivity, so callers must name a route by its key
    // as written here.
    atlas.put("/exercises/EvaPreBook", RouteMeta.build(RouteType.ACTIVITY, PreTestActivity.class, "/exercises/evaprebook", "exercises", null, -1, -2147483648));
    // The post-test pair mirrors the pre-test pair: EvaPostBook goes to PostTestActivity and
    // EvaDoPostTest goes to DoPostTestActivity.
    atlas.put("/exercises/EvaPostBook", RouteMeta.build(RouteType.ACTIVITY, PostTestActivity.class, "/exercises/evapostbook", "exercises", null, -1, -2147483648));
    atlas.put("/exercises/EvaDoPreTest", RouteMeta.build(RouteType.ACTIVITY, DoPreTestActivity.class, "/exercises/evadopretest", "exercises", null, -1, -2147483648));
    atlas.put("/exercises/EvaDoPostTest", RouteMeta.build(RouteType.ACTIVITY, DoPostTestActivity.class, "/exercises/evadoposttest", "exercises", null, -1, -2147483648));
    // Keyed "/exercises/EvaDoPostReport" yet bound to EvaTestReportActivity; the key, not the
    // class name, is what navigation names.
    atlas.put("/exercises/EvaDoPostReport", RouteMeta.build(RouteType.ACTIVITY, EvaTestReportActivity.class, "/exercises/evadopostreport", "exercises", null, -1, -2147483648));
  }
}
