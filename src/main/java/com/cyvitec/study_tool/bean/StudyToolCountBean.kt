/*
 * Groups four constructor-set counts with two mutable counts that start at zero.
 */
package com.cyvitec.study_tool.bean

data class StudyToolCountBean(
    val englishPiGaiCount: Int,
    val newWordCount: Int,
    val searchQuestion: Int,
    val studyPlanCount: Int
){
    /**
     * Body properties are left out of equals, hashCode, toString and copy, so both counts are
     * reset to zero on copy.
     */
    var wrongQuestionCount:Int = 0
    var collectQuestionCount:Int = 0
}
