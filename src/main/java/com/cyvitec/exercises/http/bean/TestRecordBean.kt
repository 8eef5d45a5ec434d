/*
 * Holds one submitted test record and turns it into display text for a home screen: a title, a
 * correct-count label and a submission time. getHomeName uses the paper name when moduleType is 3
 * and the chapter list otherwise. getData accepts submitTime as Long milliseconds or as a String
 * that it parses first.
 */
package com.cyvitec.exercises.http.bean

import com.cyvitec.lib_common.utils.TimeUtils

data class TestRecordBean(
    val chapterList: List<Chapter>,
    val courseId: Int,
    val courseName: String,
    val examPaperId: Int,
    val examPaperName: String,
    val questionTotalCount: Int?,
    val rightQuestionCount: Int,
    val studentUseTime: Int,// 学生答题所用时间
    val submitTime: Any?,   //提交时间
    val suggestTime: Int,   //建议时间
    val moduleType: Int     // 模块
){
    /***
     * 首页展示名称
     */
    fun getHomeName(): String {
        return if (moduleType == 3) {
            "$examPaperName"
        } else {
            // Joins chapter names with ';' and drops the last one, e.g. A, B gives "A;B(共2章)".
            // An empty chapterList gives "(共0章)".
            val tempName = StringBuilder()
            chapterList.forEach {
                tempName.append(it.chapterName).append(";")
            }
            "${tempName.removeSuffix(";")}(共${chapterList.size}章)"
        }
    }

    fun getHomeQuestionName():String{
        // A null questionTotalCount is printed as the text null, e.g. 做对3/null题.
        return "做对$rightQuestionCount/$questionTotalCount"+"题"
    }

    /***
     * 提交时间
     */
    fun getData(): String {
        var data=""
        submitTime?.let {
            // A null submitTime, or any type other than Long or String, returns the empty string.
            when(it){
                is Long->{
                    data=TimeUtils.getExerciseTime(it)
                }
                is String->{
                    // The string is first turned into milliseconds by TimeUtils.string2Millis,
                    // then formatted the same way as a Long.
                    data=TimeUtils.getExerciseTime(TimeUtils.string2Millis(it))
                }
            }
        }
        return data
    }
}
