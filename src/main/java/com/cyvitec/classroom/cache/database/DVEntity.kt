package com.cyvitec.classroom.cache.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cyvitec.classroom.cache.constant.DownloadStatus
import java.util.Locale

@Entity(tableName = "TableVideoDownload")
class DVEntity() {
    /**
     * Leaving id at 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0         // database primaryKey

    var createAt: Long = 0   //database column data create time
    var updateAt: Long = 0   //database column data update time

    var status: Int = 0         // default = 0

    /**
     * video info from server
     */
    var videoId: Int = 0
    var videoName: String? = null
    var videoCover: String? = null
    var videoLengthMS: Long = 0
    var expirationTimeMS: Long = 0
    var subjectName: String? = null
    var chapterName: String? = null
    var speechName: String? = null
    var studyProgress: Long = 0
    var studyPercent: Float = 0F
    var videoKey: String? = null
    var videoLocalPath: String? = null
    var videoServerPath: String? = null

    /**
     * table column
     * download percent
     */
    var downloadPercent: Int = 0
    /**
     * table column
     * download video progress
     */
    var downloadProgress: Long = 0
    /**
     * table column
     * download video file size
     */
    var downloadFileSize: Long = 0
    /**
     * table column
     * download video status
     */
    var downloadStatus: Int = 0


    /**
     * Only stamps updateAt in memory. Nothing is written until DVHelper.update is called.
     */
    fun update() {
        updateAt = System.currentTimeMillis()

    }


    private val downloadPercentDes: String
        get() {
            // Locale is fixed so the digits do not depend on the device locale. "%%" prints a
            // literal percent sign, so 42 gives "42%".
            return String.format(Locale.CANADA, "%d%%", downloadPercent)
        }

    val recordShowPercent: String
        get() {
            // Multiplied by 100, so studyPercent is read as a fraction: 0.256 gives "25.6%". This
            // one uses the default locale, so the decimal separator follows the device.
            return String.format("%.1f%%", studyPercent * 100)
        }

    /**
     * <br></br>unit byte
     * <br></br>byte - KB - MB - GB
     */
    fun getFileSizeDes(size: Long): String {
        // Up to and including 1 MiB shows K, so 1048576 gives "1024.0K" and 1572864 gives "1.5M".
        // Zero gives "0.0K". The bounds stay within Int range.
        return if (size <= 1024 * 1024) {
            String.format(Locale.CANADA, "%.1fK", size / 1024F)
        } else if (size <= 1024 * 1024 * 1024) {
            String.format(Locale.CANADA, "%.1fM", size / 1048576F)
        } else {
            String.format(Locale.CANADA, "%.1fG", size / 1073741824F)
        }
    }

    /**
     * status 0 : wait
     * status 2 : downloading
     * status 4 : downloadpause
     * status 5 : done
     * else : error
     *
     * @param showSize if true show download file size else show download percent
     * @return result show at play or delete states, downloading or download pause
     */
    fun getStatusDes(showSize: Boolean = true): String {
        return when (downloadStatus) {
            DownloadStatus.Prepared -> "等待中"
            // With showSize true this shows bytes downloaded so far (downloadProgress), not
            // downloadFileSize. Codes 1 and 3 fall through to the error label.
            DownloadStatus.Downloading -> "下载中\t${if (showSize) getFileSizeDes(downloadProgress) else downloadPercentDes}"
            DownloadStatus.Stopped -> "暂停下载\t${if (showSize) getFileSizeDes(downloadProgress) else downloadPercentDes}"
            DownloadStatus.Completed -> "已缓存"
            else -> "下载出错"
        }
    }

    override fun toString(): String {
        return "DVEntity(id=$id, videoId=$videoId, status=$downloadStatus, percent=$downloadPercent, progress=$downloadProgress)\t\tBaseInfo(subjectName=$subjectName, chapterName=$chapterName, speechName=$speechName, videoServerPath=$videoServerPath)"
    }


    companion object {

        @JvmStatic
        fun newInstance(vid: Int = 0): DVEntity {
            val entity = DVEntity()
            entity.videoId = vid
            entity.createAt = System.currentTimeMillis()
            entity.updateAt = System.currentTimeMillis()
            return entity
        }
    }
}
