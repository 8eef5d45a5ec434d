/*
 * Open base class holding a private, nullable name that starts null.
 */
package com.cyvitec.classschedule.bean

open class WeekBean {
    private var name: String? = null
}
