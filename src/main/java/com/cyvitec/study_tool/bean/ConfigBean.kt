/*
 * Immutable record of a named, coded entry with a status code and name, a version, timestamps, and
 * who last modified it and why.
 */
package com.cyvitec.study_tool.bean

data class ConfigBean(
    val code: String,
    val createdAt: Long,
    val id: Int,
    val lastModifyBy: String,
    val lastModifyReason: String,
    val name: String,
    val status: String,
    val statusCode: Int,
    val statusName: String,
    val updatedAt: Long,
    val version: Int
)
