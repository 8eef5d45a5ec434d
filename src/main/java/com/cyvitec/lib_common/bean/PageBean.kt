/*
 * A generic holder for one page: content stays null until set, and totalElements defaults to 0.
 */
package com.cyvitec.lib_common.bean

/**
 * 分页结果: one page of content and the total count over all pages.
 */
class PageBean<T> {
    var content: List<T>? = null
    var totalElements: Int = 0
}
