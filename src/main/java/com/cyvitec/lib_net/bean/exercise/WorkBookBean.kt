/*
 * Holds a workbook's id, name, purchase flag and deadline value; it is open to subclasses.
 */
package com.cyvitec.lib_net.bean.exercise

open class WorkBookBean {
    var workBookId = 0
    var workBookName: String? = null
    var isBuy = 0
    var deadlineDate: Long = 0
}
