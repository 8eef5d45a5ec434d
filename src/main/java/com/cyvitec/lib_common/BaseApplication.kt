package com.cyvitec.lib_common

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import java.util.Stack

/**
 * 应用入口：初始化 Global，并按 Activity 的创建与销毁维护 Global.activityStack
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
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
