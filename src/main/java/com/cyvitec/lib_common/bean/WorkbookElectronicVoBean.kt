/*
 * Holds one electronic workbook record from the server: workbook identity, stored file path, page
 * number, status, version and timestamps.
 */
package com.cyvitec.lib_common.bean

data class WorkbookElectronicVoBean(
    val codeNumber: Int,
    val createdAt: Long,
    val id: Int,
    val ossPath: String,
    val pageNumber: Int,
    val statusCode: Int,
    val statusName: String,
    val updatedAt: Long,
    val validStatus: String,
    val version: Int,
    val workbookCode: String,
    val workbookId: Int,
    val workbookName: String
)
