/*
 * Declares the queries Room generates for the download table; most lookups, updates and deletes
 * select by videoId rather than the primary key, so each affects every row for that video.
 */
package com.cyvitec.classroom.cache.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface VideoDownloadDao {

    @Query("select * from TableVideoDownload where videoId = :vid")
    fun findByVid(vid: Int): List<DVEntity>

    @Query("select * from TableVideoDownload order by createAt desc")
    fun findByPage(index: Int, size: Int): List<DVEntity>

    /**
     * order by createAt desc
     */
    @Query("select * from TableVideoDownload order by createAt desc")
    fun findAll(): List<DVEntity>

    /**
     * An expirationTimeMS of -1 means the row never expires; otherwise it is listed only while
     * strictly later than nowTimeMs, e.g. expiry 1000 is listed at 999 but not at 1000.
     */
    @Query("select * from TableVideoDownload where expirationTimeMS = -1 or expirationTimeMS > :nowTimeMs order by createAt desc")
    fun findAvailableAll(nowTimeMs: Long): List<DVEntity>

    /**
     * entries whose expirationTimeMS is before nowTimeMs
     */
    @Query("select * from TableVideoDownload where expirationTimeMS < :nowTimeMs order by createAt desc")
    fun findUnAvailableAll(nowTimeMs: Long): List<DVEntity>


    @Insert
    fun insert(user: DVEntity): Long

    /**
     * batch insert return list.size == users.size
     */
    @Insert
    fun insert(vararg users: DVEntity): List<Long>

    /**
     * Update and delete match rows by the id primary key and return how many rows changed.
     */
    @Update
    fun update(vararg users: DVEntity): Int

    @Delete
    fun delete(vararg users: DVEntity): Int

    @Query("delete from TableVideoDownload where videoId = :vid")
    fun deleteByVid(vid: Int): Int

    /**
     * delete from TableVideoDownload
     */
    @Query("delete from TableVideoDownload")
    fun clear()


    /**
     * Writes only the two progress columns; downloadStatus and updateAt are left unchanged.
     */
    @Query("update TableVideoDownload set downloadPercent = :downloadPercent , downloadProgress = :downloadProgress where videoId = :vid")
    fun updateProgressByVid(vid: Int, downloadProgress: Long, downloadPercent: Int): Int


    @Query("update TableVideoDownload set downloadStatus = :status where videoId = :vid")
    fun updateStatusByVid(vid: Int, status: Int): Int

    /**
     * Rows still downloading or waiting are marked stopped.
     */
    @Query("update TableVideoDownload set downloadStatus = 4 where downloadStatus = 2 or downloadStatus = 0")
    fun resetDownloadStatus(): Int

}
