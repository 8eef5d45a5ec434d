/*
 * Menu item with a name plus either text content or a srcId. Each constructor sets name and at
 * most one extra field, leaving content null and srcId 0 otherwise.
 */
package com.cyvitec.lib_common.bean

class ItemMenuEntity {
    var name: String? = null
    var content: String? = null
    var srcId = 0
    override fun toString(): String {
        return "ItemMenuEntity(videoName=$name, content=$content, srcId=$srcId)"
    }

    constructor(name: String?) {
        this.name = name
    }

    constructor(name: String?, content: String?) {
        this.name = name
        this.content = content
    }

    constructor(name: String?, srcId: Int) {
        this.name = name
        this.srcId = srcId
    }


}
