/*
 * Holds a book's id, name, and collect and wrong counts, plus a mutable type.
 */
package com.cyvitec.study_tool.bean

data class WorkBookFilterBean(
    val collectCount: Int,
    val id: Int,
    val name: String,
    val wrongCount: Int
){
    /**
     * Being outside the constructor, bookType is ignored by equality and reset to zero by copy.
     */
    var bookType:Int = 0
}
