/*
 * Registers group "tool": four study-tool activities and two fragments. Here the keys and the
 * RouteMeta paths are identical and keep their capitals, so a caller must match the case exactly.
 * The group string in each entry equals the class-name suffix BaseApplication loads it by.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.study_tool.ui.activity.AiTeacherActivity;
import com.cyvitec.study_tool.ui.activity.CollectionErrorSubjectActivity;
import com.cyvitec.study_tool.ui.activity.ErrorExamQuestionActivity;
import com.cyvitec.study_tool.ui.activity.PostCollectionActivity;
import com.cyvitec.study_tool.ui.fragment.StudyReportFragment;
import com.cyvitec.study_tool.ui.fragment.StudyToolsFragment;

import java.util.Map;

/**
 * Routes of the group "tool", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$tool implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tool/activity/AiTeacher", RouteMeta.build(RouteType.ACTIVITY, AiTeacherActivity.class, "/tool/activity/AiTeacher", "tool", null, -1, -2147483648));
    // The key "/tool/activity/CollectionError" binds CollectionErrorSubjectActivity. Keys are
    // shorter than the class names, so routes are found by key.
    atlas.put("/tool/activity/CollectionError", RouteMeta.build(RouteType.ACTIVITY, CollectionErrorSubjectActivity.class, "/tool/activity/CollectionError", "tool", null, -1, -2147483648));
    atlas.put("/tool/activity/ErrorExamQuestion", RouteMeta.build(RouteType.ACTIVITY, ErrorExamQuestionActivity.class, "/tool/activity/ErrorExamQuestion", "tool", null, -1, -2147483648));
    atlas.put("/tool/activity/PostCollection", RouteMeta.build(RouteType.ACTIVITY, PostCollectionActivity.class, "/tool/activity/PostCollection", "tool", null, -1, -2147483648));
    // The two FRAGMENT routes come last: StudyReport goes to StudyReportFragment, and StudyTool
    // goes to StudyToolsFragment, whose class name has an extra "s".
    atlas.put("/tool/fragment/StudyReport", RouteMeta.build(RouteType.FRAGMENT, StudyReportFragment.class, "/tool/fragment/StudyReport", "tool", null, -1, -2147483648));
    atlas.put("/tool/fragment/StudyTool", RouteMeta.build(RouteType.FRAGMENT, StudyToolsFragment.class, "/tool/fragment/StudyTool", "tool", null, -1, -2147483648));
  }
}
