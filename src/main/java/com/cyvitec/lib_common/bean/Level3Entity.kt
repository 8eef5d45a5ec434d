/*
 * Deepest expandable list node wrapping a value t. Its children are any MultiItemEntity, and both
 * its item type and its level are 3.
 */
package com.cyvitec.lib_common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

open class Level3Entity<T> : LevelBaseEntity<MultiItemEntity>, MultiItemEntity {
    constructor() {}
    constructor(t: T) : super() {
        this.t = t
    }

    var t: T? = null
    override fun getItemType(): Int {
        return 3
    }

    override fun getLevel(): Int {
        return 3
    }
}
