/*
 * Holds shared state for the exercise screens and opens them through ARouter. Related knowledge
 * points are kept both as the raw list and as a SparseArray keyed by video id, and the array's
 * size decides between playing one video and opening a chooser. Wrong-question entry stores the
 * list, a copy of the request JSON and the counts before navigating. Each clear method resets only
 * its own group of fields.
 */
package com.cyvitec.lib_common

import android.os.Bundle
import android.util.SparseArray
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.cyvitec.lib_common.bean.QuestionCWBean
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_net.bean.exercise.QstKnowledgeBean

object ExerciseHelper {

    /* 相关考点 */
    var knowledgeVideoArray: SparseArray<QstKnowledgeBean>? = null
    var knowledgeList: List<QstKnowledgeBean>? = null
    var knowledgeOriginList: List<QstKnowledgeBean>? = null
    /**
     * 处理相关考点返回的参数
     */
    fun dealWithRefKnowledgeList(refKnowledgeList: List<QstKnowledgeBean>?) {
        // A fresh array on each call drops entries from any earlier list, while the origin list
        // keeps the input as given, duplicates included.
        knowledgeVideoArray = SparseArray()
        knowledgeOriginList = refKnowledgeList
        if (null != refKnowledgeList && refKnowledgeList.isNotEmpty()) {
            for (bean in refKnowledgeList) {// 转为不存在重复项的集合
                // Keying by videoId merges beans that share a video: for videoIds 5, 5 and 9 the
                // array holds two entries, and the later bean for 5 wins.
                knowledgeVideoArray!!.put(bean.videoId, bean)
            }
            CLog.ed("相关考点数量 ${knowledgeOriginList?.size} - 视频数量 ${knowledgeVideoArray?.size()}")

            if (knowledgeVideoArray!!.size() > 0) {
                if (knowledgeVideoArray!!.size() == 1) {// 只有一个考点时直接播放
                    VideoExoHelper.knowledge2play(knowledgeVideoArray?.keyAt(0)?:0)
                } else      // 多个考点时进入选择页面
                    ARouter.getInstance().build("/exercises/RefKnowledgeActivity").navigation()
                return
            }
        } else {
            clearKnowledgeInfo()
        }
        // This is reached only for a null or empty list, since any non-empty input puts at least
        // one entry and returns above.
        ToastUtils.show("无相关考点")
    }

    /**
     * Copies the values in the array's ascending key order; null input gives null, and an empty
     * array gives an empty list.
     */
    fun <C>  asList(sparseArray: SparseArray<C>?): List<C>? {
        if (sparseArray == null) {
            return null
        }
        val list = ArrayList<C>(sparseArray.size())
        for (i in 0 until sparseArray.size()) {
            list.add(sparseArray.valueAt(i))
        }
        return list
    }

    fun clearKnowledgeInfo(){
        knowledgeVideoArray = null
        knowledgeList = null
        knowledgeOriginList = null
    }

    /*============================================================*/

    /* 错误的习题出入习题模块 */
    var cwQuestionList: MutableList<QuestionCWBean> = ArrayList()// 错误的questionList
    var cwRequestJson : JsonObject? = null
    var totalCount = 0// 总共多少道错题
    var cwType = 0              // 请求错误/错题的类型
    fun dog2cwExercise(
        questionId: Int = 0,
        questionList: List<QuestionCWBean>,
        requestJson: JsonObject,
        totalCount: Int = 0,
        type:Int = 0
    ) {
        this.totalCount = totalCount
        // deepCopy keeps later changes to the caller's JsonObject out of the stored request.
        this.cwRequestJson = requestJson.deepCopy()
        this.cwType = type
        // The fields above are already overwritten even when this check fails; navigation needs a
        // non-empty list and a non-zero totalCount, and otherwise the toast shows.
        cwRequestJson?.let {
            if (questionList.isNotEmpty()) {
                if (totalCount != 0) {
                    cwQuestionList.clear()
                    cwQuestionList.addAll(questionList)
                    ARouter.getInstance().build("/exercises/CWQuestionActivity").with(Bundle().apply {
                        putInt("questionId", questionId)
                    }).navigation()
                    return
                }
            }
        }
        ToastUtils.show("参数异常")
    }

    fun clearCWQuestionInfo(){
        this.cwQuestionList.clear()
        this.cwRequestJson = null
        this.totalCount = 0
        this.cwType = 0
    }
    /*============================================================*/

    /* 精选习题入口 */
    @JvmOverloads
    @JvmStatic
    fun dog2selectedExercise(bookIdOrQuestionId: Int, chapterId: Int = 0) {
        ARouter.getInstance().build("/exercises/selectedActivity").with(Bundle().apply {
            // A zero chapterId means the first argument is a question id: (12) sends questionId
            // 12, while (3, 7) sends bookId 3 and chapterId 7.
            if (chapterId == 0) {
                putInt("questionId", bookIdOrQuestionId)
            } else {
                putInt("bookId", bookIdOrQuestionId)
                putInt("chapterId", chapterId)
            }
        }).navigation()
    }

    /* 拍照速查习题入口 */
    var paizhaoIdList: List<Int>? = null
    @JvmStatic
    fun dog2paizhaoExercise(idList: List<Int>) {
        // An empty list returns without a toast and leaves any previous paizhaoIdList in place.
        if (idList.isEmpty()) {
            return
        }
        paizhaoIdList = idList
        ARouter.getInstance().build("/exercises/PaizhaoExercisesActivity").with(Bundle().apply {
            putInt("questionId", idList[0])
        }).navigation()

    }

    fun clearPaizhao(){
        paizhaoIdList = null
    }
}
