/*
 * Pairs a list of test records with a separately reported totalCount.
 */
package com.cyvitec.exercises.http.bean

data class TestRecordListBean(
    val totalCount: Int,
    val examRecordList: List<TestRecordBean>
)
