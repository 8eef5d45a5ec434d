/*
 * Holds one workbook note record and builds a fetchable URL for its image.
 */
package com.cyvitec.lib_common.bean

data class WorkBookNoteBean(
        val createTime: Long,
        val id: Int,
        val imagePath: String,
        val noteType:Int,
        val parentId: Int,
        val subjectId: Int,
        val updateTime:Long,
        val workbookId: Int,
        val workbookNoteId: Int,
        val code:Int,
        val codePage:Int,
        val pageNo:Int,
){
    fun getImagePathHttp():String{
        return if(this.imagePath.startsWith("http")){
            this.imagePath
        }else{
            "http://${this.imagePath}"
        }
    }
}
