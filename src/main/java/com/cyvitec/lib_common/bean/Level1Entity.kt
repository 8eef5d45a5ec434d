/*
 * Top-level expandable list node wrapping a value t. Its children are Level2Entity items, and both
 * its item type and its level are 1.
 */
package com.cyvitec.lib_common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

open class Level1Entity<T> : LevelBaseEntity<Level2Entity<*>>, MultiItemEntity {
    constructor() {}
    constructor(t: T) : super() {
        this.t = t
    }

    var t: T? = null
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }
}
