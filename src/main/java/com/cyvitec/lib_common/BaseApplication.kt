package com.cyvitec.lib_common

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Stack

/**
 * 应用入口：初始化 Global，注册路由表，并按 Activity 的创建与销毁维护 Global.activityStack
 */
class BaseApplication : Application() {

    companion object {
        /**
         * 各模块生成的路由分组（com.alibaba.android.arouter.routes.ARouter$$Group$$<分组>）；
         * "arouter" 是 arouter-api 自带的分组（拦截器服务、自动注入服务）
         */
        private val ROUTE_GROUPS = listOf("arouter", "login", "main", "home", "classroom", "tool", "classschedule", "setting")
    }

    override fun onCreate() {
        super.onCreate()
        val activityStack = Stack<Activity>()
        Global.init(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0, this, activityStack)
        // 与 ARouter 的编译期注册插件一样注册路由分组，不依赖运行时扫描 dex
        for (group in ROUTE_GROUPS) {
            val routeGroup = Class.forName("com.alibaba.android.arouter.routes.ARouter$\$Group$\$$group")
            ARouter.getInstance().addRouteGroup(routeGroup.newInstance() as IRouteGroup)
        }
        // ARouter.init 末尾（afterInit）按路由取拦截器服务，那时路由还未注册；注册后再取一次，
        // 否则跳转 Activity 时拦截器服务为空
        val afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit")
        afterInit.isAccessible = true
        afterInit.invoke(null)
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
