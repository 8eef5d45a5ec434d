/*
 * A plain holder with one mutable field, deadlineDate, which stays 0 until it is set.
 */
package com.cyvitec.lib_common.bean

/**
 * AIGC 授权: the grant counts until deadlineDate, in milliseconds.
 */
class AigcAuthBean {
    var deadlineDate: Long = 0
}
