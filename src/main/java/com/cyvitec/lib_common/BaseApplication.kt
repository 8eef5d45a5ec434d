package com.cyvitec.lib_common

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import java.util.Stack

/**
 * 应用入口：初始化 Global，注册路由表，并按 Activity 的创建与销毁维护 Global.activityStack
 */
class BaseApplication : Application() {

    companion object {
        /**
         * 各模块生成的路由分组（com.alibaba.android.arouter.routes.ARouter$$Group$$<分组>），
         * 以及 ARouter 自身的 "arouter" 分组（拦截器服务与参数注入服务）
         */
        private val ROUTE_GROUPS = listOf("arouter", "login", "main", "home", "classroom", "tool", "classschedule", "setting", "note", "exercises")
    }

    override fun onCreate() {
        super.onCreate()
        // 与 ARouter 的编译期注册插件一样，在 ARouter 初始化之前注册路由分组，不依赖运行时扫描 dex：
        // 初始化时 ARouter 就要取它自己的拦截器服务，Activity 的跳转都经过它
        for (group in ROUTE_GROUPS) {
            val routeGroup = Class.forName("com.alibaba.android.arouter.routes.ARouter$\$Group$\$$group")
            LogisticsCenter.addRouteGroupDynamic(group, routeGroup.newInstance() as IRouteGroup)
        }
        val activityStack = Stack<Activity>()
        Global.init(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0, this, activityStack)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.push(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
