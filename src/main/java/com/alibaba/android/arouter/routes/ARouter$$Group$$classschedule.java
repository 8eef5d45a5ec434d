/*
 * Fills the route map of group "classschedule" with three activities and one fragment when ARouter
 * asks for the group. BaseApplication finds this class by its name suffix, which equals the group
 * string passed in every entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.classschedule.view.activity.AddSchoolCourseActivity;
import com.cyvitec.classschedule.view.activity.ClassScheduleAddCourseActivity;
import com.cyvitec.classschedule.view.activity.SchoolFreeBackActivity;
import com.cyvitec.classschedule.view.fragment.ClassScheduleFragment;

import java.util.Map;

/**
 * Routes of the group "classschedule", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$classschedule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the mixed case, "/classschedule/activity/AddCourse", while the RouteMeta's own
    // path is the lower-cased "/classschedule/activity/addcourse". The map is searched by key, so
    // callers must use the spelling on the left.
    atlas.put("/classschedule/activity/AddCourse", RouteMeta.build(RouteType.ACTIVITY, ClassScheduleAddCourseActivity.class, "/classschedule/activity/addcourse", "classschedule", null, -1, -2147483648));
    atlas.put("/classschedule/activity/AddSchoolCourse", RouteMeta.build(RouteType.ACTIVITY, AddSchoolCourseActivity.class, "/classschedule/activity/addschoolcourse", "classschedule", null, -1, -2147483648));
    atlas.put("/classschedule/activity/SchoolFreeback", RouteMeta.build(RouteType.ACTIVITY, SchoolFreeBackActivity.class, "/classschedule/activity/schoolfreeback", "classschedule", null, -1, -2147483648));
    atlas.put("/classschedule/fragment/home", RouteMeta.build(RouteType.FRAGMENT, ClassScheduleFragment.class, "/classschedule/fragment/home", "classschedule", null, -1, -2147483648));
  }
}
