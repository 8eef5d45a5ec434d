/*
 * Registers group "main": two activities and two fragments from the main view package, each with
 * its key equal to the path stored in RouteMeta. BaseApplication loads this class by the "main"
 * suffix, and ARouter calls loadInto to copy the four entries into its route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.main.view.MainActivity;
import com.cyvitec.main.view.MainSearchActivity;
import com.cyvitec.main.view.fragment.HomeFragment;
import com.cyvitec.main.view.fragment.HomeJuniorFragment;

import java.util.Map;

/**
 * Routes of the group "main", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/activity/Home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/activity/Home", "main", null, -1, -2147483648));
    atlas.put("/main/activity/Search", RouteMeta.build(RouteType.ACTIVITY, MainSearchActivity.class, "/main/activity/Search", "main", null, -1, -2147483648));
    // The activity and the fragment both end in "Home"; only the activity or fragment segment
    // tells them apart.
    atlas.put("/main/fragment/Home", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/main/fragment/Home", "main", null, -1, -2147483648));
    atlas.put("/main/fragment/HomeJunior", RouteMeta.build(RouteType.FRAGMENT, HomeJuniorFragment.class, "/main/fragment/HomeJunior", "main", null, -1, -2147483648));
  }
}
