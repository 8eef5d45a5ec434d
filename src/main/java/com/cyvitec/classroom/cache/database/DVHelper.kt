/*
 * Wraps the Room DAO held by VideoDatabase in static calls that run queries on the calling thread
 * and log each call's arguments, result and thread name. The DAO field is set only by opening the
 * database, so initAndOpenDB must run once before any query; after closeDB, openDB must run again
 * so that later calls use a DAO from a new database. The insert methods copy the generated primary
 * keys back into the passed entities, so that the key-based update and delete calls can match
 * those rows later.
 */
package com.cyvitec.classroom.cache.database

import android.app.Application
import com.cyvitec.lib_common.utils.CLog

/**
 * description： database operation helper
 */
object DVHelper {


    /**
     * Internal, so only this module supplies the Application; calling openDB or any query before
     * this fails on an uninitialized lateinit field.
     */
    @JvmStatic
    internal fun initAndOpenDB(application: Application) {
        VideoDatabase.initAndOpenDB(application)
        clog("Helper " + ::initAndOpenDB.name)
    }


    @JvmStatic
    fun openDB() {
        VideoDatabase.openDB()
        clog("Helper " + ::openDB.name)
    }

    @JvmStatic
    fun closeDB() {
        VideoDatabase.closeDB()
        clog("Helper " + ::closeDB.name)
    }

    /**
     * <br></br>search by entity.videoId
     */
    @JvmStatic
    fun findByVid(vid: Int): DVEntity? {
        // The DAO returns a list because videoId is not the primary key and several rows may share
        // it.
        val search = VideoDatabase.videoDownloadDao.findByVid(vid)
        clog("Helper " + ::findByVid.name + " vid = $vid" + " - result = $search")
        // Only the first row of the query result is returned; an empty result gives null.
        return if (search.isEmpty()) null else search[0]
    }

    /**
     * <br></br>select * order by createAt desc
     */
    @JvmStatic
    fun findAll(): List<DVEntity> {
        val search = VideoDatabase.videoDownloadDao.findAll()
        clog("Helper " + ::findAll.name + " result = " + search.size)
        return search
    }

    /**
     * findAll download available video
     */
    @JvmStatic
    fun findAvailableAll(): List<DVEntity> {
        // Passes the current time, so a row is listed when its expirationTimeMS is -1 or later
        // than now.
        val search = VideoDatabase.videoDownloadDao.findAvailableAll(System.currentTimeMillis())
        clog("Helper " + ::findAll.name + " result = " + search.size)
        return search
    }

    /**
     * findAll download unavailable video
     */
    @JvmStatic
    fun findUnAvailableAll(): List<DVEntity> {
        val search = VideoDatabase.videoDownloadDao.findUnAvailableAll(System.currentTimeMillis())
        clog("Helper " + ::findAll.name + " result = " + search.size)
        return search
    }



    @JvmStatic
    fun createNew(entity: DVEntity) {
        val insert = VideoDatabase.videoDownloadDao.insert(entity)
        entity.id = insert.toInt()
        clog("Helper " + ::createNew.name + " result = " + insert)
    }


    /**
     * @param entities cache the multiple DVEntity at once
     */
    @JvmStatic
    fun createNewList(entities: List<DVEntity>) {
        val dao = VideoDatabase.videoDownloadDao
        val list = dao.insert(*entities.toTypedArray())
        clog("Helper " + ::createNewList.name + " result = " + list)

        // Keys are copied by position only when the counts match, e.g. three entities and three
        // ids give entities[0].id = list[0]; otherwise every entity keeps its old id.
        if(list.size == entities.size) {
            for (index in list.indices) {
                entities[index].id = list[index].toInt()
            }
        }
    }

    @JvmStatic
    fun update(entity: DVEntity): Int {
        // Room matches by primary key, so an entity whose id was never filled in updates 0 rows;
        // the returned count shows this.
        val update = VideoDatabase.videoDownloadDao.update(entity)
        clog("Helper " + ::update.name + " entity = $entity" + " - 更新的行数 = $update")
        return update
    }

    @JvmStatic
    fun updateProgressByVid(vid: Int, downloadProgress: Long, downloadPercent: Int): Int {
        // Changes every row with this videoId and leaves downloadStatus and updateAt as they are.
        val updateProgressByVid = VideoDatabase.videoDownloadDao.updateProgressByVid(vid, downloadProgress, downloadPercent)
        clog("Helper " + ::updateProgressByVid.name + " vid = $vid"
                + " - downloadProgress = $downloadProgress"
                + " - downloadPercent = $downloadPercent"
                + " - 更新的行数 = $updateProgressByVid")
        return updateProgressByVid
    }

    @JvmStatic
    fun updateStatusByVid(vid: Int, status: Int): Int {
        val updateStatusByVid = VideoDatabase.videoDownloadDao.updateStatusByVid(vid, status)
        clog("Helper " + ::updateStatusByVid.name + " vid = $vid"
                + " - status = $status"
                + " - 更新的行数 = $updateStatusByVid")
        return updateStatusByVid
    }


    @JvmStatic
    /**
     * <br></br>delete by primary key
     */
    fun delete(entity: DVEntity): Int {
        val delete = VideoDatabase.videoDownloadDao.delete(entity)
        clog("Helper " + ::delete.name + " entity = $entity" + " - 更新的行数 = $delete")
        return delete
    }

    @JvmStatic
    fun deleteByVid(vid: Int): Int {
        // Unlike delete, this removes every row with the videoId regardless of id.
        val deleteByVid = VideoDatabase.videoDownloadDao.deleteByVid(vid)
        clog("Helper " + ::deleteByVid.name + " vid = $vid" + " - 更新的行数 = $deleteByVid")
        return deleteByVid
    }


    /**
     * reset the downloadStatus of download records
     */
    fun check2resetDownloadStatus() {
        // Moves rows in Downloading (2) or Prepared (0) to Stopped (4) and logs how many rows
        // changed.
        val i = VideoDatabase.videoDownloadDao.resetDownloadStatus()
        clog("Helper " + ::check2resetDownloadStatus.name +  " - 更新的行数 = $i")
    }

    @JvmStatic
    fun clog(msg: String) {
        // The thread name matters because the database allows main-thread queries, so callers may
        // run on any thread.
        val thread = Thread.currentThread()
        CLog.vd("VideoDownload--- $msg - ${thread.name}")
    }
}
