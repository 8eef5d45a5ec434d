/*
 * Middle expandable list node wrapping a value t. Its children are Level3Entity items, and both
 * its item type and its level are 2.
 */
package com.cyvitec.lib_common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

open class Level2Entity<T> : LevelBaseEntity<Level3Entity<*>>, MultiItemEntity {
    constructor() {}
    constructor(t: T) : super() {
        this.t = t
    }

    var t: T? = null
    override fun getItemType(): Int {
        return 2
    }

    override fun getLevel(): Int {
        return 2
    }
}
