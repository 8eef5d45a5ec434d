/*
 * Holds the fields returned for one uploaded file, including its URL and status.
 */
package com.cyvitec.lib_common.bean

data class UploadFileResultBean(
    val fileLocation: String,
    val msg: Any,
    val originalFileName: String,
    val saveFileName: String,
    val status: String,
    val type: String,
    val url: String
)
