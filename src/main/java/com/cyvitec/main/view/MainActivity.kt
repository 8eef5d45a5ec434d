/*
 * Runs the main screen: a vertical menu list picks which fragment appears in a frame container,
 * and fragments are created on first use and then shown or hidden rather than replaced. A
 * presenter is attached in initViewsAndEvents and answers through onGetMenu, which fills the menu
 * and switches to its first entry. Menu taps, fragment requests and menu reloads all go through
 * switchFragment, which keeps fragmentMap, the adapter's selectIndex and currFragmentName in step.
 * The presenter's study-plan and post-exam callbacks open dialogs, and the smart pen service is
 * bound in onCreate and unbound in onDestroy.
 */
package com.cyvitec.main.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hwangjr.rxbus.annotation.Subscribe
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.enumm.TitleTypeEnum
import com.cyvitec.lib_common.router.MainRouter
import com.cyvitec.lib_common.smartpen.SmartPen
import com.cyvitec.lib_common.utils.VersionUtils
import com.cyvitec.lib_common.utils.third.msc.MscTool
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import com.cyvitec.main.R
import com.cyvitec.main.bean.StudyPaperBean
import com.cyvitec.main.bean.StudyPlanBean
import com.cyvitec.main.contract.MainContract
import com.cyvitec.main.contract.MainPresenter
import com.cyvitec.main.view.adapter.MainHomeAdapter
import com.cyvitec.main.view.dialog.CustomDialog
import com.cyvitec.main.view.dialog.StudyAnalysisDialogUtil
import java.lang.reflect.Field

class MainActivity : BaseActivity(), MainContract.MainView {

    private var mainPresenter: MainContract.MainPresenter? = null
    private var mainHomeAdapter: MainHomeAdapter? = null
    /**
     * Keyed by menu name, which is also each fragment's tag in the fragment manager; holds every
     * fragment created so far so they can be hidden, shown, sent activity results and told of
     * section changes.
     */
    private val fragmentMap = HashMap<String, Fragment>()
    /**
     * Name of the visible fragment; onActivityResult and the plan-stop dialog use it to find that
     * fragment.
     */
    private var currFragmentName = "Home"
    /**
     * Each dialog is kept in a field so that a newer result dismisses the open one instead of
     * stacking a second one on top.
     */
    private var planDialog: CustomDialog? = null
    private var planStopDialog: CustomDialog? = null
    private var teacherTestDialog: CustomDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.main_activity_layout
    }

    override fun titleType(): TitleTypeEnum {
        return TitleTypeEnum.MainTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MscTool.instance().init()

        SmartPen.instance().bindService(this)
    }

    override fun onDestroy() {
        SmartPen.instance().unbindService(this)

        mainPresenter?.dropView()
        mainPresenter = null
        fragmentMap.clear()
        super.onDestroy()
    }

    /**
     * The back key sends the task to the background instead of finishing, so the activity and its
     * cached fragments stay alive.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initViewsAndEvents() {
        super.initViewsAndEvents()
        mainPresenter = MainPresenter().also {
            it.takeView(this)
        }

        findViewById<RecyclerView>(R.id.activity_main_recycler)?.also {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.itemAnimator = DefaultItemAnimator()
            mainHomeAdapter = MainHomeAdapter(ArrayList())
            it.adapter = mainHomeAdapter
        }

        // Tapping the already selected row does nothing, so the note save and presenter requests
        // in switchFragment are not repeated.
        mainHomeAdapter?.setOnItemClickListener { adapter, view, position ->
            if (null != mainHomeAdapter && position == mainHomeAdapter!!.selectIndex)
                return@setOnItemClickListener

            switchFragment(mainHomeAdapter?.getItem(position) ?: "Home")
        }

        // 系统升级检测
        VersionUtils.checkVersionUpdate(this, false)
    }

    /**
     * A null list from the presenter falls back to the built-in menu array; either way the first
     * entry is then shown, for example "Home" for a list of "Home" and "PreTest".
     */
    override fun onGetMenu(menuList: List<String>?) {
        if (null == menuList) {
            mainHomeAdapter?.setNewData(resources.getStringArray(R.array.main_menu_name).asList())
        } else {
            mainHomeAdapter?.setNewData(menuList)
        }

        switchFragment(mainHomeAdapter?.getItem(0) ?: "Home")
    }

    private fun switchFragment(menuName: String) {
        // Re-attach fragments restored by the fragment manager, keyed by menu name. super.onCreate
        // makes the first switch, so on recreation they are looked up by their menu-name tag here
        // and reused instead of duplicated.
        if (fragmentMap.isEmpty()) {
            supportFragmentManager.fragments.forEach { restored ->
                val restoredName = restored.tag
                if (restoredName != null && restored.id == R.id.activity_main_frameLayout) {
                    fragmentMap[restoredName] = restored
                }
            }
        }
        // A cached fragment is reused, so each menu name maps to one fragment instance.
        var fragment: Fragment? = fragmentMap[menuName]
        if (null == fragment) {
            // Fragment route path is looked up on MainRouter by menu name
            var field: Field? = null
            try {
                // The field name is built from the menu name, so "PreTest" looks up
                // MainPreTestFragmentPath; if there is no such field, field stays null.
                field = MainRouter::class.java.getField("Main${menuName}FragmentPath")
            } catch (e: NoSuchFieldException) {
            }

            // The field is read with a null receiver, as a static value, and used only when it is
            // a String.
            if (null != field && field.type == String::class.java) {
                val path = field.get(null) as String
                fragment = ARouter.getInstance().build(path).navigation() as Fragment?
            }

            // When there is no route or navigation gives null, an empty Fragment is cached so the
            // menu still switches, just to a blank page.
            if (null == fragment)
                fragment = Fragment()
            fragmentMap[menuName] = fragment
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Every cached fragment is hidden, and any not yet attached is added with its menu name as
        // tag, the tag the restore lookup above reads; then only the target is shown.
        fragmentMap.forEach { (fragmentName, fragment) ->
            if (!fragment.isAdded && fragment.fragmentManager == null) {
                fragmentTransaction.add(R.id.activity_main_frameLayout, fragment, fragmentName)
            }
            fragmentTransaction.hide(fragment)
        }
        fragmentTransaction.show(fragment)
        // Allowing state loss lets a switch proceed even after the activity state is saved, for
        // example from a presenter callback.
        fragmentTransaction.commitAllowingStateLoss()

        // The fragment is told on every switch that it is being shown, because hidden fragments
        // are not recreated.
        if (fragment is BaseFragment) {
            fragment.onShowInActivity()
        }

        currFragmentName = menuName
        val newIndex = mainHomeAdapter?.data?.indexOf(menuName)!!
        // Both the old and the new row are redrawn, so the old highlight clears and the new one
        // appears.
        val oldIndex = mainHomeAdapter?.selectIndex ?: 0
        mainHomeAdapter?.selectIndex = newIndex
        mainHomeAdapter?.notifyItemChanged(oldIndex)
        mainHomeAdapter?.notifyItemChanged(newIndex)
        findViewById<RecyclerView>(R.id.activity_main_recycler).scrollToPosition(newIndex)

        // 保存笔记
        SmartPen.instance().saveNote()

        // 考前自测
        if (menuName == "PreTest") {
            // The result arrives later in onGetNoReadPostExams.
            mainPresenter?.getNoReadPostExams()
        }

        // 课程
        if (menuName == "ClassSchedule") {
            // Results arrive in onGetNoReadStudyPlans and onGetDelStudyPlans, and each may open
            // its own dialog.
            mainPresenter?.getNoReadStudyPlans()
            mainPresenter?.getDelStudyPlans()
        }
    }

    /**
     * Lets a fragment move the screen to another menu entry by name.
     */
    override fun fragmentToActivity(params: String) {
        switchFragment(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the visible fragment receives the result.
        fragmentMap[currFragmentName]?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * RxBus subscriber; of all posted actions, only the eye-mode change string is acted on.
     */
    @Subscribe
    fun busActionNotify(action: Any) {
        if (action == "Notify_EyeModeChange") {
            eyeProtection()
        }
    }

    override fun onPenDownResult(smartPenBean: SmartPenBean): Boolean {
        // A pen event with action "F" and param "F9" is consumed here by returning true, so base
        // handling is skipped; every other event goes to the base class.
        if (smartPenBean.action == "F" && smartPenBean.param == "F9") {
            return true
        }
        return super.onPenDownResult(smartPenBean)
    }

    /**
     * A section change reloads the menu, which through onGetMenu switches back to the first entry,
     * and passes the section to every cached BaseFragment.
     */
    override fun onSelectSection(sectionEnum: SectionEnum) {
        super.onSelectSection(sectionEnum)
        mainPresenter?.getMenu()
        fragmentMap.keys.forEach {
            val fragment = fragmentMap[it]
            if (null != fragment && fragment is BaseFragment) {
                fragment.onSelectSection(sectionEnum)
            }
        }
    }

    override fun onGetNoReadStudyPlans(
        planCount: Int,
        planBeans: MutableList<StudyPlanBean>?
    ): Unit {
        // A null or empty list opens no dialog.
        if (null == planBeans || planBeans.size == 0) {
            return
        }

        if (null != planDialog && planDialog!!.isShowing) {
            planDialog?.dismiss()
        }

        // The count goes in the first count slot with -1 in the second, the reverse of
        // onGetDelStudyPlans, and the table is built with false instead of true.
        planDialog = StudyAnalysisDialogUtil.showClassScheduleDialog(
            this,
            planCount,
            -1,
            StudyAnalysisDialogUtil.handleStudyAnalysisTableData(false, planBeans),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    planDialog?.also {
                        it.dismiss()
                    }
                }
            })
        // Shown here only if the helper has not already shown it.
        if (!planDialog!!.isShowing) {
            planDialog?.show()
        }
    }

    override fun onGetDelStudyPlans(
        planCount: Int,
        planBeans: MutableList<StudyPlanBean>?
    ): Unit {
        if (null == planBeans || planBeans.size == 0) {
            return
        }

        if (null != planStopDialog && planStopDialog!!.isShowing) {
            planStopDialog?.dismiss()
        }

        planStopDialog = StudyAnalysisDialogUtil.showClassScheduleDialog(
            this,
            -1,
            planCount,
            StudyAnalysisDialogUtil.handleStudyAnalysisTableData(true, planBeans),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    planStopDialog?.also {
                        it.dismiss()
                    }
                    // After the stop notice is dismissed, the visible fragment is told again that
                    // it is shown, so it can refresh.
                    fragmentMap[currFragmentName]?.apply {
                        (this as? BaseFragment)?.onShowInActivity()
                    }
                }
            })
        if (!planStopDialog!!.isShowing) {
            planStopDialog?.show()
        }
    }

    override fun onGetNoReadPostExams(
        paperCount: Int,
        paperBeans: MutableList<StudyPaperBean>?
    ) {
        if (null == paperBeans || paperBeans.size == 0) {
            return;
        }

        if (null != teacherTestDialog && teacherTestDialog!!.isShowing) {
            teacherTestDialog?.dismiss()
        }

        teacherTestDialog = StudyAnalysisDialogUtil.showPostTestDialog(
            this,
            paperCount,
            StudyAnalysisDialogUtil.handleStudyAnalysisTableData(paperBeans),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Confirming reports these papers as received through the presenter, then
                    // closes the dialog.
                    mainPresenter?.receivePostExams(paperBeans)

                    teacherTestDialog?.also {
                        it.dismiss()
                    }
                }
            })
    }
}
