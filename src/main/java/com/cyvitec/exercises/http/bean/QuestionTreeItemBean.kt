package com.cyvitec.exercises.http.bean

/**
 * 目录选题
 * */
data class QuestionTreeItemBean(
    val isDone: Int,
    val questionId: Int,
    val questionName: String,
    val serial: Int
)
