/*
 * Wraps a single SpeechVoX under the property speechVo, nothing more.
 */
package com.cyvitec.note.bean

data class SpeechVo(
    val speechVo: SpeechVoX
)
