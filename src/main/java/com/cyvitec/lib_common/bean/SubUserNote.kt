/*
 * Holds one sub-note record and exposes its image path as a URL.
 */
package com.cyvitec.lib_common.bean

data class SubUserNote(
    val createdAt: Long,
    val id: Int,
    val imagePath: String,
    val type: Int,
    val updatedAt: Long,
    val userNoteId: Int,
    val validStatus: String,
    val version: Int
){
    val imagePathHttp:String
        get() {
            // The prefix check also matches https, so those paths stay unchanged.
            if (imagePath.startsWith("http")){
                return imagePath
            }
            return "http://$imagePath"
        }
}
