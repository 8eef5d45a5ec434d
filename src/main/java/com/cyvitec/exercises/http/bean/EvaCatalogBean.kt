/*
 * Mutable record holding an id, a name, a related id and a type serial.
 */
package com.cyvitec.exercises.http.bean

//考察重点列表的对象
class EvaCatalogBean {
    var objId = 0
    var objName: String? = null
    var relativeId = 0
    var serial = 0 // 1.分析 2.考点


}
