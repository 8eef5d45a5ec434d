/*
 * Immutable configuration entry holding its code, name, id, version and last-modification audit
 * fields.
 */
package com.cyvitec.lib_common.bean

data class AppConfigBean(
        val code: String,
        val createdAt: Long,
        val id: Int,
        val lastModifyBy: String,
        val lastModifyReason: String,
        val name: String,
        val updatedAt: Long,
        val version: Int
)
