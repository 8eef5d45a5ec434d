/*
 * Shared base for the three expandable levels: per-level positions, a last-position flag, a name
 * and a tag, plus child handling from AbstractExpandableItem.
 */
package com.cyvitec.lib_common.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem

abstract class LevelBaseEntity<T> : AbstractExpandableItem<T>() {
    var l1Position = 0
    var l2Position = 0
    var l3Position = 0
    var isLastPosition = false
    var name: String? = null
    var tag: String? = null
}
