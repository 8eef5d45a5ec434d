/*
 * Downloads one entity's server file to its local path, resuming from the saved byte progress with
 * an HTTP Range request. start, stop and resetPrepare only set the entity's status. The read loop
 * in run checks that status before each read, so start must come before run or nothing is read.
 * Progress, percent and size are saved through DVHelper and reported through DVManager every 100
 * KB or so and again at the end. Any exception goes to DVManager.doFinalErrorTask.
 */
package com.cyvitec.classroom.cache.http

import com.cyvitec.classroom.cache.DVManager
import com.cyvitec.classroom.cache.constant.DownloadStatus
import com.cyvitec.classroom.cache.database.DVEntity
import com.cyvitec.classroom.cache.database.DVHelper
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

class DVDownloader private constructor(entity: DVEntity) : Runnable {
    /**
     * The status that start and stop write here is the value polled by the loop in run, so callers
     * must hold this same entity object.
     */
    var entity = entity

    companion object {

        @JvmStatic
        fun newTask(checkedEntity: DVEntity): DVDownloader {
            return DVDownloader(checkedEntity)
        }

    }

    fun start()
    {
        this.entity.downloadStatus = DownloadStatus.Downloading
    }

    /**
     * Takes effect at the loop's next status check; a read already in progress still finishes and
     * is written first.
     */
    fun stop()
    {
        this.entity.downloadStatus = DownloadStatus.Stopped
    }

    fun resetPrepare(){
        this.entity.downloadStatus = DownloadStatus.Prepared
    }


    private fun sendUpdateMsg(): Boolean? {
        return DVManager.sendUpdateMsg(this.entity)
    }

    override fun run() {
        DVHelper.clog("run 开始下载 - vid = ${entity.videoId} - localPath = ${entity.videoLocalPath}")
        var httpClient: HttpURLConnection? = null
        var raf: RandomAccessFile? = null
        var inputStream: InputStream? = null
        var sum = 0
        try {
            val saveFile = File(this.entity.videoLocalPath)
            val parentFile=saveFile.getParentFile()
            if(parentFile !=null){
                parentFile.mkdirs()
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile()
            }

            // "rwd" mode writes each update to the file's content to storage synchronously.
            raf = RandomAccessFile(saveFile, "rwd")
            val dataUrl = URL(this.entity.videoServerPath)
            val buff = ByteArray(1024 * 10)
            httpClient = HttpClient.getUrlConnection(dataUrl.path, dataUrl)
            httpClient.setRequestProperty("Connection", "Keep-Alive")
            if (entity.downloadProgress > 0) {
                // 断点续传 从已下载位置继续
                httpClient.setRequestProperty("Accept-Ranges", "bytes")
                // Example: progress 5120 sends "bytes=5120-" and seeks the file to 5120, so the
                // new bytes follow the part already saved.
                httpClient.setRequestProperty("Range", "bytes=" + entity.downloadProgress.toString() + "-")
                raf.seek(entity.downloadProgress)
            }

            inputStream = httpClient.inputStream
            // A 200 rather than 206 on a resume means the whole file is coming again, so the
            // partial file is truncated and writing restarts at 0.
            if (entity.downloadProgress > 0 && httpClient.responseCode == HttpURLConnection.HTTP_OK) {
                raf.setLength(0)
                raf.seek(0)
            }
            // 如果数据没有保存 则记录总文件大小
            val fileLength = httpClient.getHeaderField("Content-Length")?.toLongOrNull() ?: -1L
            // On a resume, Content-Length is only the remaining bytes. The stored size changes
            // only when the new length is larger: with a stored total of 10000 and 6000 remaining,
            // 10000 is kept. A missing header gives -1, which never replaces it.
            if (entity.downloadFileSize < fileLength) {
                entity.downloadFileSize = fileLength
                DVHelper.update(entity)
            }
            var counter = 0
            while (entity.downloadStatus == DownloadStatus.Downloading) {
                val len = inputStream!!.read(buff)
                if (len == -1) {
                    break
                }
                raf.write(buff, 0, len)
                sum += len
                // counter holds sum at the last report. With full 10 KB reads, 10 reads reach
                // exactly 102400, which is not greater, so the first report comes after the 11th
                // read.
                if (sum - counter > (1024 * 100)) {
                    counter = sum
                    // 超了一定值 更新
                    entity.downloadProgress = raf.length()
                    entity.downloadPercent = (entity.downloadProgress * 100.0f / entity.downloadFileSize).toInt()
                    DVHelper.clog("run 下载中 - 本次累计 = ${sum / 1024}K - 已下载 = ${entity.downloadProgress / 1024}K - 总量 = ${entity.downloadFileSize / 1024}K")
                    // 发送message
                    sendUpdateMsg()
                }
            }

            // Status still Downloading means the stream ended without stop() being called. Only
            // then is the task completed.
            if (entity.downloadStatus == DownloadStatus.Downloading) {
                entity.downloadStatus = DownloadStatus.Completed
                // 下载完成任务
                DVManager.doFinalCompleteTask(this.entity.videoId)

            }

            // Also saved after a stop, so the next run resumes from this length.
            entity.downloadProgress = raf.length()
            entity.downloadPercent = (entity.downloadProgress * 100.0f / entity.downloadFileSize).toInt()
            // 下载完成 保存数据
            DVHelper.update(entity)
            DVHelper.clog("run 本次下载 progress = ${entity.downloadProgress / 1024}K - total = ${entity.downloadFileSize / 1024}K - 进度 = ${entity.downloadPercent}%")
            // 发送message
            sendUpdateMsg()

        } catch (e: Exception) {
            e.printStackTrace()
            // 发生错误
            DVManager.doFinalErrorTask(this.entity)
        } finally {
            // Errors while closing are swallowed so they cannot escape run.
            try {
                raf?.close()
                inputStream?.close()
                httpClient?.disconnect()
            } catch (e: Exception) {
            }
        }
        DVHelper.clog("run 退出下载 - vid = ${entity.videoId}")
    }
}
