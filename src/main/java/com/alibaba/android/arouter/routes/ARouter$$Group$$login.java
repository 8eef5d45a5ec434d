/*
 * Puts the single route of group "login" into the map ARouter passes in: "/login/activity/login"
 * bound to LoginActivity as an ACTIVITY, with an identical key and path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.login.ui.activity.LoginActivity;

import java.util.Map;

/**
 * Routes of the group "login", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/activity/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/activity/login", "login", null, -1, -2147483648));
  }
}
