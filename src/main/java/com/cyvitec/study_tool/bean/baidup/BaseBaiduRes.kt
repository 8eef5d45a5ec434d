/*
 * Both fields are nullable strings; the date is not parsed here.
 */
package com.cyvitec.study_tool.bean.baidup

/**
 * Token of the composition scoring service and when it expires ("yyyy-MM-dd hh:mm").
 */
class BaseBaiduRes {
    var token: String? = null
    var expireDate: String? = null
}
