/*
 * Produces fixed sample data for exercising lists, sections, expandable items, rich text and video
 * playback, plus constant server base strings.
 */
package com.cyvitec.lib_common.utils

import android.util.Log
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvitec.lib_common.bean.CSection
import com.cyvitec.lib_common.bean.Level1Entity
import com.cyvitec.lib_common.bean.Level2Entity

/**
 *@Module 测试方法
 */
object TestUtils {

    /**
     * Sample question HTML mixing sub, sup, u, br and &nbsp;, for testing rich-text rendering.
     */
    const val TestHtml = "下标“长征二号”<u>F遥九火箭使用偏</u>二甲肼（C<sub>2</sub>H<sub>8</sub>N<sub>2</sub>）和四氧化二氮（N<sub>2</sub>O<sub>4</sub>）作为推进剂，三级则使用效能更高的液氢和液氧。下列有关说法正确的是（&nbsp;&nbsp;）A.  四氧化二氮中氧原子与氮原子的个数比是1\u22362<br>B.  液氧是一种单质<br>C.  偏二甲肼和四氧化二氮都是氮的氧化物<br>D.  液氢和液氧都是化合物<br>A.  C<sub>2</sub>H<sub>6</sub>、C<sub>3</sub>H<sub>8</sub>、C<sub>4</sub>H<sub>10</sub><br>B.  CO<sub>2</sub>、C<sub>2</sub>H<sub>6</sub>、C<sub>60</sub><br>C.  乙醇、空气、汽油<br>D.  H<sub>2</sub>、O<sub>2</sub>、N<sub>2</sub><br><br><br>上标“长征二号”<u>F遥九火箭使用偏</u>二甲肼（C<sup>2</sup>H<sup>8</sup>N<sup>2</sup>）和四氧化二氮（N<sup>2</sup>O<sup>4</sup>）作为推进剂，三级则使用效能更高的液氢和液氧。下列有关说法正确的是（&nbsp;&nbsp;）A.  四氧化二氮中氧原子与氮原子的个数比是1\u22362<br>B.  液氧是一种单质<br>C.  偏二甲肼和四氧化二氮都是氮的氧化物<br>D.  液氢和液氧都是化合物<br>A.  C<sup>2</sup>H<sup>6</sup>、C<sup>3</sup>H<sup>8</sup>、C<sup>4</sup>H<sup>10</sup><br>B.  CO<sup>2</sup>、C<sup>2</sup>H<sup>6</sup>、C<sup>60</sup><br>C.  乙醇、空气、汽油<br>D.  H<sup>2</sup>、O<sup>2</sup>、N<sup>2</sup><br>\n"

    fun testLog(msg: String) {
        Log.d("TestUtils", "testLog - $msg")
    }

    fun getSubjectList(): List<String> {
        val subjects = listOf("语文", "数学", "外语", "政治", "物理", "化学", "生物", "地理", "历史")
        return subjects
    }

    /**
     * Produces strings numbered 0 to size-1; a size of zero or less yields an empty list.
     */
    fun getTestList(size: Int = 10): List<String> {
        val list = arrayListOf<String>()
        for (index in 0 until size) {
            val value = "测试数据 index = $index"
            list.add(value)
        }
        return list
    }

    /**
     * Only the Level1Entity items go into the returned list; their children are attached through
     * addSubItem.
     */
    fun getMultiTestList(size: Int = 10): List<MultiItemEntity> {
        val list = arrayListOf<MultiItemEntity>()
        for (index in 0 until size) {
            val item = Level1Entity<Any>()
            list.add(item)
            // The parent at index i gets i+1 children, so size 3 gives 1, 2 and 3 children, for 6
            // children in all.
            for (sub in 0..index) {
                val subItem = Level2Entity<Any>()
                // Flags only the final child of each parent.
                subItem.isLastPosition = (sub == (index))
                item.addSubItem(subItem)
            }
        }
        return list
    }

    fun getSectionList(sizeTitle: Int = 5, sizeContent: Int = 5): List<CSection<String>> {
        val list = arrayListOf<CSection<String>>()
        for (index in 0 until sizeTitle) {
            // Each title is followed by sizeContent content sections, so the defaults give 5 × (1
            // + 5) = 30 items.
            list.add(CSection(true, "我是标题"))
            for (count in 0 until sizeContent) {
                list.add(CSection("我是内容", 10))
            }
        }
        return list
    }

    fun getVideoPath(): String {
        return "http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4"
    }

    const val ClassRoomHttpSit = "http://10.0.7.20:8085/"
    /**
     * Holds the same value as the base used by PenNoteApi's server proxy.
     */
    const val ExerciseHttpSit = "http://openapi.example/"
}
