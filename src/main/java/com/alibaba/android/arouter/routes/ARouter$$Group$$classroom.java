/*
 * Registers three classroom destinations, a fragment and two activities, under group "classroom".
 * BaseApplication loads this class by its name suffix and hands it to
 * LogisticsCenter.addRouteGroupDynamic, which calls loadInto to fill ARouter's route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.classroom.ClassRoomFragment;
import com.cyvitec.classroom.videoplay.VideoCacheActivity;
import com.cyvitec.classroom.videoplay.VideoPlayActivity;

import java.util.Map;

/**
 * Routes of the group "classroom", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$classroom implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // In every entry of this group the map key and the RouteMeta path are the same string, and the
    // last three arguments (null, -1, Integer.MIN_VALUE) never vary.
    atlas.put("/classroom/home", RouteMeta.build(RouteType.FRAGMENT, ClassRoomFragment.class, "/classroom/home", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/VideoPlayActivity", RouteMeta.build(RouteType.ACTIVITY, VideoPlayActivity.class, "/classroom/VideoPlayActivity", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/ClassVideoCacheActivity", RouteMeta.build(RouteType.ACTIVITY, VideoCacheActivity.class, "/classroom/ClassVideoCacheActivity", "classroom", null, -1, -2147483648));
  }
}
