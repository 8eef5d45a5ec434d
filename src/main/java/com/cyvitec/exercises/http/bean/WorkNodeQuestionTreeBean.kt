/*
 * Immutable holder for one workbook node, its child flag, parent link and question items.
 */
package com.cyvitec.exercises.http.bean

data class WorkNodeQuestionTreeBean(
        val id: Int,
        val isChildren: Int,
        val nodeName: String,
        val parentNodeId: Int,
        val question: List<QuestionTreeItemBean>,
        val serial: Int,
        val workbookId: Int

)
