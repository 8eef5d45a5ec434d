/*
 * Adds the single route of group "home" to the map ARouter passes in: FightGoalActivity as an
 * ACTIVITY, with key and path both "/home/activity/fightGoal". The class sits in the main view
 * package, yet it is routed under "home".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.main.view.FightGoalActivity;

import java.util.Map;

/**
 * Routes of the group "home", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/activity/fightGoal", RouteMeta.build(RouteType.ACTIVITY, FightGoalActivity.class, "/home/activity/fightGoal", "home", null, -1, -2147483648));
  }
}
