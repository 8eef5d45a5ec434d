/*
 * Shows study tools as a four-column grid, fills it from module names supplied by the presenter,
 * then writes per-module counts onto those tiles from a second presenter call. Changing section
 * calls getModuleShown; its result rebuilds the adapter list and then calls getModuleCount, whose
 * result sets counts in place by matching each item's name. Counts are also requested on resume
 * and when the fragment is shown in its activity. A tap picks its action from the tile's name
 * string: an activity, a router path, an authorization check, or a toast.
 */
package com.cyvitec.study_tool.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.BaseFragment
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.AigcAuthBean
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_common.utils.NoDoubleClickUtils
import com.cyvitec.lib_common.utils.TimeUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.study_tool.R
import com.cyvitec.study_tool.bean.MenuItem
import com.cyvitec.study_tool.bean.StudyToolCountBean
import com.cyvitec.study_tool.contract.StudyToolContract
import com.cyvitec.study_tool.contract.StudyToolPresenter
import com.cyvitec.study_tool.ui.activity.CompositionRecordActivity
import com.cyvitec.study_tool.ui.activity.EssayRecordActivity
import com.cyvitec.study_tool.ui.activity.NewWordActivity
import com.cyvitec.study_tool.ui.activity.SearchExercisesDetailActivity
import com.cyvitec.study_tool.ui.activity.SearchExercisesRecordActivity
import com.cyvitec.study_tool.ui.activity.TencentOralTestActivity
import com.cyvitec.study_tool.ui.adapter.StudyToolAdapter

class StudyToolsFragment : BaseFragment(), StudyToolContract.View {

    /**
     * Null until initViewsAndEvents runs, so any earlier onResume or onShowInActivity call does
     * nothing because of the safe calls.
     */
    private var presenter: StudyToolContract.Presenter? = null
    private var toolAdapter: StudyToolAdapter? = null

    override fun setLayoutId() = R.layout.fragment_study_tools_new

    override fun onShowInActivity() {
        presenter?.getModuleCount()
    }

    override fun initViewsAndEvents(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rv_content)?.apply {
            layoutManager = GridLayoutManager(baseActivity, 4)
            toolAdapter = StudyToolAdapter(arrayListOf())
            adapter = toolAdapter
            // The tile's name string, not its position, chooses the action in onClickItem.
            toolAdapter?.setOnItemClickListener { _, _, position ->
                onClickItem(toolAdapter?.getItem(position)?.name!!, position)
            }
        }

        // The adapter already exists when the view is attached, so presenter callbacks that write
        // into toolAdapter have a list to fill.
        presenter = StudyToolPresenter()
        presenter?.takeView(this)
    }

    override fun onDestroy() {
        // The view is dropped before the base class tears down, so later presenter results are not
        // delivered to this fragment.
        presenter?.dropView()
        super.onDestroy()
    }

    private fun onClickItem(name: String, position: Int) {
        // Returns early on a rapid second tap, so one tile does not open two screens.
        if (NoDoubleClickUtils.isDoubleClick())
            return
        // These keys are the same strings onGetModuleCountResult matches; a name not listed here
        // does nothing when tapped.
        when (name) {
            "glossary" -> dog2(NewWordActivity::class.java)
            "wrong_title" -> RoutModule.gotoCollectionErrorActivity(1)
            "exercise_favorites" -> RoutModule.gotoCollectionErrorActivity(0)
            "english_composition_correction" -> checkAuth()
            "video_cache" -> Global.dog2ActivityByRouter("/classroom/ClassVideoCacheActivity")
            "photo_search_questions", "correction_of_chinese_composition", "oral_english_assessment" -> {
                ToastUtils.show("体验期已结束，敬请期待正式上线...")
            }

        }
    }

    private fun checkAuth() {
        val bean = Hawk.get<AigcAuthBean>(Constant.AIGC_AUTHOR, null)
        // A missing stored bean or a deadline before the current time shows the toast; a deadline
        // equal to now still counts as valid.
        if (bean != null && bean.deadlineDate >= TimeUtils.getNowMills()) {
            dog2(EssayRecordActivity::class.java)
        } else {
            ToastUtils.show("您尚未购买小赢AI老师功能或已过期，请先购买绑定后再试,谢谢！")
        }
    }

    private fun showSearchQst(position: Int) {
        // A missing adapter or item counts as zero and takes the chooser branch below.
        val count = toolAdapter?.getItem(position)?.count ?: 0
        if (count > 0) {
            // The flag defaults to true, so the tip dialog shows until the view callback stores
            // false, which happens when that view is selected at the time it reports.
            if (!Hawk.get("isShowSearchQstDialog", true)) {
                dog2(SearchExercisesRecordActivity::class.java)
            } else {
                baseActivity?.showQuickDialogTips(
                    "拍照搜题",
                    "拍下你不懂的题目，赢稼将为你找出相关课程和试题。目前支持数学、物理、化学、生物四门学科",
                    "不再提示",
                    "确定",
                    null,
                    { dog2(SearchExercisesRecordActivity::class.java) },
                    null,
                    { view ->
                        Hawk.put("isShowSearchQstDialog", !view.isSelected)
                    }
                )
            }
        } else {
            val dialog = AlertDialog.Builder(activity)
                .setItems(
                    arrayOf(
                        "拍照",
                        "相册"
                    )
                ) { _: DialogInterface?, which: Int ->
                    if (NoDoubleClickUtils.isDoubleClick())
                        return@setItems
                    val bundle = Bundle()
                    bundle.putInt("fromClass", 0)
                    // The first entry (which = 0) sends searchType 0; every other entry sends 1.
                    // Both send fromClass 0.
                    if (which == 0) {
                        bundle.putInt("searchType", 0)
                        dog2(SearchExercisesDetailActivity::class.java, bundle)
                    } else {
                        bundle.putInt("searchType", 1)
                        dog2(SearchExercisesDetailActivity::class.java, bundle)
                    }
                }
                .create()
            dialog.show()
        }
    }

    private fun showEnglishAssessment() {
        // Same pattern as the search tip: the flag defaults to true, so the dialog shows until the
        // user opts out, and after that the screen opens directly.
        if (!Hawk.get("isShowEnglishAssessmentDialog", true)) {
            dog2(TencentOralTestActivity::class.java)
        } else {
            baseActivity?.showQuickDialogTips(
                "英语口语评测",
                "朗读英文句子，赢稼将对你的口语进行评价",
                "不再提示",
                "确定",
                null,
                { dog2(TencentOralTestActivity::class.java) },
                null,
                { view ->
                    Hawk.put("isShowEnglishAssessmentDialog", !view.isSelected)
                }
            )
        }
    }

    private fun showCorrectionAssessment() {
        // Uses its own Hawk key, so opting out here does not affect the other tip dialogs.
        if (!Hawk.get("isShowCorrectionAssessmentDialog", true)) {
            dog2(CompositionRecordActivity::class.java)
        } else {
            baseActivity?.showQuickDialogTips(
                "语文作文批改",
                "拍照或使用智能笔书写语文作文，赢稼将对你的作文进行评价",
                "不再提示",
                "确定",
                null,
                { dog2(CompositionRecordActivity::class.java) },
                null,
                { view ->
                    Hawk.put("isShowCorrectionAssessmentDialog", !view.isSelected)
                }
            )
        }
    }

    override fun onGetModuleShownResult(list: List<String>?) {
        // A null list falls back to the bundled resource array, so the grid is never left without
        // modules.
        val moduleNameList: List<String> =
            if (list != null) {
                list
            } else {
                resources.getStringArray(R.array.tool_study_module_name)
                    .toList()
            }
        // The data is cleared and rebuilt in the received order, so tiles carry no earlier counts.
        // The getModuleCount call at the end fills them in again.
        toolAdapter?.data?.clear()
        for (moduleName in moduleNameList) {
            val item = MenuItem(moduleName)
            toolAdapter?.data?.add(item)
        }
        toolAdapter?.notifyDataSetChanged()
        presenter?.getModuleCount()
    }

    override fun onGetModuleCountResult(countBean: StudyToolCountBean) {
        // Only the five listed names receive counts; any other tile, such as video_cache, keeps
        // its current value.
        toolAdapter?.data?.let { adapterList ->
            adapterList.forEach { menuItem ->
                when (menuItem.name) {
                    "wrong_title" -> menuItem.count = countBean.wrongQuestionCount
                    "exercise_favorites" -> menuItem.count = countBean.collectQuestionCount
                    "glossary" -> menuItem.count = countBean.newWordCount
                    "photo_search_questions" -> menuItem.count = countBean.searchQuestion
                    "english_composition_correction" -> menuItem.count = countBean.englishPiGaiCount
                }
            }
            toolAdapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        // Counts are requested on every resume, so totals changed on another screen show up when
        // the user returns.
        presenter?.getModuleCount()
        super.onResume()
    }

    override fun onSelectSection(sectionEnum: SectionEnum) {
        // Reloads the module list; its result in turn triggers a count reload, so a section change
        // refreshes both.
        presenter?.getModuleShown()
    }
}
