package com.cyvitec.lib_common

import com.cyvitec.lib_common.local_db.LocalDBManager
import com.cyvitec.lib_net.bean.basis_data.CollegeBean
import com.cyvitec.lib_net.bean.basis_data.MotivationalWordBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local database built from assets/AppDB.sql, queried as the app's callers query it. */
@RunWith(RobolectricTestRunner::class)
class LocalDBManagerTest {
    private val db = LocalDBManager.getInstance()

    @Test
    fun penHotZonesAreFoundByNotePageAndPoint() {
        val word = db.getSmartBean(1001, 1, 20f, 70f)!!
        assertEquals("H", word.action)
        assertEquals("apple", word.param)
        // the zone's edges belong to it; just outside and another page do not
        assertEquals("F9", db.getSmartBean(1001, 1, 130f, 500f)!!.param)
        assertNull(db.getSmartBean(1001, 1, 130.5f, 500f))
        assertNull(db.getSmartBean(1001, 3, 20f, 70f))
        assertEquals("1", db.getSmartPhase("1001"))
        assertEquals("", db.getSmartPhase("9999"))
        assertEquals(listOf(1, 2), db.getSmartBeanList("1001", "1,2").map { it.page }.distinct().sorted())
        assertTrue(db.getSmartBeanList("1001", "").isEmpty())
        val tql = db.getTengSmartBean(2, 1, 1, 1, 2)!!
        assertEquals("H" to "orange", tql.action to tql.param)
        assertNull(db.getTengSmartBean(2, 1, 1, 1, 3))
    }

    @Test
    fun wordsAreLookedUpIgnoringCaseAndFromAQuotedList() {
        assertEquals("n. 苹果", db.getWordDetail("Apple").meaning)
        assertNull(db.getWordDetail("zebra").word)
        val words = db.getWordsDetail("'study','it''s','BOOK'").map { it.word }.sorted()
        assertEquals(listOf("book", "study"), words)
    }

    @Test
    fun collegesAreFilteredByLikePatternsAsTheSchoolPickerSendsThem() {
        val all = parse(db.getColleges("'%%'", "'%%'", "'%%'"))
        assertEquals(10, all.size)
        assertEquals(all.map { it.first_letter }.sorted(), all.map { it.first_letter })
        val beijing985 = parse(db.getColleges("'北京'", "'%%'", "'%1%'")).map { it.collegeName }
        assertEquals(listOf("北京大学", "北京师范大学", "清华大学"), beijing985)
        assertTrue(parse(db.getColleges("'北京'", "'财经'", "'%%'")).isEmpty())
        assertEquals(listOf("上海", "北京", "江苏", "浙江", "湖北").sorted(), db.getCollegesArea().sorted())
        assertTrue(db.getCollegesCharacter().containsAll(listOf("综合", "师范", "理工", "财经")))
    }

    @Test
    fun motivationalWordsAndVersionComeFromTheShippedData() {
        val words: List<MotivationalWordBean> = Gson().fromJson(db.getRandomMotivationalWord(1),
            object : TypeToken<List<MotivationalWordBean>>() {}.type)
        assertEquals(1, words.size)
        assertTrue(words[0].content.isNotEmpty())
        assertEquals(1L, db.dbVersion)
    }

    private fun parse(json: String): List<CollegeBean> =
        Gson().fromJson(json, object : TypeToken<List<CollegeBean>>() {}.type)
}
