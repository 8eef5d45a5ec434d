/*
 * Owns one SQLite connection to AppDB.db in the app's database folder and answers lookups from it.
 * On first use, open builds the file from the bundled SQL script, then opens it read-write. Every
 * query goes through getWritableDatabase, so the first query opens the database by itself. The
 * private query helper turns each row into a JsonObject keyed by column name, which the public
 * methods turn into beans with Gson or into JSON text. runIoMethod runs such lookups off the main
 * thread, and dispose cancels the ones it tracked.
 */
package com.cyvitec.lib_common.local_db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import com.cyvitec.lib_net.bean.basis_data.SmartPenTqlBean
import com.cyvitec.lib_net.bean.study_tool.WordBean
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 本地数据库 AppDB.db：点读热区、TQL 码点、院校、励志语、单词词典。
 * 没有库文件时由 assets/AppDB.sql 建库；数据更新时由启动页替换或补丁。
 */
class LocalDBManager private constructor() {

    companion object {
        const val DB_NAME = "AppDB.db"
        private const val DB_SQL = "AppDB.sql"

        /**
         * Created on first use; the default lazy mode is synchronized, so every thread gets the
         * same instance.
         */
        private val manager by lazy { LocalDBManager() }

        @JvmStatic
        fun getInstance(): LocalDBManager = manager
    }

    /**
     * Null until open runs and again after close; open and close change it only under the instance
     * lock.
     */
    private var db: SQLiteDatabase? = null
    private val disposables = CompositeDisposable()

    /** 库的版本号（user_version），数据更新时与服务器的 baseSerialNum 比较 */
    val dbVersion: Long
        get() = rawQuery("PRAGMA user_version").use { if (it.moveToFirst()) it.getLong(0) else 0L }

    @Synchronized
    fun open() {
        val file = Global.application.getDatabasePath(DB_NAME)
        // Returns early when a connection to this same file is already open; otherwise any stale
        // connection is closed before a new one is made.
        if (db?.isOpen == true && db?.path == file.path) return
        db?.close()
        // A missing file is built from the asset script: each non-blank line that doesn't start
        // with "--" runs as one statement, so the script must hold one complete statement per
        // line.
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            val created = SQLiteDatabase.openOrCreateDatabase(file, null)
            var ok = false
            // If any line fails, finally ends the open transaction, which discards the statements,
            // closes the handle and deletes the half-built file, so the next open starts again
            // from scratch; the exception still propagates.
            try {
                Global.application.assets.open(DB_SQL).bufferedReader().useLines { lines ->
                    created.beginTransaction()
                    lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("--") }
                        .forEach { created.execSQL(it) }
                    created.setTransactionSuccessful()
                    created.endTransaction()
                }
                ok = true
            } finally {
                // True only when a statement threw before endTransaction was reached; ending
                // without setTransactionSuccessful rolls back.
                if (created.inTransaction()) created.endTransaction()
                created.close()
                if (!ok) SQLiteDatabase.deleteDatabase(file)
            }
        }
        // OPEN_READWRITE has no create flag, so the file must exist here, which the block above
        // ensures.
        db = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE)
    }

    @Synchronized
    fun close() {
        db?.close()
        db = null
    }

    /**
     * Opens the database on demand and hands back the shared connection this manager owns; a
     * close() call drops it for every caller.
     */
    fun getWritableDatabase(): SQLiteDatabase {
        open()
        return db!!
    }

    /** 在 io 线程查询，主线程回调；isDispose 为 true 时由 dispose() 统一取消 */
    @JvmOverloads
    fun <T> runIoMethod(
        subscribe: FlowableOnSubscribe<T>,
        next: Consumer<T>,
        error: Consumer<Throwable> = Consumer { it.printStackTrace() },
        isDispose: Boolean = true
    ): Disposable {
        // The work runs on an io thread, and next or error runs on the main thread; BUFFER keeps
        // every emitted item until the main thread takes it.
        val disposable = Flowable.create(subscribe, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(next, error)
        // With isDispose false the caller owns the returned Disposable, and dispose() won't cancel
        // it.
        if (isDispose) disposables.add(disposable)
        return disposable
    }

    /** 取消 runIoMethod 发起且尚未结束的查询 */
    fun dispose() {
        // clear rather than dispose, so the container stays usable and later runIoMethod calls can
        // still add to it.
        disposables.clear()
    }

    /** 笔点 (x, y) 落在第 page 页的哪个热区 */
    fun getSmartBean(noteId: Int, page: Int, x: Float, y: Float): SmartPenBean? =
        query(
            "SELECT * FROM SmartPen WHERE Code = ? AND Page = ? AND Px <= CAST(? AS REAL) AND CAST(? AS REAL) <= Px + Width" +
                " AND Py <= CAST(? AS REAL) AND CAST(? AS REAL) <= Py + Height LIMIT 1",
            noteId.toString(), page.toString(), x.toString(), x.toString(), y.toString(), y.toString()
        ).firstOrNull()?.let { Gson().fromJson(it, SmartPenBean::class.java) }

    /** 某本教材（码）若干页的全部热区，pages 为逗号分隔的页码 */
    fun getSmartBeanList(code: String, pages: String): List<SmartPenBean> {
        // Blank parts are dropped, so "3, ,5" gives ["3","5"]; when nothing is left, no query runs
        // and the list is empty.
        val pageList = pages.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (pageList.isEmpty()) return emptyList()
        // One placeholder per page keeps the values as bound parameters: for two pages the clause
        // reads Page IN (?,?), and code is bound first.
        return query(
            "SELECT * FROM SmartPen WHERE Code = ? AND Page IN (${pageList.joinToString(",") { "?" }})",
            code, *pageList.toTypedArray()
        ).map { Gson().fromJson(it, SmartPenBean::class.java) }
    }

    /** 点读本所属学段 */
    fun getSmartPhase(noteId: String): String =
        query("SELECT Phase FROM SmartPhase WHERE Code = ?", noteId).firstOrNull()?.get("Phase")?.asString ?: ""

    /**
     * Index is quoted because INDEX is an SQL keyword; the first matching row, if there is one,
     * becomes the bean, and otherwise the result is null.
     */
    fun getTengSmartBean(index: Int, sa: Int, sb: Int, sc: Int, sd: Int): SmartPenTqlBean? =
        query(
            "SELECT * FROM SmartPenTql WHERE \"Index\" = ? AND SA = ? AND SB = ? AND SC = ? AND SD = ? LIMIT 1",
            index.toString(), sa.toString(), sb.toString(), sc.toString(), sd.toString()
        ).firstOrNull()?.let { Gson().fromJson(it, SmartPenTqlBean::class.java) }

    /**
     * The match ignores case; when no row matches, an empty WordBean comes back instead of null.
     */
    fun getWordDetail(word: String): WordBean =
        query("SELECT * FROM Dictionary WHERE Word = ? COLLATE NOCASE LIMIT 1", word)
            .firstOrNull()?.let { Gson().fromJson(it, WordBean::class.java) } ?: WordBean()

    /** words 为逗号分隔、单引号括起的单词，如 'a','it''s' */
    fun getWordsDetail(words: String): List<WordBean> {
        // Pulls each quoted word out and turns a doubled quote back into one, so 'a','it''s' gives
        // a and it's; text outside the quotes is ignored.
        val list = Regex("'((?:[^']|'')*)'").findAll(words).map { it.groupValues[1].replace("''", "'") }.toList()
        if (list.isEmpty()) return emptyList()
        return query(
            "SELECT * FROM Dictionary WHERE Word COLLATE NOCASE IN (${list.joinToString(",") { "?" }})",
            *list.toTypedArray()
        ).map { Gson().fromJson(it, WordBean::class.java) }
    }

    /**
     * Each distinct area appears once, in SQLite's default text order.
     */
    fun getCollegesArea(): List<String> =
        query("SELECT DISTINCT area FROM College ORDER BY area").map { it.get("area").asString }

    fun getCollegesCharacter(): List<String> =
        query("SELECT DISTINCT category FROM College ORDER BY category").map { it.get("category").asString }

    /** 各条件是 LIKE 模式，外加单引号，如 'A'、'%%'、'%3%'；按首字母排序的院校 JSON */
    fun getColleges(area: String, level: String, character: String): String {
        // The single quotes the callers put around each pattern are trimmed before binding, so 'A'
        // binds as A and '%%' as %%, which matches any non-null value; level is matched against
        // the category column.
        val rows = query(
            "SELECT * FROM College WHERE area LIKE ? AND category LIKE ? AND character LIKE ? ORDER BY first_letter, Id",
            area.trim('\''), level.trim('\''), character.trim('\'')
        )
        // Rows go out in the query's order as a JSON array of objects keyed by column name.
        return JsonArray().apply { rows.forEach { add(it) } }.toString()
    }

    /** 随机 count 条励志语的 JSON */
    fun getRandomMotivationalWord(count: Int): String {
        // count is bound as text, so the CAST lets LIMIT take it as a number; a count of 3 gives
        // at most three rows, in random order, each as an object holding content.
        val rows = query("SELECT content FROM MotivationalWord ORDER BY RANDOM() LIMIT CAST(? AS INTEGER)", count.toString())
        return JsonArray().apply { rows.forEach { add(it) } }.toString()
    }

    private fun rawQuery(sql: String, vararg args: String): Cursor =
        getWritableDatabase().rawQuery(sql, args)

    /** 每行转成以列名为键的 JsonObject，便于 Gson 按列名填入实体 */
    private fun query(sql: String, vararg args: String): List<JsonObject> =
        rawQuery(sql, *args).use { cursor ->
            val rows = ArrayList<JsonObject>()
            while (cursor.moveToNext()) {
                val row = JsonObject()
                for (i in 0 until cursor.columnCount) {
                    // NULL and BLOB columns match no branch, so such a column is simply absent
                    // from the row's object.
                    when (cursor.getType(i)) {
                        // Integers are stored as Long and reals as Double, so Gson can convert
                        // them into the bean's numeric fields.
                        Cursor.FIELD_TYPE_INTEGER -> row.addProperty(cursor.getColumnName(i), cursor.getLong(i))
                        Cursor.FIELD_TYPE_FLOAT -> row.addProperty(cursor.getColumnName(i), cursor.getDouble(i))
                        Cursor.FIELD_TYPE_STRING -> row.addProperty(cursor.getColumnName(i), cursor.getString(i))
                    }
                }
                rows.add(row)
            }
            rows
        }
}
