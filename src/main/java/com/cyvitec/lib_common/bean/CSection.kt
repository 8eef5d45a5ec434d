/*
 * Section list entry that is either a header with a title string or an item wrapping a value;
 * items carry a serial that defaults to 0, and headers always keep 0.
 */
package com.cyvitec.lib_common.bean

import com.chad.library.adapter.base.entity.SectionEntity

open class CSection<T : Any> : SectionEntity<T> {

    var serial: Int = 0

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(t: T, serial: Int = 0) : super(t) {
        this.serial = serial
    }
}
