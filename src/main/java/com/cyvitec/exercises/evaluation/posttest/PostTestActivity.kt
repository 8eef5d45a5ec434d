/*
 * Extends the pre-test screen so that, whenever a subject is picked or an evaluation-change event
 * arrives, it also fetches the assigned evaluation papers for the selected section and subject and
 * shows them in a second list. Fetched records go into one adapter that is built on the first
 * non-empty result and refilled afterwards. An empty or null result replaces the list with a
 * message instead. Tapping an item's action view, when a stored permission flag is set, fetches
 * that paper's details and hands them to EvaluationHelper to start the test.
 */
package com.cyvitec.exercises.evaluation.posttest

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.orhanobut.hawk.Hawk
import com.cyvitec.exercises.EvaluationHelper
import com.cyvitec.exercises.R
import com.cyvitec.exercises.evaluation.pretest.PreTestActivity
import com.cyvitec.exercises.http.bean.EvaRecordBean
import com.cyvitec.exercises.http.service.ExerciseApiUtils
import com.cyvitec.lib_common.Constant
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.PageBean
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.widget.SubjectTitleRecyclerView
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.http.RetrofitResultListener

class PostTestActivity : PreTestActivity() {
    /**
     * Created by setXueQingData on the first non-empty result and reused for later refreshes; null
     * until then.
     */
    private var xueqingAdapter: BaseQuickAdapter<EvaRecordBean, BaseViewHolder>? = null
    override fun getTitleName(): String {
        return "学管测评"
    }

    override fun getRightTopTitleName(): String {
        return "薄弱知识点"
    }

    override fun getModuleActionType(): Int {
        return 2
    }

    override fun onSubjectClicked(subject: SubjectBean) {
        super.onSubjectClicked(subject)
        // 定制学情测评逻辑
        initOrRefreshXueQing()
    }

    /**
     * Subscribed on this RxBus tag so a change event reloads both the base content and this
     * screen's list.
     */
    @Subscribe(tags = [Tag("Notify_EvaTestChanged")])
    override fun onRefresh(ignore: String) {
        super.onRefresh(ignore)
        // 定制学情测评逻辑
        initOrRefreshXueQing()
    }

    private fun initOrRefreshXueQing() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("page", 0)
        // Only page 0 is requested, with size 10000, so records past the first 10000 are never
        // loaded.
        jsonObject.addProperty("size", 10000)
        val bean = JsonObject()
        jsonObject.add("bean", bean)
        // 获取学期阶段
        bean.addProperty("phase", Global.selectSection.sectionCode)
        // 获取当前的Subject
        val srv: SubjectTitleRecyclerView = findViewById(R.id.rv_subject)
        // Requires a subject to be selected in the subject bar; the !! throws if curSubject is
        // null.
        val curSubject = srv.curSubject!!
        bean.addProperty("subjectId", curSubject.id)

        ExerciseApiUtils.getXueQingPageList(jsonObject.toString(),
                object : RetrofitResultListener<BaseResBean<PageBean<EvaRecordBean>>> {
                    override fun onResult(`object`: BaseResBean<PageBean<EvaRecordBean>>?) {
                        // The response can arrive after the activity is destroyed, and skipping it
                        // then avoids touching its views. A null response or result passes null,
                        // which shows the empty state.
                        if (!isDestroyed) {
                            setXueQingData(`object`?.result?.content)
                        }
                    }
                })
    }

    fun setXueQingData(result: List<EvaRecordBean>?) {
        if (result == null || result.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_xueqing).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_xueqing)
                    .text = "该学科暂无学管测评，请联系学管老师为您个性化组卷吧～"
            findViewById<TextView>(R.id.tv_no_xueqing).visibility = View.VISIBLE
            return
        }

        // 有测试卷则渲染
        findViewById<TextView>(R.id.tv_no_xueqing).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_xueqing).visibility = View.VISIBLE
        // The layout manager and click listener are attached only on this first creation; later
        // results just replace the adapter's data.
        if (xueqingAdapter == null) {
            xueqingAdapter = object : BaseQuickAdapter<EvaRecordBean, BaseViewHolder>(R.layout.eva_item_xueqing, result) {
                override fun convert(helper: BaseViewHolder, item: EvaRecordBean) {
                    helper.setText(R.id.tv_default, item.examPaperName)
                    helper.addOnClickListener(R.id.tv_action_go)
                }
            }
            xueqingAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View, position: Int) {
                    if (view.getId() == R.id.tv_action_go) {
                        // The permission flag is read from Hawk at tap time and defaults to false
                        // when never stored, so a missing flag shows the no-permission toast.
                        if (Hawk.get(Constant.XYCP_AUTHOR, false)) {
                            getXueQingPaperDetail((xueqingAdapter!!.getItem(position))!!.examPaperId)
                        } else {
                            ToastUtils.showNoPermissionToast()
                        }
                    }
                }
            })
            findViewById<RecyclerView>(R.id.rv_xueqing).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.rv_xueqing).adapter = xueqingAdapter
        } else {
            xueqingAdapter!!.setNewData(result)
        }
    }

    fun getXueQingPaperDetail(examPaperId: Int) {
        val param = JsonObject()
        param.addProperty("examPaperId", examPaperId)
        param.addProperty("phase", Global.selectSection.sectionCode)
        ExerciseApiUtils.getXueQingPageInfo(param.toString(),
                object : RetrofitResultListener<BaseResBean<EvaRecordBean>> {
                    override fun onResult(model: BaseResBean<EvaRecordBean>?) {
                        if (isDestroyed) {
                            return
                        }
                        // moduleNewType is set before dog2evaTest runs so the helper can see it; a
                        // null result is passed on as is.
                        EvaluationHelper.moduleNewType = 1
                        EvaluationHelper.dog2evaTest(model?.result)
                    }
                })
    }
}
