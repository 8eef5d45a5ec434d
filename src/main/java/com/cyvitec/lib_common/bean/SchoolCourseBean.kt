/*
 * A plain holder whose itemList stays null until set; each item carries only a nullable name.
 */
package com.cyvitec.lib_common.bean

/**
 * 学校课程表: the school courses of one day.
 */
class SchoolCourseBean {
    var itemList: List<ItemListBean>? = null

    class ItemListBean {
        var name: String? = null
    }
}
