package com.cyvitec.main.bean

/**
 * Equality includes number and updatedAt, so the same keyword with another count is unequal.
 */
data class SearchHotWordBean(
    val createdAt: Long,//服务器创建时间
    val id: Int,
    val keywordName: String,//关键字名
    val number: Int,//搜索次数
    val updatedAt: Long,//服务器更新时间
    val version: Int//乐观锁
)
