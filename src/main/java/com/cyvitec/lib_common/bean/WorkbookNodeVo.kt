/*
 * Holds one workbook node with its parent, serial position and actual question count.
 */
package com.cyvitec.lib_common.bean

data class WorkbookNodeVo(
    val actualQuestionCount: Int,
    val id: Int,
    val nodeName: String,
    val parentNodeId: Int,
    val parentNodeName: String,
    val serial: Int,
    val workbookId: Int
)
