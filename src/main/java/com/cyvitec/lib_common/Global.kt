/*
 * Holds process-wide state and helpers in a companion object. init stores the Application and a
 * caller-owned Activity stack, then sets up the database library, network error handling, logging,
 * routing, Hawk storage, the network phase, crash handling and third-party components, in that
 * order. The caller keeps the stack current. topActivity reads its last element, and the top
 * checks and new-task navigation go through it. Hawk is initialised inside init before
 * selectSection is first read there. The other helpers cover routing, fragment display, keyboard
 * hiding, process killing, reflective resource lookup, GPS checks and shared constants.
 */
package com.cyvitec.lib_common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.util.Log
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.http.NetExceptionProcess
import com.cyvitec.lib_common.utils.ErrorHandler
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.utils.third.ThirdPlatformConfigUtil
import com.cyvitec.lib_net.http.RetrofitUtil
import java.util.Stack
import net.sqlcipher.database.SQLiteDatabase

/**
 * 描述：kt 这里面的东西都是全局复用的基础模块
 */
class Global {

    companion object {

        /**
         * Set only through init, since the setter is private; reading it before init throws
         * UninitializedPropertyAccessException because it is lateinit.
         */
        lateinit var application: Application
            private set
            get
        /**
         * Holds the same stack object passed to init, so pushes and pops by its owner show up in
         * topActivity.
         */
        lateinit var activityStack: Stack<Activity> //activity的栈

        /**
         * Must run before any member that reads application, activityStack or Hawk. Inside it,
         * initHawk has to come before the phase line, because that line reads selectSection from
         * Hawk.
         */
        fun init(isDebug: Boolean, application: Application, activityStack: Stack<Activity>) {
            Global.application = application
            Global.activityStack = activityStack

            /**
             * 加载数据库
             */
            SQLiteDatabase.loadLibs(application)

            // 全局错误拦截
            RetrofitUtil.getInstance().setExceptionInterface(NetExceptionProcess())

            /**
             * 初始化Logger这个库 根据isDebug决定是否输出日志
             */
            val formatStrategy = PrettyFormatStrategy.newBuilder().tag("cyvitec_online").build()
            // isLoggable returns the captured isDebug for every priority and tag, so with isDebug
            // false this adapter prints nothing.
            Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
                override fun isLoggable(priority: Int, tag: String?): Boolean {
                    return isDebug
                }
            })

            // The ARouter log and debug switches are turned on only in debug builds, before
            // ARouter.init runs below.
            if (isDebug) {
                ARouter.openLog()     // 打印日志 Print log
                ARouter.openDebug()   // 开启调试模式
            }

            //初始化路由库
            ARouter.init(application)
            //初始化hawk存储
            initHawk()

           // selectSection reads the "section" key from Hawk and falls back to SeniorMiddles, so
           // this line depends on initHawk having run just above.
           RetrofitUtil.getInstance().setPhase(selectSection.sectionCode)//设置当前学段phase

            // 统一异常捕获
            ErrorHandler.getInstance().init(application)

            ThirdPlatformConfigUtil.initThirdConfig(application) // 初始化第三方组件



            Log.d(Global::class.java.name, "library application lib init")

        }

        /**
         * Called only from init. Both flags are written as true on every init, so a false saved in
         * an earlier run is reset at start-up.
         */
        private fun initHawk() {
            //初始化Hawk
            Hawk.init(application).build()
            Hawk.put("Tag_Normal_Show_This_Time", true)//首页常驻活动默认每次都显示
            Hawk.put("Tag_Zimu_Show_This_Time", true)//首页字幕成功默认每次都显示
        }

        /**
         * 获取当前栈顶Activity
         *
         */
        val topActivity: Activity?
            get() {
                // Returns null on an empty stack; otherwise lastElement gives the most recently
                // pushed Activity, which is taken as the top.
                return if (activityStack.isEmpty()) {
                    null
                } else activityStack.lastElement()
            }

        /**
         * 判断当前Activity 是不是栈顶Activity
         *
         */
        fun thisIsTopActivity(activity: Activity): Boolean {
            val topActivity = topActivity
            return if (topActivity != null) {
                // Compares class names, not instances, so any instance of the same Activity class
                // counts as the top.
                activity.javaClass.name == topActivity.javaClass.name
            } else false
        }

        /**
         * 判断栈顶Activity的类名是否包含给定名称之一
         *
         */
        fun topActivityIs(vararg names: String): Boolean {
            val topActivity = topActivity
            return if (topActivity != null) {
                // Substring match: "Main" matches com.x.MainActivity. Returns true if any given
                // name matches, and false when no names are given or the stack is empty.
                names.filter { topActivity.javaClass.name.contains(it) }.toList().isNotEmpty()
            } else false
        }

        /**
         * 新任务跳转，并清空原任务栈
         *
         */
        fun dog2newTaskActivity(clazz: Class<Activity>) {
            // Does nothing on an empty stack. Otherwise it starts clazz from the top Activity with
            // NEW_TASK | CLEAR_TASK, which clears the existing task.
            val topActivity = topActivity
            topActivity?.startActivity(
                    Intent(topActivity, clazz)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }

        /**
         * dog to 动效页 通过路由跳转
         *
         * @param router
         * @param bundle
         */
        fun dog2ActivityByRouter(router: String,
                                 bundle: Bundle? = null // 这里有一个默认值的写法
        ) {
            // A null bundle is handed to with() unchanged.
            ARouter.getInstance()
                    .build(router)
                    .with(bundle)
                    .navigation()
        }

        /**
         * 显示某个 碎片
         *
         * @param activity
         * @param clazz
         * @param bundle
         * @param addBackStack
         */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun showFragmentByClass(activity: FragmentActivity, clazz: Class<out BaseFragment>, bundle: Bundle? = null, addBackStack: Boolean = true) {
            // Builds the fragment through its no-argument constructor by reflection; failures
            // propagate as the declared exceptions.
            val baseFragment = clazz.newInstance()
            showFragment(activity, baseFragment, bundle, addBackStack)
        }

        fun showFragmentByRouter(activity: FragmentActivity, router: String, bundle: Bundle? = null, addBackStack: Boolean = true) {

            try {
                // navigation() returns an untyped result. If the route does not resolve to a
                // Fragment, the cast fails and the catch below shows the exception message as a
                // toast.
                val baseFragment = ARouter.getInstance().build(router).navigation()
                showFragment(
                    activity,
                    baseFragment as Fragment,
                    bundle,
                    addBackStack)
            } catch (e: Exception) {

                ToastUtils.show(e.message)
            }

        }

        /**
         * Adds the fragment over android.R.id.content rather than replacing, so earlier content
         * stays beneath it. Enter slides in from the right, pop-exit slides back to the right, and
         * the two 0 arguments mean no animation.
         */
        private fun showFragment(activity: FragmentActivity, baseFragment: Fragment, bundle: Bundle? = null, needAdd2Stack: Boolean = true) {
            val supportFragmentManager = activity.supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // 设置出入的动画
            fragmentTransaction.setCustomAnimations(R.anim.translate_right_to_center,  // 默认页面由右向中间进入动效
                    0, 0, R.anim.translate_center_to_right) // 默认的页面由中间向右边退出的效果

            if (bundle != null) {
                // Set only when a bundle is given, so for null any arguments already on the
                // fragment are kept.
                baseFragment.arguments = bundle
            }
            fragmentTransaction.add(android.R.id.content, baseFragment)
            // When true, a back press pops this transaction and plays the pop-exit animation.
            if (needAdd2Stack) {
                fragmentTransaction.addToBackStack(null)
            }
            // commit() schedules the transaction asynchronously, so the fragment is not yet
            // attached when this method returns.
            fragmentTransaction.commit()
        }

        /**
         * 隐藏键盘
         *
         * @param activity
         */
        fun hideSoftKeyboard(activity: Activity?) {
            // Returns without action when there is no activity or focused view, because the window
            // token comes from the focused view.
            if (activity != null && activity.currentFocus != null) {
                val window = activity.window
                // 窗口键盘状态不是隐藏时才去隐藏键盘
                if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        /**
         * kill进程
         *
         */
        fun killApp() {
            // gc only requests a collection. Killing the own pid ends the process, so code after a
            // call to killApp does not run.
            Runtime.getRuntime().gc()
            Process.killProcess(Process.myPid())
        }
        /**
         * 根据资源的name获取资源id 反射类 Class
         *
         */
        fun getIdByName(context: Context, className: String, name: String): Int {
            // Loads the app's generated R class and takes the first nested class whose part after
            // '$' equals className. For example, "drawable" matches R$drawable. It then reads the
            // static int field called name.
            val packageName = context.packageName
            var r: Class<*>? = null
            var id = 0
            try {
                r = Class.forName("$packageName.R")

                val classes = r!!.classes
                var desireClass: Class<*>? = null

                for (i in classes.indices) {
                    // 取第一个匹配的内部类
                    if (classes[i].name.split("\\$"
                                    .toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            [1] == className) {
                        desireClass = classes[i]
                        break
                    }
                }
                if (desireClass != null) {
                    id = desireClass!!.getField(name).getInt(desireClass)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns 0 when the class, nested class or field is not found; every exception is
            // printed and swallowed.
            return id
        }

        /**
         * 获取已选学段
         * @return SectionEnum
         */
        val selectSection: SectionEnum
            get() = Hawk.get("section", SectionEnum.SeniorMiddles)

        /**
         * Also true when no section has been saved, since that is the fallback default.
         */
        fun isSeniorMiddles(): Boolean {
            return selectSection == SectionEnum.SeniorMiddles
        }
        /**
         * 检测gps是否开启
         *
         */
        fun checkGPSIsOpen(): Boolean {
            // Reports whether the GPS provider is switched on in settings.
            val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
        }
        /**
         * 检测是否有GPS
         *
         */
        fun hasGPSDevice(): Boolean {
            val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Returns false when allProviders is null. GPS_PROVIDER appearing in the list means
            // the provider exists, whether enabled or not.
            val provider = locationManager.allProviders ?: return false
            return provider.contains(LocationManager.GPS_PROVIDER)
        }
        const val UserAgent = "CyviTecOnline"
        const val Level_1 = 1
        const val Level_2 = 2
        const val Level_3 = 3


        // 缓存的文件夹的路径和名称
        const val CacheFolder = "/Common9527Cache/"
        /**
         * Computed once, when the companion object initialises, as the external storage root path
         * followed by CacheFolder; no directory is created here.
         */
        val cacheFolderPath = Environment.getExternalStorageDirectory().path + CacheFolder

        const val ExerciseImgPathPlaceholder="CR/Examination/ExamPic"

    }

}
