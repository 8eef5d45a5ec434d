/*
 * Pairs a speech id and name with a count, as one filter entry.
 */
package com.cyvitec.note.bean

data class SpeechFilterBean(
    val count: Int,
    val speechId: Int,
    val speechName: String
)
