/*
 * Holds shared, process-wide state for one evaluation session and routes between its screens. An
 * entry call sets moduleActionType, which the later test and review calls read to pick the
 * pre-test or post-test route, so the entry call must come first. Test, review and report
 * navigation each reset isPostTestSecondSubmit, and test and review also set moduleViewType.
 * Together these decide whether getEvaOriginPosition maps a displayed position through the
 * subjective-only index tables. The remaining accessors read evaRecord and return 0, -1, null or
 * the raw list when it is absent.
 */
package com.cyvitec.exercises

import android.os.Bundle
import android.util.SparseIntArray

import com.cyvitec.exercises.http.bean.EvaQstBean
import com.cyvitec.exercises.http.bean.EvaRecordBean
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_net.bean.classroom.SubjectBean
import com.cyvitec.lib_net.bean.exercise.QuestionBean

object EvaluationHelper {
    const val RxQstTestCommit = "RxQstTestCommit"

    var moduleNewType = 1

    var moduleActionType = 1  // 1:课前测, 2:课后测
    var curSubjectBean: SubjectBean? = null
    var evaRecord: EvaRecordBean? = null
    var evaQstBean: EvaQstBean? = null

    var moduleViewType = 1   // 作答类型  1:可以答题, 2:只能回看

    /**
     * 打开课前测入口
     */
    fun dog2preBook() {
        moduleActionType = 1
        Global.dog2ActivityByRouter("/exercises/EvaPreBook")
    }

    fun dog2postBook() {
        moduleActionType = 2
        Global.dog2ActivityByRouter("/exercises/EvaPostBook")
    }

    /**
     * A null record stops here with a toast, leaving the earlier evaRecord and flags untouched.
     */
    fun dog2evaTest(result: EvaRecordBean?) {
        if (result == null) {
            ToastUtils.show("暂无记录")
            return
        }
        evaRecord = result


        // Rebuild the subjective index table from the new record before any screen asks for
        // remapped positions.
        checkAndFilterQstRecord()


        moduleViewType = 1
        isPostTestSecondSubmit = false

        if (moduleActionType == 1) {
            Global.dog2ActivityByRouter("/exercises/EvaDoPreTest")
        } else {
            Global.dog2ActivityByRouter("/exercises/EvaDoPostTest")
        }
    }

    /**
     * Both tables map a position in the subjective-only list to an index in the full list; the
     * child table holds whichever parent was filtered last.
     */
    var filterQstIndexArray: SparseIntArray? = null
    var filterQstChildIndexArray: SparseIntArray? = null

    private fun checkAndFilterQstRecord() {
        // A fresh table per record, so entries from a previous record never carry over.
        filterQstIndexArray = SparseIntArray()

        var filterIndex = 0
        // Example: subjective flags [false, true, false, true] give entries 0 to 1 and 1 to 3.
        evaRecord?.questionList?.forEachIndexed { index, evaQstBean ->
            if (evaQstBean.isSubjective) {
                filterQstIndexArray?.put(filterIndex, index)
                CLog.ed("主观题判定: 母题过滤新列表index = $filterIndex -- 原始列表中index = $index")
                filterIndex++
            }
        }

    }

    fun checkAndFilterQstChild(childQuestionVos: List<QuestionBean>?) {
        if (filterQstChildIndexArray == null) {
            filterQstChildIndexArray = SparseIntArray()
        } else {
            filterQstChildIndexArray?.clear()
        }

        var filterIndex = 0
        childQuestionVos?.forEachIndexed { index, evaQstBean ->
            if (evaQstBean.isSubjective) {
                filterQstChildIndexArray?.put(filterIndex, index)
                CLog.ed("主观题判定: 子题过滤新列表index = $filterIndex -- 原始列表中index = $index")
                filterIndex++
            }
        }
    }

    fun dog2evaTestReview(result: EvaRecordBean, position: Int) {
        evaRecord = result

        // View mode 2 stops getEvaOriginPosition from remapping, and filtering is not rerun here.
        moduleViewType = 2

        isPostTestSecondSubmit = false

        if (moduleActionType == 1) {
            // The review opens at the tapped question through the initPosition extra.
            val bundle = Bundle()
            bundle.putInt("initPosition", position)
            Global.dog2ActivityByRouter("/exercises/EvaDoPreTest", bundle)
        } else {
            val bundle = Bundle()
            bundle.putInt("initPosition", position)
            Global.dog2ActivityByRouter("/exercises/EvaDoPostTest", bundle)
        }
    }

    fun dog2evaReport(examPaperId: Int) {
        isPostTestSecondSubmit = false

        val bundle = Bundle()
        bundle.putInt("examPaperId", examPaperId)

        Global.dog2ActivityByRouter("/exercises/EvaDoPostReport", bundle)
    }

    /**
     * false -> 完成所有题目作答
     * true  -> 完成主观题作答后重新提交一次
     */
    var isPostTestSecondSubmit = false

    // get Position
    fun getEvaOriginPosition(position: Int, isChildView: Boolean = false): Int {
        // Remapping applies only during a second submission in answerable mode; review mode and
        // first passes use the position as is.
        return if (isChildView) {
            if (isPostTestSecondSubmit && moduleViewType == 1) getFilterIndexQstChild(position) else position
        } else {
            if (isPostTestSecondSubmit && moduleViewType == 1) getFilterIndexQst(position) else position
        }
    }

    private fun getFilterIndexQst(position: Int): Int {
        return try {
            // SparseIntArray.get returns 0 for an absent key, and a null table throws and is
            // caught, so both cases fall back to index 0.
            filterQstIndexArray!!.get(position)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    private fun getFilterIndexQstChild(position: Int): Int {
        return try {
            filterQstChildIndexArray!!.get(position)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun getQuestionId(position: Int): Int {
        // Positions at or beyond the list size give question id 0 instead of an index error.
        return if (position < getTestQstCount()) {
            val bean = evaRecord?.questionList?.get(position)
            bean?.questionId ?: 0
        } else {
            0
        }
    }

    fun getTestQstCount(): Int {
        return evaRecord?.questionList?.size ?: 0
    }

    fun getEvaQstBeanByOriginPosition(position: Int, isChildView: Boolean): EvaQstBean? {

        return if (isChildView) {
            // Child lookups read evaQstBean, the separately assigned current parent question, not
            // evaRecord; an empty child list yields null.
            evaQstBean?.subQuestionAns?.let {
                if (it.isNotEmpty()) it[position] else null
            }
        } else {
            if (position < getTestQstCount()) {
                evaRecord?.questionList?.get(position)
            } else {
                null
            }
        }
    }

    fun getSuggestTime(): Int {
        return evaRecord?.suggestTime ?: -1
    }

    fun getSubjectName(): String? {
        return curSubjectBean?.name
    }

    fun getTestQstList(): MutableList<EvaQstBean>? {
        return evaRecord?.questionList
    }


    fun calculateRemainingQst(): Int {
        var count = 0
       evaRecord?.questionList?.forEach {
           // A question counts as remaining when its answer content is empty.
           if (it.userAnswerContent.isEmpty()) {
               count++
           }
       }
        return count
    }

    /**
     * 局部更新父题答题状态
     */
    fun recalculateParentQstStatus() {
        evaRecord?.questionList?.forEach {
            // Only category 4 questions are rebuilt from their child results; other questions keep
            // theirs.
            if (it.questionCategory == 4) {
                val newResult = it.subQuestionAns?.let { subQstList ->
                    val hasWrong = subQstList.firstOrNull { qst -> qst.userAnswerResult == 0 }
                    val hasRight = subQstList.firstOrNull { qst -> qst.userAnswerResult == 1 }
                    val hasException = subQstList.firstOrNull { qst -> qst.userAnswerResult == 2 }

                    // Traced: children [1,1] give 1, [1,0] or [2] give 2, and [0,0], an empty list
                    // or a null list give 0; child values other than 0, 1 and 2 are ignored.
                    if (hasRight != null || hasException != null) {
                        if ((hasException == null) && (hasWrong == null)) {
                            1  // 完美
                        } else
                            2 // 异常
                    } else {
                        0 // 错误
                    }
                } ?: 0  // 错误

                it.userAnswerResult = newResult
            }
        }
    }

}
