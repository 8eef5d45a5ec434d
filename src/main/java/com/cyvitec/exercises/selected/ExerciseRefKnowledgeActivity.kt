/*
 * Lists the knowledge points in ExerciseHelper.knowledgeVideoArray as a horizontal strip. It shows
 * the selected point's cover in iv_default and plays its video when the cover is tapped.
 * curKnowledge is the selection shared by the adapter and the cover's click handler: it starts
 * null, the first row bound takes it, and a row tap replaces it and rebinds every row.
 */
package com.cyvitec.exercises.selected

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvitec.exercises.R
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.GlideHelper
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_net.bean.exercise.QstKnowledgeBean

class ExerciseRefKnowledgeActivity : BaseActivity() {
    private lateinit var contentAdapter: BaseQuickAdapter<QstKnowledgeBean, BaseViewHolder>
    var curKnowledge: QstKnowledgeBean? = null
    override fun setLayoutId(): Int {
        return R.layout.exe_act_qst_knowledge
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Clearing the selection lets the first row claim it again after the list is replaced.
        curKnowledge = null
        // The adapter exists only after initViewsAndEvents has run.
        if(this::contentAdapter.isInitialized)
            contentAdapter.setNewData(ExerciseHelper.asList(ExerciseHelper.knowledgeVideoArray))
    }

    override fun initViewsAndEvents() {
        setTitle("相关考点")

        contentAdapter =
            object : BaseQuickAdapter<QstKnowledgeBean, BaseViewHolder>(R.layout.class_item_home_record,
                ExerciseHelper.asList(ExerciseHelper.knowledgeVideoArray)) {
                override fun convert(helper: BaseViewHolder?, item: QstKnowledgeBean) {
                    helper?.apply {
                        item.also {
                            // Only row 0 selects itself, and only while nothing is selected;
                            // findViewById here resolves to the activity's iv_default cover.
                            if (curKnowledge == null && layoutPosition == 0) {
                                curKnowledge = it
                                GlideHelper.loadBookCover(context, it.videoImagePath, findViewById(R.id.iv_default))
                            }
                            // Marks only the row holding the current selection, compared by
                            // equality.
                            itemView.isSelected = (curKnowledge == it)

                            // Rows are numbered from 1, so layout position 2 shows 考点3.
                            setText(R.id.tv_name, "考点${layoutPosition + 1}：${item.videoName}")
                            helper.itemView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    curKnowledge = it
                                    GlideHelper.loadBookCover(context, it.videoImagePath, findViewById(R.id.iv_default))
                                    // Rebinding every row moves the selected state off the
                                    // previously selected row.
                                    notifyDataSetChanged()
                                }
                            })
                        }
                    }

                }
            }
        with(findViewById<RecyclerView>(R.id.rv_content)) {
            layoutManager = LinearLayoutManager(this@ExerciseRefKnowledgeActivity.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = contentAdapter
        }

        with(findViewById<ImageView>(R.id.iv_default)) {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A tap before any row has been bound does nothing.
                    curKnowledge?.also {
                        VideoExoHelper.knowledge2play(it.videoId)
                    }
                }
            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The list shown comes from ExerciseHelper's shared state rather than from this activity,
        // so that state is handed back to the helper here after the base teardown.
        ExerciseHelper.clearKnowledgeInfo()
    }

}
