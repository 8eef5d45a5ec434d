/*
 * Registers group "setting" with the school selection activity and the settings fragment;
 * BaseApplication loads it by the "setting" suffix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.settings.view.activity.SelectSchoolActivity;
import com.cyvitec.settings.view.fragment.SettingsFragment;

import java.util.Map;

/**
 * Routes of the group "setting", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep capitals while the RouteMeta paths are lower case, for example
    // "/setting/fragment/Setting" against "/setting/fragment/setting".
    atlas.put("/setting/activity/SelectSchool", RouteMeta.build(RouteType.ACTIVITY, SelectSchoolActivity.class, "/setting/activity/selectschool", "setting", null, -1, -2147483648));
    atlas.put("/setting/fragment/Setting", RouteMeta.build(RouteType.FRAGMENT, SettingsFragment.class, "/setting/fragment/setting", "setting", null, -1, -2147483648));
  }
}
