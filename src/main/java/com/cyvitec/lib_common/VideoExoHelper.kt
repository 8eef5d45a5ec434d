/*
 * Holds the state of one playback in a single object. Each entry function clears every field
 * through reset, sets the module, note and play types and times, then opens the player route. The
 * player reads those fields back through checkVideoState, prepareMediaSource and the time
 * conversions. Because the state is shared, starting a new video overwrites the previous one's
 * parameters. Bar time and file time differ by clipsStartMs, and only for Clips.
 */
package com.cyvitec.lib_common

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_common.listener.VideoExoState
import com.cyvitec.lib_common.router.ClassroomTag
import com.cyvitec.lib_common.utils.CLog
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 视频播放的共享状态与入口：*2play 设置参数后打开 VideoPlayActivity，播放界面再读取这些参数。
 *
 * Times: "real" is a position in the video file, "show" is the time on the seek bar. They differ
 * only for [ETypePlay.Clips], where the bar starts at [clipsStartMs].
 */
object VideoExoHelper {

    /* 播放模块 */
    enum class ETypeModule(val dec: String) {
        Normal("普通"),
        Class("课程"),
        Knowledge("知识点"),
        XueQing("学情分析"),
        Selected("精选习题")
    }

    /* 笔记入口 */
    enum class ETypeNote {
        Normal,     // 无笔记
        Visible,    // 笔记按钮在控制栏
        InVisible   // 笔记按钮在右侧面板，控制栏的隐藏
    }

    /* 播放方式 */
    enum class ETypePlay {
        Clips,          // 剪辑点：只播放 clipsStartMs..clipsEndMs
        SkipOld,        // 整个视频，从 videoSeek2Ms 开始
        // Sources with extra opening/ending windows, handled by PlayerControlView. None of the
        // entry points here sets them.
        SkipOldHasNew,
        HasNew,
        HasNewStart,
        HasNewEnd
    }

    /* 播放前检查结果 */
    enum class EVideoState {
        /**
         * Normal means the id is above 0, the path is not blank, and a local path points to an
         * existing file.
         */
        Normal,
        BedParam,   // 参数异常
        NonExist    // 文件不存在
    }

    var typeModule = ETypeModule.Normal
        /**
         * Only the entry functions change these, through reset; afterwards only typePlay changes,
         * in xueqQing2play when no clip is given.
         */
        private set
    var typeNote = ETypeNote.Normal
        private set
    var typePlay = ETypePlay.SkipOld
        private set

    var videoId = 0
        private set

    /** 精选习题视频的信息，已由调用方取得 */
    var videoInfo: VideoRes? = null
        private set

    /** 播放地址：服务器地址，或 PlayerStateListener 找到的本地文件 */
    @JvmField
    var videoPath: String? = null
    var videoKey: String? = null

    /** 开始播放的位置(ms)。Clips 时相对于 clipsStartMs */
    var videoSeek2Ms = 0L
        private set

    /** 剪辑点(ms，真实时间)。clipsEndMs 不大于 clipsStartMs 时播放到视频结尾 */
    var clipsStartMs = 0L
    /**
     * clipsEndMs has a public setter; after moving either clip point, call
     * resetClipsVideoLengthShowMs so the bar length follows.
     */
    var clipsEndMs = 0L

    /** 视频真实时长(ms)，不大于 0 表示未知 */
    var videoLengthRealMs = 0L

    /** 进度条显示的总时长(ms) */
    var videoLengthShowMs = 0L
        /**
         * Written only by reset and resetVideoLengthShowMs.
         */
        private set

    /** 是否允许向前拖动进度 */
    var canPreSeekTo = true

    /* 学情分析 */
    var planId = 0
        /**
         * Set only by xueqQing2play; every other entry leaves them at 0 through reset.
         */
        private set
    var knowledgeId = 0
        private set

    /**
     * 课程视频
     * @param timeMs start position in [unit]
     */
    fun class2play(videoId: Int?, timeMs: Number? = 0, unit: TimeUnit = TimeUnit.MILLISECONDS) {
        // A null id returns before reset, so the previous video's parameters stay and no player
        // opens.
        if (videoId == null) {
            CLog.vd("class2play - 无视频id")
            return
        }
        reset(ETypeModule.Class, ETypeNote.InVisible, ETypePlay.SkipOld, videoId)
        // Example: class2play(7, 90, TimeUnit.SECONDS) seeks to 90000 ms. A null time gives 0, and
        // toLong cuts a fraction, so 1.9 seconds becomes 1000 ms.
        videoSeek2Ms = toMs(timeMs, unit)
        play()
    }

    /**
     * 精选习题视频。A null [videoRes] still opens the player, which reports the missing detail.
     */
    fun select2play(videoRes: VideoRes?) {
        // A null videoRes gives videoId 0, which checkVideoState reports as BedParam.
        reset(ETypeModule.Selected, ETypeNote.Normal, ETypePlay.SkipOld, videoRes?.videoId ?: 0)
        // Set after reset, because reset clears videoInfo.
        videoInfo = videoRes
        play()
    }

    /**
     * 知识点视频：依次播放该视频在 ExerciseHelper.knowledgeOriginList 里的知识点
     */
    fun knowledge2play(videoId: Int) {
        // The player reads the clips from ExerciseHelper.knowledgeList and picks each one by index,
        // so an empty list is stored as null.
        ExerciseHelper.knowledgeList = ExerciseHelper.knowledgeOriginList
            ?.filter { it.videoId == videoId }
            ?.takeIf { it.isNotEmpty() }
        // The knowledge list is set before reset, which leaves ExerciseHelper alone; reset leaves
        // both clip points at 0 here.
        reset(ETypeModule.Knowledge, ETypeNote.InVisible, ETypePlay.Clips, videoId)
        play()
    }

    /**
     * 学情分析视频。Times are in [unit].
     * @param startTime clip start
     * @param endTime clip end; not after startTime means no clip (the whole video)
     * @param progressTime start position, inside the clip
     * @param canPreSeek false forbids seeking forward until the clip has been played to its end
     */
    fun xueqQing2play(
        videoId: Int,
        planId: Int,
        knowledgeId: Int,
        startTime: Long,
        endTime: Long,
        progressTime: Long,
        canPreSeek: Boolean,
        unit: TimeUnit
    ) {
        // Example with SECONDS: startTime 30, endTime 90 and progressTime 10 give clipsStartMs
        // 30000, clipsEndMs 90000 and videoSeek2Ms 10000, read relative to the clip start.
        reset(ETypeModule.XueQing, ETypeNote.Visible, ETypePlay.Clips, videoId)
        this.planId = planId
        this.knowledgeId = knowledgeId
        clipsStartMs = unit.toMillis(startTime)
        clipsEndMs = unit.toMillis(endTime)
        // endTime 0 with startTime 30 also lands here: the clip is dropped, and the 10000 ms seek
        // then counts from the start of the video.
        if (clipsEndMs <= clipsStartMs) {
            // No clip: the whole video, resumed at the progress.
            typePlay = ETypePlay.SkipOld
            clipsStartMs = 0
            clipsEndMs = 0
        }
        videoSeek2Ms = unit.toMillis(progressTime)
        canPreSeekTo = canPreSeek
        play()
    }

    /**
     * Clears every field of this object, but not the ExerciseHelper lists, so no value from the
     * previous video carries into the next one.
     */
    private fun reset(module: ETypeModule, note: ETypeNote, play: ETypePlay, id: Int) {
        typeModule = module
        typeNote = note
        typePlay = play
        videoId = id
        videoInfo = null
        videoPath = null
        videoKey = null
        videoSeek2Ms = 0
        clipsStartMs = 0
        clipsEndMs = 0
        videoLengthRealMs = 0
        videoLengthShowMs = 0
        canPreSeekTo = true
        planId = 0
        knowledgeId = 0
    }

    private fun play() {
        CLog.vd("打开视频播放 - $this")
        // The route carries no extras; the player page takes its parameters from this object, so
        // they must be set before this call.
        ARouter.getInstance().build(ClassroomTag.ClassVideoPlayActivity).navigation()
    }

    private fun toMs(time: Number?, unit: TimeUnit): Long = unit.toMillis(time?.toLong() ?: 0L)

    /**
     * 播放前检查参数，结果交给 [listener]
     */
    fun checkVideoState(listener: VideoExoState) {
        val path = videoPath
        val state = when {
            // Checked in order: a missing id or a blank path is BedParam before any file access.
            // Only local paths are tested for existence, so a server address is never NonExist.
            videoId <= 0 || path.isNullOrBlank() -> EVideoState.BedParam
            isLocalFile(path) && !File(pathUri(path).path ?: path).exists() -> EVideoState.NonExist
            else -> EVideoState.Normal
        }
        CLog.vd("checkVideoState - $state - $path")
        listener.onState(state)
    }

    fun setVideoPath(path: String?) {
        videoPath = path
    }

    /**
     * 当前播放地址的 MediaSource
     */
    fun prepareMediaSource(factory: ProgressiveMediaSource.Factory): MediaSource {
        // checkVideoState is what rejects a null or blank path, so call this after it has reported
        // Normal.
        return factory.createMediaSource(MediaItem.fromUri(pathUri(videoPath.orEmpty())))
    }

    // A plain file path becomes a file:// Uri; anything with a scheme is kept as it is.
    private fun pathUri(path: String): Uri {
        val uri = Uri.parse(path)
        // A plain path therefore reaches DispatcherDataSource with a file scheme and is read by
        // its file source.
        return if (uri.scheme.isNullOrEmpty()) Uri.fromFile(File(path)) else uri
    }

    private fun isLocalFile(path: String): Boolean {
        val scheme = Uri.parse(path).scheme
        // An empty or "file" scheme counts as local, the same test DispatcherDataSource.open uses.
        return scheme.isNullOrEmpty() || scheme == "file"
    }

    /**
     * Decodes bytes that YDFileDataSource has just read from a local video file, in place.
     * @param position file offset of buffer[offset]
     *
     * The project stores cached videos exactly as downloaded (DVDownloader writes the server bytes
     * unchanged, the same bytes the player streams over HTTP), so there is nothing to undo.
     */
    @JvmStatic
    fun decodeReadBuffer(buffer: ByteArray, offset: Int, length: Int, position: Long) {
    }

    /* 时长 */

    /** 真实时长尚未知道 */
    val isUnsetVideoLength: Boolean
        /**
         * Renames the getter on the JVM; without it, the getter and the function below would both
         * become isUnsetVideoLength() and clash.
         */
        @JvmName("isUnsetVideoLengthValue")
        get() = videoLengthRealMs <= 0

    // Same as the property; PlayerControlView calls it as a function.
    fun isUnsetVideoLength(): Boolean = isUnsetVideoLength

    /**
     * 内容视频是否是第一个窗口，是时播放器第一次就绪时的时长就是视频真实时长
     */
    fun isContentVideoFirst(): Boolean =
        typePlay != ETypePlay.SkipOldHasNew && typePlay != ETypePlay.HasNew && typePlay != ETypePlay.HasNewStart

    /**
     * 重新计算进度条总时长：Clips 为剪辑长度，其他为真实时长
     */
    fun resetVideoLengthShowMs(): Long {
        // An unknown length counts as 0, so it can neither shorten a clip nor become the bar
        // length.
        val realMs = if (isUnsetVideoLength) 0L else videoLengthRealMs
        videoLengthShowMs = if (typePlay == ETypePlay.Clips) {
            // Example: a clip of 30000..90000 with a real length of 60000 clamps the end to 60000,
            // so the bar shows 30000. With no clip end and a real length of 120000, the bar shows
            // 90000. With neither end nor length known, 0 - 30000 is floored to 0.
            var endMs = if (clipsEndMs > clipsStartMs) clipsEndMs else realMs
            if (realMs > 0) endMs = endMs.coerceAtMost(realMs)
            (endMs - clipsStartMs).coerceAtLeast(0)
        } else {
            realMs
        }
        return videoLengthShowMs
    }

    /**
     * 剪辑点变化后重新计算进度条总时长
     */
    fun resetClipsVideoLengthShowMs() {
        // Other play types have no clip, so their bar length does not depend on the clip points.
        if (typePlay == ETypePlay.Clips) {
            resetVideoLengthShowMs()
        }
    }

    /**
     * Only Clips shifts times; every other type shows real file positions.
     */
    private val showOffsetMs: Long
        get() = if (typePlay == ETypePlay.Clips) clipsStartMs else 0L

    /**
     * Example: with clipsStartMs 30000, a real position of 45000 gives 15000 on the bar, and
     * getTimeMsRealByShow(15000) gives 45000 back. A position before the clip start comes out
     * negative.
     */
    fun getTimeMsShowByReal(realMs: Long): Long = realMs - showOffsetMs

    fun getTimeMsRealByShow(showMs: Long): Long = showMs + showOffsetMs

    /**
     * 播放器位置转为进度条时间。The helper's source has a single window, so windowIndex is always
     * that window.
     */
    fun getTimeMsShowByBar(positionMs: Long, windowIndex: Int): Long = getTimeMsShowByReal(positionMs)

    /**
     * 进度条时间转为学习记录的进度：视频中的真实位置，限定在视频时长内
     */
    fun getTimeMs2Record(showMs: Long): Long {
        // Example: bar time 15000 with a clip start of 30000 records 45000. A negative result
        // becomes 0, and a value past a known length, such as 70000 against 60000, is cut to
        // 60000.
        val realMs = getTimeMsRealByShow(showMs).coerceAtLeast(0)
        return if (isUnsetVideoLength) realMs else realMs.coerceAtMost(videoLengthRealMs)
    }

    /* 格式化 */

    /**
     * 时长显示：不足一小时 "05:07"，否则 "1:02:03"
     */
    @JvmOverloads
    fun formatShowTime(time: Number?, unit: TimeUnit = TimeUnit.MILLISECONDS): String {
        // Example: 3723000 ms is 3723 s, so h 1, m 2, s 3 gives "1:02:03", and 307000 ms gives
        // "05:07". Sub-second parts are dropped, a negative or null time shows "00:00", and
        // Locale.US keeps ASCII digits.
        val totalS = unit.toSeconds(time?.toLong() ?: 0L).coerceAtLeast(0)
        val h = totalS / 3600
        val m = totalS % 3600 / 60
        val s = totalS % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /**
     * 学习进度显示，如 "1小时2分3秒"、"5分7秒"、"7秒"
     */
    fun formatShowRecord(progressMs: Long): String {
        // Uses the same split as formatShowTime, and zero parts below a larger shown part are
        // kept: 3600000 ms gives "1小时0分0秒" and 60000 gives "1分0秒".
        val totalS = TimeUnit.MILLISECONDS.toSeconds(progressMs).coerceAtLeast(0)
        val h = totalS / 3600
        val m = totalS % 3600 / 60
        val s = totalS % 60
        return when {
            h > 0 -> "${h}小时${m}分${s}秒"
            m > 0 -> "${m}分${s}秒"
            else -> "${s}秒"
        }
    }

    override fun toString(): String {
        // play() logs this string, which leaves out videoInfo and videoKey.
        return "VideoExoHelper(typeModule=$typeModule, typeNote=$typeNote, typePlay=$typePlay, " +
                "videoId=$videoId, videoPath=$videoPath, videoSeek2Ms=$videoSeek2Ms, " +
                "clipsStartMs=$clipsStartMs, clipsEndMs=$clipsEndMs, videoLengthRealMs=$videoLengthRealMs, " +
                "videoLengthShowMs=$videoLengthShowMs, canPreSeekTo=$canPreSeekTo, planId=$planId, " +
                "knowledgeId=$knowledgeId)"
    }
}
