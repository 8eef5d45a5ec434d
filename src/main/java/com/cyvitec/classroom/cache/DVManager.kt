/*
 * Drives video caching from request to progress display. checkP2AddCheckTask asks for storage
 * permission, then addCheckTask writes the record to the database and videoList and queues a
 * DVDownloader. Status changes reach the page through sendUpdateMsg. The tasks map is shared
 * between caller threads and the executor thread, so every access to it holds its lock. stopTask,
 * deleteTasks and the doFinal functions take downloaders back out of tasks, and the entries that
 * read videoList call open() first so the database belongs to the current application.
 */
package com.cyvitec.classroom.cache

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.cyvitec.classroom.cache.constant.DownloadStatus
import com.cyvitec.classroom.cache.database.DVEntity
import com.cyvitec.classroom.cache.database.DVHelper
import com.cyvitec.classroom.cache.http.DVDownloader
import com.cyvitec.classroom.cache.http.UpdateRunnable
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.utils.ToastUtils
import java.io.File
import java.util.concurrent.Executors

/**
 * description： video download manager
 *
 * Opens the download database on first use (downloads left "downloading" or "waiting" by an
 * earlier run become "paused"), keeps the list of available downloads, runs the downloaders one at
 * a time on its own thread and posts their progress to [updateRunnable] on the main thread.
 */
object DVManager {

    /**
     * download records that have not expired, newest first; the cache page shows this list itself
     */
    val videoList: MutableList<DVEntity> = mutableListOf()

    /**
     * the page that shows download progress; set by the page in onResume
     */
    var updateRunnable: UpdateRunnable? = null

    /**
     * the record found when a video already in the list is added again
     */
    var doubleCreateEntity: DVEntity? = null

    /**
     * videoId -> downloader, waiting or running
     */
    private val tasks = HashMap<Int, DVDownloader>()
    /**
     * A single thread, so queued downloaders run strictly one after another; a later addCheckTask
     * waits in the queue until the earlier run() returns.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so updateRunnable is only run on the UI thread, whichever thread
     * called sendUpdateMsg.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The application the database was last opened for; open() compares it by identity to decide
     * whether to reopen.
     */
    private var application: Application? = null

    init {
        open()
    }

    /**
     * opens the database of the running application (once per application)
     */
    private fun open() {
        // Also true while both are still null, so nothing is opened before Global.application is
        // set. A new application object closes the old database and reloads videoList.
        if (application === Global.application) return
        application = Global.application
        DVHelper.closeDB()
        DVHelper.initAndOpenDB(Global.application)
        DVHelper.check2resetDownloadStatus()
        videoList.clear()
        videoList.addAll(DVHelper.findAvailableAll())
    }

    /**
     * the download record of the video, or null
     */
    @JvmStatic
    fun getCacheInfo(videoId: Int): DVEntity? {
        open()
        return videoList.firstOrNull { it.videoId == videoId }
    }

    /**
     * the local file of a finished download, or null
     */
    @JvmStatic
    fun getLocalVideoPath(videoId: Int): String? {
        val entity = getCacheInfo(videoId) ?: return null
        return if (entity.downloadStatus == DownloadStatus.Completed) entity.videoLocalPath else null
    }

    /**
     * checks the storage permission, then adds the video to the list (once) and queues its download
     */
    @JvmStatic
    fun checkP2AddCheckTask(activity: Activity, entity: DVEntity) {
        open()
        XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        addCheckTask(entity)
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        ToastUtils.show("没有存储权限，无法缓存视频")
                    }
                })
    }

    private fun addCheckTask(newEntity: DVEntity) {
        var entity = newEntity
        // getCacheInfo calls open() first, so the list searched here belongs to the current
        // application.
        val cached = getCacheInfo(entity.videoId)
        if (cached == null) {
            // For example, videoId 42 gets "<cacheFolderPath>video/42.mp4"; the path is set when
            // the record is first created.
            entity.videoLocalPath = "${Global.cacheFolderPath}video/${entity.videoId}.mp4"
            entity.downloadStatus = DownloadStatus.Prepared
            DVHelper.createNew(entity)
            // Inserting at index 0 keeps videoList newest first without sorting.
            videoList.add(0, entity)
        } else if (cached !== entity) {
            // When a different object arrives for a listed video, the listed record is remembered
            // and used from here on, so status changes land on the row the cache page shows.
            doubleCreateEntity = cached
            entity = cached
        }
        // A finished video is not queued again; this also covers a listed record that is passed in
        // a second time.
        if (entity.downloadStatus == DownloadStatus.Completed) return
        synchronized(tasks) {
            // A video already waiting or running is not queued twice.
            if (tasks.containsKey(entity.videoId)) return
            val task = DVDownloader.newTask(entity)
            task.resetPrepare()
            tasks[entity.videoId] = task
            // The record is saved and posted before queueing, so the page updates even while
            // another download still holds the executor.
            DVHelper.update(entity)
            sendUpdateMsg(entity)
            executor.execute {
                try {
                    // a task stopped while it waited is not started
                    if (entity.downloadStatus == DownloadStatus.Prepared) {
                        task.start()
                        sendUpdateMsg(entity)
                        task.run()
                    }
                } finally {
                    synchronized(tasks) {
                        // Removes only its own entry. If stopTask dropped this downloader and a
                        // new addCheckTask queued another for the same video, that newer one stays
                        // in the map.
                        if (tasks[entity.videoId] === task) tasks.remove(entity.videoId)
                    }
                }
            }
        }
    }

    /**
     * pauses the download of the video (waiting or running)
     */
    @JvmStatic
    fun stopTask(videoId: Int) {
        // Removed under the lock but stopped outside it; an unknown or already finished video
        // returns at once, with no database write.
        val task = synchronized(tasks) { tasks.remove(videoId) } ?: return
        task.stop()
        DVHelper.updateStatusByVid(videoId, DownloadStatus.Stopped)
        sendUpdateMsg(task.entity)
    }

    /**
     * stops and removes the downloads: their records and their files
     */
    @JvmStatic
    fun deleteTasks(entities: List<DVEntity>) {
        open()
        // Iterates a copy, so passing videoList itself works while removeAll below edits it;
        // iterating it directly would throw ConcurrentModificationException.
        for (entity in entities.toList()) {
            // Stopping comes first; then the database row, the file and the list entry are
            // removed. A failed file delete is ignored.
            stopTask(entity.videoId)
            DVHelper.deleteByVid(entity.videoId)
            entity.videoLocalPath?.let { File(it).delete() }
            videoList.removeAll { it.videoId == entity.videoId }
        }
    }

    /**
     * copies the progress of a download into the listed record; its position, or -1
     */
    @JvmStatic
    fun getIndexAndSyncProgress(entity: DVEntity): Int {
        open()
        // Example: with videos 5, 3, 8 listed and entity.videoId 3, the index is 1 and the listed
        // record takes the entity's status, progress, percent and size. An unlisted id returns -1
        // and copies nothing.
        val index = videoList.indexOfFirst { it.videoId == entity.videoId }
        if (index > -1) {
            val listed = videoList[index]
            // The same object needs no copy.
            if (listed !== entity) {
                listed.downloadStatus = entity.downloadStatus
                listed.downloadProgress = entity.downloadProgress
                listed.downloadPercent = entity.downloadPercent
                listed.downloadFileSize = entity.downloadFileSize
            }
        }
        return index
    }

    /**
     * hands the record to the progress page on the main thread
     */
    @JvmStatic
    fun sendUpdateMsg(entity: DVEntity): Boolean? {
        // updateRunnable is read when the post runs, not when it is sent, so with no page set the
        // message is dropped. The function returns handler.post's result.
        return handler.post {
            updateRunnable?.apply {
                // The one shared runnable receives the record just before run(). Both steps happen
                // on the main thread, so posts are handled one at a time, in order.
                this.entity = entity
                run()
            }
        }
    }

    /**
     * Only logs and drops the downloader from tasks; neither the record's status nor the database
     * is changed here.
     */
    @JvmStatic
    fun doFinalCompleteTask(videoId: Int) {
        DVHelper.clog("下载完成 - vid = $videoId")
        synchronized(tasks) { tasks.remove(videoId) }
    }

    /**
     * Unlike the completion path, this marks the record Error, saves it and shows it on the page.
     */
    @JvmStatic
    fun doFinalErrorTask(entity: DVEntity) {
        synchronized(tasks) { tasks.remove(entity.videoId) }
        entity.downloadStatus = DownloadStatus.Error
        DVHelper.update(entity)
        sendUpdateMsg(entity)
    }
}
