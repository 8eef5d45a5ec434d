/*
 * Maps an int collect flag to a message: 0 gives the "cancel favourite" text, and any other value
 * gives the "saved" text.
 */
package com.cyvitec.lib_common.bean

class CollectRes {

    var isCollect: Int = 0

    val collectMsg: String
        get() = if (isCollect == 0) "取消收藏" else "收藏成功"
}
