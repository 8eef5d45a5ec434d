/*
 * Plays a course video full screen with ExoPlayer and runs the features around it: bookmarks,
 * errata pop-ups, knowledge-point clips, screenshot notes, offline download and study-record
 * upload. Control flows from initViewsAndEvents or onNewIntent into requestOrResetVideoInfo, which
 * either asks the presenter for video detail or starts playback directly. The presenter answers
 * through the result_ callbacks, and result_getVideoDetail checks purchase state, fills the panels
 * and starts playback. The shared VideoExoHelper object holds the module, note and play types, the
 * clip bounds and the time conversions, so this activity reads and writes that state rather than
 * owning it. Watch time is tracked in record_start_ms and record_end_ms and uploaded by saveRecord
 * on destroy, on a bus request, or two minutes after a pause.
 */
package com.cyvitec.classroom.videoplay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import com.google.gson.JsonObject
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.orhanobut.logger.Logger
import com.cyvitec.classroom.R
import com.cyvitec.classroom.cache.DVManager
import com.cyvitec.classroom.cache.database.DVEntity
import com.cyvitec.classroom.cache.http.UpdateRunnable
import com.cyvitec.classroom.http.ClassRoomContract
import com.cyvitec.classroom.http.ClassRoomPresenter
import com.cyvitec.classroom.http.service.ClassRoomApiUtils
import com.cyvitec.classroom.videoplay.exo.YDDataSourceFactory
import com.cyvitec.classroom.videoplay.tips.VideoTipsDialog
import com.cyvitec.classroom.videoplay.view.GesturesFrameLayout
import com.cyvitec.classroom.videoplay.view.PlayerControlView
import com.cyvitec.classroom.videoplay.view.WrongwordInfoWindow
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.ExerciseHelper
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.VideoExoHelper.ETypeModule
import com.cyvitec.lib_common.VideoExoHelper.ETypeNote
import com.cyvitec.lib_common.VideoExoHelper.ETypePlay
import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_common.router.RoutModule
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.NoDoubleClickUtils
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.utils.VideoFilePathUtil
import com.cyvitec.lib_net.bean.base.BaseResBean
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean
import com.cyvitec.lib_net.bean.classroom.BookMarkBean
import com.cyvitec.lib_net.bean.classroom.ErrataBean
import com.cyvitec.lib_net.bean.exercise.QstKnowledgeBean
import com.cyvitec.lib_net.http.HttpStatusCode

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.class_activity_video_play.*

class VideoPlayActivity : BaseActivity(), ClassRoomContract.VideoPlayView {
    // End of the current watch span in wall-clock ms. A value of 0 means it is not set yet, and
    // saveRecord then fills it with the current time.
    private var record_end_ms: Long = 0

    // Start of the current watch span in wall-clock ms. saveRecord uploads nothing while it is 0,
    // and a timed save resets it to the time of that save.
    var record_start_ms: Long = 0
    // Module captured when a video is requested, so saveRecord builds the record format of the
    // video that was loaded even if VideoExoHelper.typeModule changes afterwards.
    private var record_type_module: ETypeModule = ETypeModule.Normal
    override fun setLayoutId(): Int = R.layout.class_activity_video_play

    private lateinit var player: SimpleExoPlayer

    //音频信息源
    lateinit var mediaSourceFactory: ProgressiveMediaSource.Factory

    val presenter = ClassRoomPresenter(this)
    var videoRes: VideoRes? = null//课程当前视频信息
    // Drives the visibility of the view-note buttons; viewNote does nothing while this is 0 or
    // less.
    private var userNoteCount = 0//当前用户本地笔记数量

    private lateinit var bookMarkAdapter: BaseQuickAdapter<BookMarkBean, BaseViewHolder>
    private lateinit var knowledgeAdapter: BaseQuickAdapter<QstKnowledgeBean, BaseViewHolder>
    // Kept alongside the adapter's data so pen key F1 and checkBookMarkHighLight index into the
    // same list the panel shows. checkBookMarkHighLight treats each entry as running until the
    // next entry's start.
    private var bookMarkList: List<BookMarkBean>? = null
    private var errataList: List<ErrataBean>? = null
    private var wrongwordInfoWindow: WrongwordInfoWindow? = null//生词本查看弹窗

    // A value of -1 means no knowledge point has played yet, so a call to playNextVideoKnowledge
    // with no argument moves to index 0.
    var curKnowledgeVideoIndex = -1//当前知识点索引

    //点读笔书签高亮处理
    var curHighLightPosition = -1

    //暂停时记录恢复后是否需要继续播放
    private var isResumeRePlay = false;

    /**
     * 因暂停保存记录 2分钟保存一次
     */
    private var pause2RecordDisposable: Disposable? = null

    // Holds the note-saving subscription so onDestroy can dispose it.
    private var disposableAddNote: Disposable? = null

    // Reuses this activity for another video: any quick dialog is dismissed, and the
    // request-and-play sequence runs again from VideoExoHelper's current values.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        appQuickDialog?.apply {
            this.dismiss()
        }

        requestOrResetVideoInfo()
    }

    // Hides the system bars depending on API level. The player is built before the panels and the
    // first request because requestOrResetVideoInfo can reach startPlayVideo, which needs player
    // to be assigned.
    override fun initViewsAndEvents() {

        if (Build.VERSION_CODES.HONEYCOMB_MR1 <= Build.VERSION.SDK_INT &&
                Build.VERSION_CODES.JELLY_BEAN_MR2 >= Build.VERSION.SDK_INT
        )
            window.decorView.systemUiVisibility = View.GONE
        else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        initializePlayer()//视频播放初始化
        initPanelAdapter()
        requestOrResetVideoInfo()

        presenter.startTimer()
    }

    // Creates both panel adapters once and binds the bookmark adapter first.
    // result_getBookMarkByVideo or result_getVideoDetail later swap the RecyclerView's adapter
    // depending on the module. The side-panel note buttons share addNote and viewNote with the
    // controller and the pen keys.
    private fun initPanelAdapter() {

        bookMarkAdapter = BookMarkPanelAdapter(this, R.layout.class_item_video_bookmark)
        knowledgeAdapter = QstKnowledgePanelAdapter(this, R.layout.class_item_video_knowledge)

        rv_right_panel.layoutManager = LinearLayoutManager(this.context)
        bookMarkAdapter.bindToRecyclerView(rv_right_panel)

        tv_panel_note_add.setOnClickListener {
            addNote()
        }
        tv_panel_note_view.setOnClickListener {
            viewNote()
        }
    }

    /*
     * 书签的代理回调处理
     */
    override fun result_getBookMarkByVideo(result: List<BookMarkBean>?) {
        bookMarkList = result

        bookMarkAdapter.setNewData(result)
        // Reassigning the adapter brings the bookmark list back if the knowledge adapter had been
        // set on the panel.
        rv_right_panel.adapter = bookMarkAdapter
    }

    /**
     * 错题本的代理回调处理
     */
    override fun result_getErrataByVideo(result: List<ErrataBean>?) {
        // Errata are only stored here; checkErrata reads them on each time tick in the Class
        // module.
        errataList = result
    }

    /*
     * 点读笔书签增加或取消处理
     */
    private fun doPenAddOrDeleteBookMark() {
        // Toggles the bookmark that is currently highlighted. Nothing happens when no bookmark is
        // highlighted (-1), or when the index lies beyond the list, for example after a refresh
        // returned fewer items.
        val size = bookMarkList?.size ?: 0
        if (size > curHighLightPosition && curHighLightPosition != -1) {
            finalDoAddOrDeleteBookMark(bookMarkList?.get(curHighLightPosition))
        }
    }

    /*
     *  书签增加或取消处理
     */
    fun finalDoAddOrDeleteBookMark(item: BookMarkBean?) {
        // Null items are ignored. An item whose collection flag is false is added by sending its
        // bookmarkId together with the current video's subject, textbook, course, chapter, speech
        // and video ids as JSON. Any other item is removed by its own id. Both paths report back
        // through result_doActionBookMark.
        if (item != null) {
            if (!item.collection) {
                // 增加书签
                val bookmarkJson = JsonObject()
                bookmarkJson.addProperty("bookMarkId", item.bookmarkId)//后台标签统一id
                // While videoRes is still null, only bookMarkId goes into the request.
                videoRes?.apply {//合并所选信息
                    bookmarkJson.addProperty("subjectId", subjectId)
                    bookmarkJson.addProperty("textbookId", textbookId)
                    bookmarkJson.addProperty("courseId", courseId)
                    bookmarkJson.addProperty("chapterId", chapterId)
                    bookmarkJson.addProperty("speechId", speechId)
                    bookmarkJson.addProperty("videoId", videoId)
                }
                presenter.doAddBookMark(bookmarkJson.toString())
            } else {
                // 取消书签
                val map = mapOf<String, String>(
                    "id" to item.id.toString()
                )
                presenter.doDelBookMark(map)
            }
        }
    }

    /*
     * 书签增加或取消监听
     */
    override fun result_doActionBookMark(result: Int) {
        // On success the list is fetched again so the collection flags refresh, and other screens
        // are told through the Notify_BookMark bus event. Any other code leaves the list as it
        // was.
        if (result == HttpStatusCode.HttpSuccess.code) {
            presenter.getBookMarkByVideo(mapOf("videoId" to videoRes?.videoId.toString()))
            RxBus.get().post("Notify_BookMark")//发送个收藏过视频的处理
        }
    }

    /*
     * 检查当前播放时间是否到达勘误点并弹出图片
     */
    private fun checkErrata(showTimeMs: Long) {

        // Returns while the video length is unknown, because the real-to-shown time conversion
        // depends on it. Each erratum's start field times 1000 is converted to shown time and
        // matches for one second. For example, a start of 30 gives 30,000 real ms; if the
        // conversion keeps 30,000, then a tick at 30,400 falls inside [30,000, 31,000) and opens
        // the image. Only the first matching erratum is shown per tick, and every tick inside that
        // second shows it again.
        if (VideoExoHelper.isUnsetVideoLength) return
        errataList?.apply {
            forEach {
                val startTimeMs = VideoExoHelper.getTimeMsShowByReal(it.startTimeMilli * 1000L)
                if (startTimeMs <= showTimeMs && startTimeMs + 1000 > showTimeMs) {
                    Logger.d("弹出图片22  ")
                    it.ossPath?.apply {
                        showWrongwordWindow(this)
                    }
                    return
                }
            }
        }

    }

    // Each bookmark covers shown time from its own start up to the next bookmark's start, and the
    // last one runs to videoLengthRealMs. With starts of 0, 60 and 120 s, a tick at 75,000 ms
    // falls in index 1. The adapter refreshes only when the index changes. A tick outside every
    // interval keeps the previous highlight.
    private fun checkBookMarkHighLight(showTimeMs: Long) {

        if (VideoExoHelper.isUnsetVideoLength) return
        bookMarkList?.apply {
            forEachIndexed { index, bookMarkBean ->
                val startTimeMs = VideoExoHelper.getTimeMsShowByReal((bookMarkBean.startTime.toLong()) * 1000L)
                val endTimeMs =
                    VideoExoHelper.getTimeMsShowByReal(if (index + 1 < bookMarkList!!.size) bookMarkList!![index + 1].startTime.toLong() * 1000L else VideoExoHelper.videoLengthRealMs)
                if (startTimeMs <= showTimeMs && endTimeMs > showTimeMs) {
                    //当前时间处于该书签区间
                    if (curHighLightPosition != index) {
                        curHighLightPosition = index
                        CLog.vd("切换高亮书签 - $index")
                        bookMarkAdapter.notifyDataSetChanged()
                    }

                    return
                }
            }
        }

    }

    /*
     * 弹窗显示错题本
     */
    private fun showWrongwordWindow(image: String) {

        // Empty paths are skipped. The window is created on first use and reused after that; only
        // its image is replaced before each show.
        if (TextUtils.isEmpty(image)) return

        if (wrongwordInfoWindow == null) {
            wrongwordInfoWindow = WrongwordInfoWindow(this)
        }

        wrongwordInfoWindow!!.setLoading_img(image)
        wrongwordInfoWindow!!.show()

    }


    /*
     * 执行或重置视频播放请求信息
     */
    private fun requestOrResetVideoInfo() {
        // Clears the per-video state first: the resume flag, the title, the knowledge index and
        // the highlight. It also shows the loading overlay until playback or an error replaces it.
        isResumeRePlay = false

        showVideoLoading()
        setTitle("")
        curKnowledgeVideoIndex = -1
        curHighLightPosition = -1

        VideoExoHelper.apply {
            record_type_module = typeModule


            // Class, Knowledge and XueQing need server detail such as buy status, URL and key, so
            // they go through the presenter. Selected passes videoInfo straight into the same
            // callback. Any other module plays with whatever VideoExoHelper already holds.
            when (VideoExoHelper.typeModule) {
                ETypeModule.Class,
                ETypeModule.Knowledge,
                ETypeModule.XueQing -> {

                    presenter.getVideoDetail(videoId)
                }
                ETypeModule.Selected -> {
                    result_getVideoDetail(videoInfo)
                }
                else -> {
                    //播放当前视频
                    startPlayVideo()
                }
            }
        }

    }

    /*
     * 视视频信息回调返回处理
     */
    override fun result_getVideoDetail(result: VideoRes?) {
        //关闭当前
        findViewById<PlayerControlView>(R.id.view_controller).pausePlay()

        // Three gates run in order. No result closes the screen with a toast. A missing URL, or a
        // buyStatus other than 1, shows a tips dialog whose click closes the screen. The video is
        // set up only when all three checks pass.
        if (result == null) {
            ToastUtils.show("获取视频信息失败")
            finish()
            return
        }
        CLog.vd("课程包 教材或者习题册已购状态 = ${result.buyStatus}")
        if (result.videoUrl == null) {
            showTipsDialog("视频不存在，请使用最新版教材，或联系客服", View.OnClickListener {
                finish()
            }, false)
            return
        }
        if (result.buyStatus != 1) {
            showTipsDialog("您未购买该课程或您的学习卡已过期，请绑定有效期内的相应学习卡", View.OnClickListener {
                finish()
            }, false)
            return
        }

        // Class fills in the titles and the real length and requests bookmarks and errata.
        // Selected only needs the length. Knowledge shows the shared knowledge list in the panel
        // and leaves videoLengthRealMs untouched.
        VideoExoHelper.apply {
            when (typeModule) {
                ETypeModule.Class -> {
                    setTitle(result.videoName)
                    tv_right_panel_title.text = result.videoName
                    videoLengthRealMs = result.durationMs
                    presenter.getBookMarkByVideo(mapOf("videoId" to result.videoId.toString()))//购买成功之后才去获取课程信息
                    presenter.getErrataByVideo(mapOf("videoId" to result.videoId.toString()))//购买成功之后才去获取课程信息
                }

                ETypeModule.Selected -> {
                    videoLengthRealMs = result.durationMs
                }
                ETypeModule.Knowledge -> {
                    setTitle(result.videoName)
                    tv_right_panel_title.text = result.videoName

                    knowledgeAdapter.setNewData(ExerciseHelper.knowledgeList)
                    rv_right_panel.adapter = knowledgeAdapter
                }
                else -> {

                }
            }

            //播放本视频
            videoRes = result
            // videoRes, videoPath and videoKey are all set before either playback call below runs.
            videoPath = result.videoUrl
            VideoExoHelper.videoKey = result.videoKey

            CLog.vd(this.toString())

            updateRightPanel()
            //更新笔记Panel状态
            findViewById<PlayerControlView>(R.id.view_controller).updateNotePanel()
            //更新缓存状态
            findViewById<PlayerControlView>(R.id.view_controller).updateDownloadStyle(DVManager.getCacheInfo(result.videoId))

            //如果视频已下载更新状态 并且直接播放本地视频
            if (VideoFilePathUtil.findVideoPath(videoRes!!).isNotBlank()) {
                // When VideoFilePathUtil finds a local file for this video, the download style is
                // drawn again with isForceHide set.
                findViewById<PlayerControlView>(R.id.view_controller).updateDownloadStyle(
                    DVManager.getCacheInfo(result.videoId),
                    isForceHide = true
                )
            }

            //知识点模块由playNextVideoKnowledge播放，其他模块播放当前视频
            if (typeModule != ETypeModule.Knowledge) {//其他播放当前视频
                // Knowledge starts at its first clip through playNextVideoKnowledge, since
                // curKnowledgeVideoIndex was reset to -1 in requestOrResetVideoInfo.
                startPlayVideo()
            } else {
                //播放第一个知识点，作为视频的主内容
                playNextVideoKnowledge()
            }
        }
    }

    /*
     * 播放下一个视频知识点
     * @param index 传-1则默认顺序播放，不传单播该位置的视频
     */
    fun playNextVideoKnowledge(index: Int = -1) {

        // A negative index advances by one, and any other index jumps to that position. Either way
        // the result wraps to 0 at or past the list size: with a size of 3 and a current index of
        // 2, the next index is 3, which wraps to 0. The clip bounds are the bean's fields times
        // 1000, so a start of 12 gives 12,000. A null bean gives 0 for both bounds, and the shown
        // length is recomputed before playing.
        curKnowledgeVideoIndex = if (index <= -1) curKnowledgeVideoIndex + 1 else index

        //超出知识点数量时从第一个开始
        if (curKnowledgeVideoIndex >= (ExerciseHelper.knowledgeList?.size ?: 0)) {
            curKnowledgeVideoIndex = 0
        }

        // Refreshes the panel so it marks the new index.
        knowledgeAdapter.notifyDataSetChanged()

        //播放 VideoExoHelper 参数变更
        VideoExoHelper.apply {

            val bean = ExerciseHelper.knowledgeList?.get(curKnowledgeVideoIndex)
            clipsStartMs = (bean?.startTimeMilli ?: 0) * 1000L
            clipsEndMs = (bean?.endTimeMilli ?: 0) * 1000L
            resetClipsVideoLengthShowMs()
        }
        //播放剪辑点视频
        startPlayVideo()
    }

    /*
     * 检查视频状态后开始播放
     */
    private fun startPlayVideo() {
        // Every start path goes through VideoExoHelper.checkVideoState, which receives a
        // PlayerStateListener wrapping this player and activity.
        VideoExoHelper.checkVideoState(PlayerStateListener(player, this))
    }

    // The note count is fetched only for note types other than Normal, which addNote and viewNote
    // also reject. Playback then resumes if it was running at pause time. The download listener is
    // registered again with DVManager, and the download style is redrawn from its cache.
    override fun onResume() {
        super.onResume()

        VideoExoHelper.apply {
            //只有本地笔记才需要初始化时获取笔记数量
            if (VideoExoHelper.typeNote != ETypeNote.Normal) {
                presenter.getVideoUserNoteCount(VideoExoHelper.videoId)
            }
        }

        onVideoResumeToPlay("")
        //更新自定义缓存组件显示
        DVManager.updateRunnable = updateRunnable
        videoRes?.apply {
            val cacheInfo = DVManager.getCacheInfo(this.videoId)
            findViewById<PlayerControlView>(R.id.view_controller).updateDownloadStyle(cacheInfo)
        }

    }

    override fun onPause() {
        super.onPause()
        VideoExoHelper.apply {
            // Stamps the end of the watch span at the moment the screen is left, before playback
            // is paused.
            record_end_ms = System.currentTimeMillis()
        }

        onVideoPauseToStop("")
    }

    /**
     * 暂停播放，并记录恢复时是否需要继续播放
     */
    @Subscribe(tags = [Tag("onVideoPauseToStop")])
    fun onVideoPauseToStop(message: String) {
        // isPlaying must be read before pausing; read afterwards, it would always record false.
        isResumeRePlay = findViewById<PlayerControlView>(R.id.view_controller).isPlaying
        findViewById<PlayerControlView>(R.id.view_controller).pausePlay()
    }

    /**
     * 暂停前正在播放时恢复播放
     */
    @Subscribe(tags = [Tag("onVideoResumeToPlay")])
    fun onVideoResumeToPlay(message: String) {
        // Nothing resumes before a video has been loaded, or when playback was already paused when
        // the screen was left.
        videoRes?.apply {
            if (isResumeRePlay)
                findViewById<PlayerControlView>(R.id.view_controller).startPlay()
        }
    }

    /**
     * 无线笔动作点击
     */
    override fun onPenDownResult(smartPenBean: SmartPenBean): Boolean {
        // Only action F with a non-empty param is handled here. Each known code acts on the
        // controller, shows the controls and returns true to mark the event as consumed. Unknown
        // codes and other actions fall through to the base class.
        if (!TextUtils.isEmpty(smartPenBean.param) && smartPenBean.action == "F") {
            //拦截视频播放操作事件，播放本地硬化处理视频指令事件
            when (smartPenBean.param) {
                //书签标签
                "F1" -> {
                    doPenAddOrDeleteBookMark()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                //笔记增加
                "F3" -> {
                    addNote()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                //笔记查看
                "F4" -> {
                    viewNote()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                //播放暂停
                "F51" -> {
                    // F51 toggles between play and pause, while F52 only pauses.
                    if (findViewById<PlayerControlView>(R.id.view_controller).isPlaying)
                        findViewById<PlayerControlView>(R.id.view_controller).pausePlay()
                    else findViewById<PlayerControlView>(R.id.view_controller).startPlay()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                "F52" -> {
                    findViewById<PlayerControlView>(R.id.view_controller).pausePlay()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                //播放面板显示影藏
                "F53" -> {
                    // F53 toggles the controller's visibility instead of forcing it to show,
                    // unlike the other codes.
                    if (findViewById<PlayerControlView>(R.id.view_controller).isVisible) findViewById<PlayerControlView>(
                        R.id.view_controller
                    ).hide()
                    else findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                //播放减速
                "F54" -> {
                    findViewById<PlayerControlView>(R.id.view_controller).speedDown()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                //播放原速
                "F55" -> {
                    findViewById<PlayerControlView>(R.id.view_controller).speedReset()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                //播放加速
                "F56" -> {
                    findViewById<PlayerControlView>(R.id.view_controller).speedUp()
                    findViewById<PlayerControlView>(R.id.view_controller).show()
                    return true
                }
                else -> {
                    return super.onPenDownResult(smartPenBean)
                }
            }
        } else
            return super.onPenDownResult(smartPenBean)
    }

    /*
     * 笔记增加
     * 当前笔记类型支持本地笔记形式
     */
    private fun addNote() {
        //本地笔记和五道口笔记管理
        if (videoRes == null || VideoExoHelper.typeNote == ETypeNote.Normal) return
        // Does nothing without video detail or for the Normal note type. The frame is captured
        // here and requires the player's surface to be a TextureView. Only the ScreenshotSaver
        // mapping and SaveNoteConsumer run on the io scheduler.
        val bitmap: Bitmap = (findViewById<PlayerView>(R.id.view_player).videoSurfaceView as TextureView).bitmap

        disposableAddNote?.apply {
            if (this.isDisposed) {
                dispose()
            }
        }

        disposableAddNote = Observable.just(bitmap)
            .map(ScreenshotSaver)
            .subscribeOn(Schedulers.io())
            .subscribe(SaveNoteConsumer(this))

    }

    /*
     * 笔记查看
     */
    private fun viewNote() {

        //本地笔记和五道口笔记管理
        if (videoRes == null || VideoExoHelper.typeNote == ETypeNote.Normal) return

        // Opens the note list only once at least one note exists, and it needs a non-null video
        // name.
        if (userNoteCount <= 0) return

        RoutModule.gotoNoteRecordActivity(videoRes?.videoId.toString(), videoRes?.videoName!!, userNoteCount == 0)

    }

    /*
     * 笔记添加成功回调
     */
    override fun result_createUserNote(result: BaseResBean<*>?) {
        // On success the count goes up and the note list opens, which viewNote now allows because
        // the count is at least 1. The loading overlay closes whatever the outcome.
        if (result != null && result.code == HttpStatusCode.HttpSuccess.code) {
            ToastUtils.show("保存笔记成功")
            userNoteCount++
            viewNote()
        }
        closeAppLoading()
    }

    override fun result_videoUserNoteCount(result: BaseResBean<Int>?) {
        // A null result counts as 0. Visible puts the count on the controller's button, and
        // InVisible puts it on the side panel's button; either button hides at 0. Normal changes
        // nothing.
        userNoteCount = result?.result ?: 0
        if (VideoExoHelper.typeNote == ETypeNote.Visible) {
            findViewById<PlayerControlView>(R.id.view_controller).tvNoteView.visibility = if (userNoteCount <= 0) View.GONE else View.VISIBLE
            findViewById<PlayerControlView>(R.id.view_controller).tvNoteView.text = "\t\t查看笔记($userNoteCount)"
        } else if (VideoExoHelper.typeNote == ETypeNote.InVisible) {
            tv_panel_note_view.visibility = if (userNoteCount <= 0) View.GONE else View.VISIBLE
            tv_panel_note_view.text = "\t\t查看笔记($userNoteCount)"
        }
    }

    /*
     * 更新右侧面板
     */
    private fun updateRightPanel() {

        // The side panel exists only for the InVisible note type; onVisibilityChanged also ties it
        // to the controller's visibility.
        vg_right_panel.visibility = if (VideoExoHelper.typeNote == ETypeNote.InVisible) View.VISIBLE else View.GONE
    }


    /**
     * 显示视频缓冲画面
     */
    private fun showVideoLoading(isLoading: Boolean = true) {
        // true shows the spinner, and false shows the error text, which tv_video_error's click
        // handler retries.
        vg_video_message.visibility = View.VISIBLE
        if (isLoading) {
            vg_video_loading.visibility = View.VISIBLE
            tv_video_error.visibility = View.GONE
        } else {
            vg_video_loading.visibility = View.GONE
            tv_video_error.visibility = View.VISIBLE
        }
    }

    fun hideVideoLoading() {
        // Hides the whole overlay, covering both the spinner and the error text.
        vg_video_message.visibility = View.GONE
    }

    /**
     * 正式视频播放
     */
    private fun initializePlayer() {
        // One player instance is attached to both the PlayerView and the controller, and the
        // gesture layer forwards its input to the controller. A playback error switches the
        // overlay to the retry text.
        player = SimpleExoPlayer.Builder(context).build()
        findViewById<PlayerView>(R.id.view_player).player = player
        findViewById<PlayerView>(R.id.view_player).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        //创建控制面板
        findViewById<PlayerControlView>(R.id.view_controller).player = player
        //添加手势控制
        findViewById<GesturesFrameLayout>(R.id.view_gesturesFrame).setControl(findViewById<PlayerControlView>(R.id.view_controller))

        player.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                CLog.vd("播放错误 - ${error?.message}")
                showVideoLoading(false)
            }
        })

        tv_video_error.setOnClickListener {
            //先执行 VideoExoHelper 相关逻辑之后再执行 play
            findViewById<PlayerControlView>(R.id.view_controller).apply {

                VideoExoHelper.apply {
                    //标准化进度条时间为真实时间
                    val timeMs = VideoExoHelper.getTimeMs2Record((findViewById<SeekBar>(R.id.seek_bar).progress * 1000L))
                    //播放完整视频
                    class2play(videoId = videoId, timeMs = timeMs)
                }
            }
        }


        findViewById<PlayerControlView>(R.id.view_controller).controlStatusListener = object : PlayerControlView.ControlStatusListener() {
            override fun onNoteAddClick() {
                addNote()
            }

            override fun onNoteViewClick() {
                viewNote()
            }

            override fun onHelpClick() {
                VideoTipsDialog(context as Activity).showActions(VideoExoHelper.typeNote != ETypeNote.InVisible)
            }


            override fun onDownloadClick() {
                // Ignored once the activity is destroyed, or when a click repeats too quickly.
                if (isDestroyed() || NoDoubleClickUtils.isDoubleClick()) return
                //下载处理
                videoRes?.let { res ->
                    if (DVManager.getCacheInfo(res.videoId) == null && !findViewById<PlayerControlView>(R.id.view_controller).isTvDownShow) {
                        val dvEntity = DVEntity.newInstance(res.videoId)
                        dvEntity.apply {
                            subjectName = res.subjectName
                            chapterName = res.chapterName

                            speechName = res.speechName
                            videoName = res.videoName
                            videoLengthMS = res.videoDuration
                            videoCover = res.videoCover
                            studyProgress = res.studyProgress
                            studyPercent = res.studyPercent
                            expirationTimeMS = res.deadLineDate
                            videoKey = res.videoKey
                            videoServerPath = res.videoUrl
                        }
                        DVManager.checkP2AddCheckTask(this@VideoPlayActivity, dvEntity)

                        findViewById<PlayerControlView>(R.id.view_controller).updateDownloadStyle(dvEntity)

                    } else {
                        Global.dog2ActivityByRouter("/classroom/ClassVideoCacheActivity")
                    }
                }


            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Only the READY state reaches pause2saveRecord, with playWhenReady as the playing
                // flag, so each such change starts or cancels the pause timer.
                when (playbackState) {
                    Player.STATE_READY -> {
                        pause2saveRecord(playWhenReady)
                    }
                    else -> {

                    }
                }
            }

            override fun onVisibilityChanged(isShow: Boolean) {
                vg_right_panel.visibility = if (isShow && VideoExoHelper.typeNote == ETypeNote.InVisible) View.VISIBLE else View.GONE
            }

            override fun onPlay2End(isNormal2end: Boolean) {
                //当前视频播放结束
                CLog.vd("视频播放到结尾 isNormal2end = $isNormal2end")
                // When isNormal2end is true nothing else happens here; the per-mode handling below
                // runs only for false.
                if (isNormal2end) return

                VideoExoHelper.apply {
                    // SkipOld in Class pauses. Clips in Knowledge advances while a later point
                    // exists and pauses otherwise: with 3 points at index 2, 3 is not below 3, so
                    // it pauses. Clips in XueQing pauses and sets canPreSeekTo.
                    if (VideoExoHelper.typePlay == ETypePlay.SkipOld) {
                        //课程模式，跳过历史进度播放完毕后暂停视频
                        if (VideoExoHelper.typeModule == ETypeModule.Class) {
                            findViewById<PlayerControlView>(R.id.view_controller).pausePlay()
                        }
                    } else if (VideoExoHelper.typePlay == ETypePlay.Clips) {
                        //剪辑点，播放多个剪辑点时需要切换视频
                        if (VideoExoHelper.typeModule == ETypeModule.Knowledge) {
                            if (curKnowledgeVideoIndex + 1 < (ExerciseHelper.knowledgeList?.size ?: 0)) {
                                //继续播放下一个知识点
                                playNextVideoKnowledge()
                            } else findViewById<PlayerControlView>(R.id.view_controller).pausePlay()
                        } else if (VideoExoHelper.typeModule == ETypeModule.XueQing) {
                            findViewById<PlayerControlView>(R.id.view_controller).pausePlay()
                            VideoExoHelper.canPreSeekTo = true//标记到尾部可以pre跳转
                        }
                    }
                }
            }

            override fun onKnowledge2FirstPlay() {
                // Restarts the knowledge sequence at its first point.
                playNextVideoKnowledge(0)
            }

            override fun onTimeChanged(showTimeMs: Long) {
                //检测检测高亮书签 和 错题本数据
                if (VideoExoHelper.typeModule == ETypeModule.Class) {
                    checkBookMarkHighLight(showTimeMs)
                    checkErrata(showTimeMs)
                }
            }
        }
        //音频信息源创建者 创建音视频通用工厂
        val dataSourceFactory = YDDataSourceFactory(context, Util.getUserAgent(context, "CyviTecOnline"))
        // mediaSourceFactory is set only here. It is lateinit, so reading it before
        // initializePlayer runs throws.
        mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
    }

    override fun onDestroy() {
        // The record is saved first, then note saving is disposed, and then the player and the
        // presenter are released.
        saveRecord()
        disposableAddNote?.dispose()
        super.onDestroy()
        player.release()
        presenter.onDestroy()
    }

    // Untagged RxBus subscriber. Only the string Save_VideoRecord triggers a save; any other
    // object is ignored.
    @Subscribe()
    fun busActionNotify(action: Any) {
        when (action) {
            "Save_VideoRecord" -> {
                saveRecord()
            }
        }
    }

    private fun pause2saveRecord(isPlaying: Boolean) {

        // Each call cancels the pending timer, so resuming within two minutes cancels the save. On
        // pause, a start later than now is clamped to now, and the end is stamped. If no resume
        // follows a pause at T, the record is saved on the main thread at T plus 120,000 ms with
        // end T. A new span then begins with start at that moment and end 0.
        pause2RecordDisposable?.dispose()

        VideoExoHelper.apply {
            if (!isPlaying) {
                CLog.vd("pause2saveRecord")
                //暂停2分钟后保存记录
                val currentTime = System.currentTimeMillis()
                if (currentTime < record_start_ms) {
                    CLog.vd("错误：当前时间小于开始时间，重置开始时间")
                    record_start_ms = currentTime
                }
                record_end_ms = currentTime
                pause2RecordDisposable = Flowable.timer(2, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
                        .subscribe {
                            if (!isDestroyed()) {
                                saveRecord()
                                //保存完成之后重置startTime
                                record_start_ms = System.currentTimeMillis()
                                record_end_ms = 0
                            }
                        }

            }
        }
    }

    /**
     * 保存视频学习记录
     */
    private fun saveRecord() {
        // Cancels the pending timer first, so a direct save and a timed save cannot both send the
        // same span. It returns when the controller view is missing.
        pause2RecordDisposable?.dispose()
        //出现异常崩溃时在最后将不满足的数据拦截
        if (findViewById<PlayerControlView>(R.id.view_controller) == null) return


        //获取当前本次播放当前视频的观看总时长，不记录快进的时间
        val recordRealPlayTimeS = findViewById<PlayerControlView>(R.id.view_controller).recordRealPlayTimeS
        CLog.vd("saveRecord 本次观看时长 = $recordRealPlayTimeS")

        // Example: 119 s of counted watch time returns here, while 120 s continues.
        if (recordRealPlayTimeS < 120) return//小于120秒则舍弃
        videoRes?.apply {
            if (durationMs == 0L) return//视频长度未定义异常,不保存记录
            if (record_start_ms == 0L) return
            // An end of 0 means no pause or exit was stamped, so the span ends now.
            if (record_end_ms == 0L) {//尚未记录结束时间
                record_end_ms = System.currentTimeMillis()
            }
            val duration = record_end_ms - record_start_ms
            val videoDuration_ms = durationMs

            VideoExoHelper.apply {
                // A span longer than the video is cut to the video length. With start 1,000,000,
                // end 1,900,000 and durationMs 600,000, the 900,000 span exceeds the length, so
                // the end becomes 1,600,000.
                if (duration > videoDuration_ms) {
                    //超过视频总时长时修正结束时间
                    CLog.vd("时间间隔异常($duration ms)超过视频时长($videoDuration_ms ms)，自动修正")
                    record_end_ms = record_start_ms + videoDuration_ms
                }
                if (record_start_ms > record_end_ms) {
                    CLog.vd("错误：startTime 大于 endTime，不保存记录")
                    return
                }

                // The seek bar position in seconds becomes milliseconds, then VideoExoHelper
                // converts it into the time sent as studyProgress.
                val progressMs = findViewById<PlayerControlView>(R.id.view_controller).findViewById<SeekBar>(R.id.seek_bar).progress * 1000L
                val timeMs = VideoExoHelper.getTimeMs2Record(progressMs)

                val infoJson = JsonObject()
                infoJson.addProperty("videoDuration", videoDuration_ms)
                infoJson.addProperty("startTime", record_start_ms)
                infoJson.addProperty("endTime", record_end_ms)
                infoJson.addProperty("studyProgress", timeMs)
                // A fraction rounded to three decimals with Locale.US, so the decimal point is a
                // dot: 45,000 over 600,000 gives "0.075", which becomes 0.075.
                val studyPercent = String.format(Locale.US, "%.3f", timeMs.toFloat() / videoDuration_ms).toFloat()
                infoJson.addProperty("studyPercent", studyPercent)
                when (record_type_module) {
                    // Class and Knowledge both post through the presenter as type 1, with the
                    // course hierarchy ids of videoRes.
                    ETypeModule.Class, ETypeModule.Knowledge -> {


                        this@VideoPlayActivity.videoRes?.apply {
                            infoJson.addProperty("subjectId", subjectId)
                            infoJson.addProperty("textbookId", textbookId)
                            infoJson.addProperty("courseId", courseId)
                            infoJson.addProperty("chapterId", chapterId)
                            infoJson.addProperty("speechId", speechId)
                            infoJson.addProperty("videoId", videoId)
                            infoJson.addProperty("type", 1)//目前先记课程包视频类型  type 视频类型 1、课程视频  2:精选习题视频"
                        }
                        CLog.vd(
                            "${record_type_module.dec}视频观看记录 - $infoJson"
                        )
                        presenter.doCreateVideoRecord(infoJson.toString())
                    }

                    // Selected posts workbook and chapter names and ids through ClassRoomApiUtils,
                    // with WorkVideoRecordListener handling the reply.
                    ETypeModule.Selected -> {
                        //精选习题视频播放记录
                        videoRes?.apply {

                            infoJson.addProperty("subjectId", subjectId)
                            infoJson.addProperty("subjectName", subjectName)
                            infoJson.addProperty("workBookId", workbookId)
                            infoJson.addProperty("parentChapterId", parentChapterId)

                            infoJson.addProperty("chapterId", chapterId)
                            infoJson.addProperty("chapterName", chapterName)
                            infoJson.addProperty("videoId", videoId)
                            infoJson.addProperty("parentChapterName", parentChapterName)

                            infoJson.addProperty("videoName", videoName)
                            infoJson.addProperty("workBookName", workbookName)
                        }
                        CLog.vd(
                            "精选习题视频观看记录 - $infoJson"
                        )
                        ClassRoomApiUtils.doCreateWorkVideoRecord(infoJson.toString(), WorkVideoRecordListener)
                    }

                    ETypeModule.XueQing -> {
                        // XueQing recomputes the shown length, then replaces studyPercent with a 0
                        // to 100 value, since Gson's addProperty overwrites the earlier key. For
                        // example, 59,500 over 60,000 gives 99.17, which counts as 100. A shown
                        // length of 0 or less gives 0.
                        resetClipsVideoLengthShowMs()
                        //进度达到99%及以上按100%计算
                        val percent = if (VideoExoHelper.videoLengthShowMs <= 0) 0.toDouble() else ((progressMs * 100.toDouble()) / VideoExoHelper.videoLengthShowMs).let { if (it >= 99) 100.0 else it }

                        val cappedPercent = percent.coerceAtMost(100.0)
                        Log.d("studyPercent", "saveRecord: $cappedPercent")
                        infoJson.addProperty("studyPercent", cappedPercent)

                        videoRes?.apply {

                            // Adds the knowledge and plan ids from VideoExoHelper, the selected
                            // section's code, the converted end position and the counted watch
                            // value.
                            infoJson.addProperty("knowledgeId", VideoExoHelper.knowledgeId)
                            infoJson.addProperty("studyPlanId", VideoExoHelper.planId)
                            infoJson.addProperty("textbookId", textbookId)
                            infoJson.addProperty("phase", Global.selectSection.sectionCode)

                            infoJson.addProperty("watchEndTimeMills", timeMs)

                            infoJson.addProperty("watchTimeMills", recordRealPlayTimeS)
                        }
                        CLog.vd(
                            "学情分析视频观看记录 - $infoJson"
                        )
                        ClassRoomApiUtils.doCreateXueQingVideoRecord(infoJson.toString(), XueQingVideoRecordListener)

                    }

                    else -> {
                    }
                }
            }
        }
    }

    // DVManager calls update with each changed entity, and only the entity of the video on screen
    // redraws the download control. Any exception during the redraw is caught and ignored.
    private val updateRunnable = object : UpdateRunnable() {
        override fun update(entity: DVEntity) {
            try {
                if (entity.videoId == videoRes?.videoId) {
                    findViewById<PlayerControlView>(R.id.view_controller).updateDownloadStyle(entity)
                }
            } catch (e: Exception) {
            }
        }
    }
}
