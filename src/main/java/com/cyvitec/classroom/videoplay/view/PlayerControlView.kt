/*
 * A slide-in control bar for a SimpleExoPlayer: it turns taps and seek-bar drags into play, pause,
 * seek and speed commands, and reports playback events to a ControlStatusListener. Times on screen
 * are "show" times, which VideoExoHelper maps to and from the player's real position and window
 * index using its shared global state (typePlay, typeModule, videoLengthShowMs, canPreSeekTo). Two
 * runnables drive it: updateProgressAction re-posts itself while the player is ready and playing,
 * and hideAction hides the bar after a timeout. Its deadline is kept in hideAtMs so a reattached
 * view can resume it. ComponentListener handles both the player events and the clicks, and init
 * creates it before any player can be assigned.
 */
package com.cyvitec.classroom.videoplay.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.Util
import com.cyvitec.classroom.R
import com.cyvitec.classroom.cache.database.DVEntity
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.ToastUtils
import kotlin.math.roundToLong

class PlayerControlView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        /** The default timeout for the controller. */
        private const val Controller_ShowMs = 5000L

        /**
         * Bounds on the progress refresh delay. updateProgress uses 1000 / speed clamped to this
         * range, so speed 2 gives 500 ms and speed 0.5 gives 2000, clamped to 1000.
         */
        private const val Max_Update_Interval_Ms = 1000L
        private const val Min_Update_Interval_Ms = 200L

        init {
            // Runs once, when the companion object is first initialized, and adds this module name
            // to ExoPlayer's registered module list.
            ExoPlayerLibraryInfo.registerModule("goog.exo.ui")
        }
    }

    /**
     * An open class with empty default bodies, so a caller overrides only the callbacks it needs.
     * onPlay2End receives true when the player reaches STATE_ENDED, and false from updateProgress
     * when the show time reaches the show length for Clips or SkipOld playback.
     */
    open class ControlStatusListener {
        open fun onVisibilityChanged(isShow: Boolean) {

        }

        open fun onHelpClick() {

        }

        open fun onNoteAddClick() {

        }

        open fun onNoteViewClick() {

        }

        open fun onDownloadClick() {

        }

        /**
         * didFinishPlay
         */
        open fun onPlay2End(isNormal2end: Boolean) {

        }

        open fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        }

        /**
         * Called on every updateProgress pass with the current show time in milliseconds.
         */
        open fun onTimeChanged(showTimeMs: Long) {

        }

        /**
         * Raised by startPlay in the Knowledge module when playback is at its end, in place of
         * restarting the current video.
         */
        open fun onKnowledge2FirstPlay() {

        }
    }

    private var componentListener : ComponentListener? = null
    private var controlDispatcher: ControlDispatcher = DefaultControlDispatcher()
    /**
     * Uptime in milliseconds at which the bar should hide, or C.TIME_UNSET when no hide is
     * pending. hideAfterTimeout sets it, the end of the hide animation clears it, and
     * onAttachedToWindow reads it.
     */
    private var hideAtMs: Long = C.TIME_UNSET
    var controlStatusListener : ControlStatusListener? = null

    /**
     * Moves componentListener from the old player to the new one, then refreshes the button and
     * progress. It relies on componentListener having been created in init.
     */
    var player : SimpleExoPlayer? = null
    set(value) {
        field?.removeListener(componentListener!!)
        field = value
        field?.addListener(componentListener!!)
        updateAll()
    }

    /** 播放速度控制 */
    private var videoPlaySpeed = 1f
    /**
     * Lets a speed-limit toast show only once. It is re-armed when the unrounded speed equals
     * exactly 2f or 0.5f.
     */
    private var speedCanShowToast = true

    var recordLastShowTime: Long = 0
    /**
     * Counts updateProgress passes on which the show time differed from the previous pass. Reading
     * the value returns the count and resets it to 0, so each read gets only the ticks since the
     * last read.
     */
    var recordRealPlayTimeS = 0L
        get() {
            val value = field
            field = 0L
            return value
        }
        private set

    /**
     * Posted with postDelayed by updateProgress to form the refresh loop; removed on detach.
     */
    private val updateProgressAction = Runnable {
        updateProgress()
    }

    private val hideAction = Runnable {
        hide()
    }

    private lateinit var vg_controller : View
    private lateinit var anim_control_in : ObjectAnimator
    private lateinit var anim_control_out : ObjectAnimator
    private lateinit var seek_bar : SeekBar
    private lateinit var ib_play : ImageButton
    private lateinit var ib_speed_down : ImageButton
    private lateinit var ib_speed_reset : ImageButton
    private lateinit var ib_speed_up : ImageButton
    private lateinit var ib_help_info : ImageButton
    private lateinit var ib_down : ImageButton
    private lateinit var tv_down : TextView
    private lateinit var tv_local_play : TextView
    private lateinit var tv_time_position : TextView
    private lateinit var tv_time_total : TextView
    private lateinit var tv_speed : TextView
    private lateinit var vg_note_panel : View
    private lateinit var  tv_note_add : TextView
    lateinit var tvNoteView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.exo_player_control_view, this)
        vg_controller = findViewById(R.id.vg_controller)
        // Both animators move vg_controller between player_height_control pixels below its place
        // and its place, over 500 ms each, so the bar slides up to show and down to hide.
        vg_controller.resources.getDimensionPixelSize(R.dimen.player_height_control).also {
            anim_control_in = ObjectAnimator.ofFloat(vg_controller, "translationY",
                    it.toFloat(),
                    0f).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
            }
            anim_control_out = ObjectAnimator.ofFloat(vg_controller, "translationY",
            0f,
            it.toFloat()).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
            }
        }
        seek_bar = findViewById(R.id.seek_bar)
        ib_play = findViewById(R.id.ib_play)
        ib_speed_down = findViewById(R.id.ib_speed_down)
        ib_speed_reset = findViewById(R.id.ib_speed_reset)
        ib_speed_up = findViewById(R.id.ib_speed_up)
        ib_help_info = findViewById(R.id.ib_help_info)
        ib_down = findViewById(R.id.ib_down)
        tv_down = findViewById(R.id.tv_down)
        tv_local_play = findViewById(R.id.tv_local_play)
        tv_time_position = findViewById(R.id.tv_time_position)
        tv_time_total = findViewById(R.id.tv_time_total)
        tv_speed = findViewById(R.id.tv_speed)
        vg_note_panel = findViewById(R.id.vg_note_panel)
        tv_note_add = findViewById(R.id.tv_note_add)
        tvNoteView = findViewById(R.id.tv_note_view)
        componentListener = ComponentListener()
        ib_play.setOnClickListener(componentListener)
        ib_speed_down.setOnClickListener(componentListener)
        ib_speed_reset.setOnClickListener(componentListener)
        ib_speed_up.setOnClickListener(componentListener)
        ib_help_info.setOnClickListener(componentListener)
        ib_down.setOnClickListener(componentListener)
        tv_down.setOnClickListener(componentListener)
        tv_note_add.setOnClickListener(componentListener)
        tvNoteView.setOnClickListener(componentListener)
        // Seek-bar progress is in whole seconds of show time. Dragging cancels the pending hide,
        // and releasing seeks to progress * 1000 ms and restarts the hide timer.
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                removeCallbacks(hideAction)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    showTimeSeekTo(it.progress * 1000L)
                }
                hideAfterTimeout()
            }

        })
    }

    /**
     * Resumes a hide that was pending before detach. For example, hideAtMs 10,000 at uptime 7,000
     * posts hideAction after 3,000 ms, and a deadline already passed hides at once. With no
     * deadline, a visible bar gets a fresh timeout.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val hideAtMs = hideAtMs
        if (hideAtMs != C.TIME_UNSET) {
            val delayMs = hideAtMs - SystemClock.uptimeMillis()
            if (delayMs <= 0) {
                hide()
            } else {
                postDelayed(hideAction, delayMs)
            }
        } else if (isVisible) {
            hideAfterTimeout()
        }
        updateAll()
    }

    /**
     * Stops both loops so neither runnable fires while detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(updateProgressAction)
        removeCallbacks(hideAction)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // If the event is an up or down event, then use it to reset the timeout.
            removeCallbacks(hideAction)
        } else if (ev.action == MotionEvent.ACTION_UP) {
            // Setting the timeout for the event as a whole.
            hideAfterTimeout()
        }
        // Still passes the event on, so child buttons and the seek bar get every touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares whole seconds, so show 59,800 against length 60,000 gives 59 >= 60, false, while
     * 60,200 gives true. Only Clips and SkipOld play types can report this end.
     */
    private fun isNnNormal2VideoEnd(showTimeMs: Long): Boolean {
        if (!VideoExoHelper.isUnsetVideoLength()) {
            if (showTimeMs / 1000 >= VideoExoHelper.videoLengthShowMs / 1000) {
                if (VideoExoHelper.typePlay == VideoExoHelper.ETypePlay.Clips
                        || VideoExoHelper.typePlay == VideoExoHelper.ETypePlay.SkipOld) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Does nothing without a player. At the show end it restarts from show time 0 in Class, or
     * hands off via onKnowledge2FirstPlay in Knowledge. Otherwise an ended player is handled per
     * module, and any other state just sets playWhenReady.
     */
    fun startPlay() {
        player ?: return
        val showTimeMs = VideoExoHelper.getTimeMsShowByBar(player!!.contentPosition, player!!.currentWindowIndex)
        //显示时候的结束
        if (isNnNormal2VideoEnd(showTimeMs)) {
            if (VideoExoHelper.typeModule == VideoExoHelper.ETypeModule.Class) {
                showTimeSeekTo(0)
                controlDispatcher.dispatchSetPlayWhenReady(player!!, true)
            }
            else if (VideoExoHelper.typeModule == VideoExoHelper.ETypeModule.Knowledge) {
                controlStatusListener?.apply { onKnowledge2FirstPlay() }
            }
            return
        }
        // In modules other than Class and Knowledge, an ended player is only moved back to 0 in
        // its current window; playWhenReady is not set here.
        if (player!!.playbackState == Player.STATE_ENDED) {
            when (VideoExoHelper.typeModule) {
                VideoExoHelper.ETypeModule.Class -> {
                    showTimeSeekTo(0)
                    controlDispatcher.dispatchSetPlayWhenReady(player!!, true)
                }
                VideoExoHelper.ETypeModule.Knowledge -> {
                    //跳转到第一个视频
                    controlStatusListener?.apply { onKnowledge2FirstPlay() }
                }
                else -> {
                    controlDispatcher.dispatchSeekTo(player!!, player!!.currentWindowIndex, 0L)
                }
            }

        } else {
            controlDispatcher.dispatchSetPlayWhenReady(player!!, true)
        }
    }

    /**
     * Requires a non-null player.
     */
    fun pausePlay() {
        controlDispatcher.dispatchSetPlayWhenReady(player!!, false)
    }

    /**
     * True only when playWhenReady is set and the state is neither ENDED nor IDLE, so buffering
     * while meant to play counts as playing.
     */
    val isPlaying : Boolean
    get() {
        return player?.let {
            if (it.playbackState != Player.STATE_ENDED &&
                    it.playbackState != Player.STATE_IDLE &&
                    it.playWhenReady) {
                true
            } else {
                false
            }
        } ?: false
    }

    /**
     * Initial seek into window 0 by play type. In Clips, XueQing starts at videoSeek2Ms past
     * clipsStartMs without the forward check, and other modules seek to clipsStartMs with the
     * check. In SkipOld it is the other way round: XueQing is checked at videoSeek2Ms and others
     * skip the check. Other play types do not seek.
     */
    fun videoPrepareSeekTo() {
        when (VideoExoHelper.typePlay) {
            VideoExoHelper.ETypePlay.Clips -> {
                if (VideoExoHelper.typeModule == VideoExoHelper.ETypeModule.XueQing) {
                    seekTo(0, VideoExoHelper.videoSeek2Ms + VideoExoHelper.clipsStartMs, true)
                } else {
                    seekTo(0, VideoExoHelper.clipsStartMs)
                }
            }
            VideoExoHelper.ETypePlay.SkipOld -> {
                if (VideoExoHelper.typeModule == VideoExoHelper.ETypeModule.XueQing) {
                    seekTo(0, VideoExoHelper.videoSeek2Ms)
                } else {
                    seekTo(0, VideoExoHelper.videoSeek2Ms, true)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Maps a show time to a real position and a window index. A show time at or past the show
     * length is pulled back 1000 ms, so the seek lands inside the video and not on its end.
     */
    fun showTimeSeekTo(showTimeMs: Long) {
        var seekToMsReal = VideoExoHelper.getTimeMsRealByShow(showTimeMs)
        //应对最后一秒
        if (showTimeMs >= VideoExoHelper.videoLengthShowMs) {
            seekToMsReal -= 1000
        }
        //应对SkipOldHasNew的情况
        var windowIndex = when (VideoExoHelper.typePlay) {
            VideoExoHelper.ETypePlay.SkipOldHasNew,
            VideoExoHelper.ETypePlay.HasNew -> {
                if (showTimeMs < 11 * 1000) {
                    0
                } else if (showTimeMs > VideoExoHelper.videoLengthShowMs - 7 * 1000) {
                    2
                } else {
                    1
                }
            }

            VideoExoHelper.ETypePlay.HasNewStart -> {
                if (showTimeMs < 11 * 1000) {
                    0
                } else {
                    1
                }
            }

            VideoExoHelper.ETypePlay.HasNewEnd -> {
                if (showTimeMs > VideoExoHelper.videoLengthShowMs - 7 * 1000) {
                    0
                } else {
                    1
                }
            }

            else -> 0
        }
        // XueQing keeps the forward-seek check on this seek, while other modules skip it.
        if (VideoExoHelper.typeModule == VideoExoHelper.ETypeModule.XueQing) {
            //序列ID，进度，是否跳过检测
            seekTo(windowIndex, seekToMsReal, false)
        } else {
            seekTo(windowIndex, seekToMsReal, true)
        }
        this.seekTo(windowIndex, seekToMsReal)
    }

    /**
     * Returns false without a player, or when forward seeking is disallowed and the target lies
     * past the current position, in which case a toast is shown. Otherwise it returns the
     * dispatcher's result.
     */
    fun seekTo(windowIndex:Int, positionMs: Long, skipCheck: Boolean = false) : Boolean {
        player ?: return false
        if (!skipCheck) {
            CLog.vd("seekTo - 跳转位置 = $positionMs - 当前位置 = ${player?.currentPosition} - 是否允许拖拽 = ${VideoExoHelper.canPreSeekTo}")
            if (!VideoExoHelper.canPreSeekTo && positionMs > (player?.currentPosition ?: Long.MAX_VALUE)) {
                ToastUtils.show("该视频已禁止快进操作")
                return false
            }
        }
        return controlDispatcher.dispatchSeekTo(player!!, windowIndex, positionMs)
    }

    fun speedReset() {
        videoPlaySpeed = 1f
        setRefreshVideoSpeed()
    }

    /**
     * Steps by 0.1, then rounds to two decimals, since float sums drift. For example, 1.3000001
     * becomes 130 / 100f = 1.3. Values above 2 are capped at 2, with the toast shown once.
     */
    fun speedUp() {
        videoPlaySpeed += 0.1f
        if (videoPlaySpeed == 2f) {
            speedCanShowToast = true
        }
        videoPlaySpeed = (videoPlaySpeed * 100).roundToLong() / 100f
        if (videoPlaySpeed > 2) {
            videoPlaySpeed = 2f
            showOnceSpeedTips("最大支持2倍速播放")
        }
        setRefreshVideoSpeed()
    }

    /**
     * Same as speedUp in reverse, with a floor of 0.5.
     */
    fun speedDown() {
        videoPlaySpeed -= 0.1f
        if (videoPlaySpeed == 0.5f) {
            speedCanShowToast = true
        }
        videoPlaySpeed = (videoPlaySpeed * 100).roundToLong() / 100f
        if (videoPlaySpeed < 0.5) {
            videoPlaySpeed = 0.5f
            showOnceSpeedTips("最小支持0.5倍速播放")
        }
        setRefreshVideoSpeed()
    }

    /**
     * Changes only speed, with pitch fixed at 1f, and needs a non-null player.
     */
    private fun setRefreshVideoSpeed() {
        tv_speed.text = "x" + videoPlaySpeed
        player!!.playbackParameters = PlaybackParameters(videoPlaySpeed, 1f)
    }

    private fun showOnceSpeedTips(tips: String) {
        if (speedCanShowToast) {
            speedCanShowToast = false
            ToastUtils.show(tips)
        }
    }

    /**
     * InVisible keeps the panel's layout space; any value other than Visible or InVisible removes
     * it with GONE.
     */
    fun updateNotePanel() {
        vg_note_panel.visibility = when (VideoExoHelper.typeNote) {
            VideoExoHelper.ETypeNote.Visible -> View.VISIBLE
            VideoExoHelper.ETypeNote.InVisible -> View.INVISIBLE
            else -> View.GONE
        }
    }

    /**
     * Hides all three views first, so exactly one state remains. Forced hide shows only the
     * local-play label. Otherwise the download controls appear only in Class: the icon when there
     * is no entity, or the text with the entity's status when there is one.
     */
    fun updateDownloadStyle(entity : DVEntity?, isForceHide: Boolean = false) {
        ib_down.visibility = View.GONE
        tv_down.visibility = View.GONE
        tv_local_play.visibility = View.GONE
        if (isForceHide) {
            tv_local_play.visibility = View.VISIBLE
        } else {
            val downloadVisibility = if (VideoExoHelper.typeModule == VideoExoHelper.ETypeModule.Class)
                View.VISIBLE else View.GONE
            if (entity == null) {
                ib_down.visibility = downloadVisibility
            } else {
                tv_down.text = entity.getStatusDes(false)
                tv_down.visibility = downloadVisibility
            }
        }
    }

    val isTvDownShow : Boolean
        get() = tv_down.visibility == View.VISIBLE

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
     */
    val isVisible : Boolean
        get() { return visibility == View.VISIBLE }

    /**
     * Returns without restarting the timer if the slide-in is already running. A visible bar only
     * gets a fresh hide timeout.
     */
    fun show() {
        if (!isVisible) {
            if (anim_control_in.isRunning) {
                return
            }
            visibility = View.VISIBLE
            anim_control_in.start()
            updateAll()
            controlStatusListener?.onVisibilityChanged(true)
        }
        hideAfterTimeout()
    }

    /**
     * The listener is told at once that the bar is hidden, but the view becomes GONE and the
     * pending hide is cleared only when the slide-out animation ends.
     */
    fun hide() {
        try {
            if (isVisible) {
                if (anim_control_out.isRunning) {
                    return
                }
                anim_control_out.start()
                anim_control_out.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                        removeCallbacks(hideAction)
                        hideAtMs = C.TIME_UNSET
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })

                controlStatusListener?.onVisibilityChanged(false)
            }
        } catch (e : Exception) {

        }
    }

    /**
     * Replaces any pending hide and records the deadline, so onAttachedToWindow can honour it.
     */
    fun hideAfterTimeout() {
        removeCallbacks(hideAction)
        hideAtMs = SystemClock.uptimeMillis() + Controller_ShowMs
        postDelayed(hideAction, Controller_ShowMs)
    }

    private fun updateAll() {
        updatePlayPauseButton()
        updateProgress()
    }

    /**
     * Skipped while hidden or detached. show calls updateAll, so the icon is corrected whenever
     * the bar appears.
     */
    private fun updatePlayPauseButton() {
        if (isVisible && isAttachedToWindow) {
            val drawableUsed = if (isPlaying)
                R.drawable.player_img_pause else R.drawable.player_img_play
            ib_play.setImageResource(drawableUsed)
            ib_play.requestFocus()
        }
    }

    /**
     * Each pass runs only while attached with a player. It reports the show time, may jump past
     * the outro, reports a show end, updates the labels and the bar, counts the tick and schedules
     * the next pass.
     */
    private fun updateProgress() {
        if (isAttachedToWindow && player != null) {
            val showTimeMs = VideoExoHelper.getTimeMsShowByBar(player!!.contentPosition,player!!.currentWindowIndex)
            controlStatusListener?.onTimeChanged(showTimeMs)

            //SkipOldHasNew的情况
            if (VideoExoHelper.typePlay == VideoExoHelper.ETypePlay.SkipOldHasNew &&
                player!!.currentWindowIndex == 1) {
                // With SkipOldHasNew in window 1, the pass that lands on the second 7 s before the
                // show end jumps to window 2. For example, length 100,000 triggers on any show
                // time from 93,000 to 93,999.
                if (showTimeMs / 1000 == (VideoExoHelper.videoLengthShowMs - 7 * 1000)/1000) {
                    seekTo(2, 0L)
                }
            }

            // Fires on every pass while at or past the show end, not just once.
            if (isNnNormal2VideoEnd(showTimeMs)) {
                //非正常视频的结束
                controlStatusListener?.onPlay2End(false)
            }

            if (isVisible) {
                tv_time_position.text = VideoExoHelper.formatShowTime(showTimeMs)
            }

            // The bar holds whole seconds and stays at 0 for negative times, an unknown length or
            // a zero max.
            seek_bar.progress = if (showTimeMs < 0
                || VideoExoHelper.isUnsetVideoLength()
                || seek_bar.max == 0)  {
                0
            } else {
                (showTimeMs / 1000).toInt()
            }

            if (recordLastShowTime != showTimeMs) {
                recordRealPlayTimeS = recordRealPlayTimeS + 1
                recordLastShowTime = showTimeMs
            }

            // Removes, then re-posts only while READY with playWhenReady. At speed 1.5 the delay
            // is 666 ms. Paused or buffering ends the loop, and onPlayerStateChanged restarts it
            // through updateAll.
            removeCallbacks(updateProgressAction)
            if (player?.playbackState ?: Player.STATE_IDLE == Player.STATE_READY) {
                if (player!!.playWhenReady) {
                    val mediaTimeDelayMs: Long
                    val playbackSpeed = player!!.playbackParameters.speed
                    mediaTimeDelayMs = if (playbackSpeed > 0) {
                        (Max_Update_Interval_Ms / playbackSpeed).toLong()
                    } else {
                        Max_Update_Interval_Ms
                    }
                    val delayMs = Util.constrainValue(mediaTimeDelayMs, Min_Update_Interval_Ms,
                            Max_Update_Interval_Ms)
                    postDelayed(updateProgressAction, delayMs)
                }
            }
        }
    }

    /**
     * Needs a player and a known real length. The show length from resetVideoLengthShowMs sets the
     * total label and the bar max in seconds; reassigning progress re-applies the old value
     * against the new max.
     */
    fun refreshVideoLengthInfo() {
        if (player == null || VideoExoHelper.isUnsetVideoLength()) {
            return
        }
        CLog.vd("设置视频长度 - ${VideoExoHelper.videoLengthRealMs} - ${VideoExoHelper.formatShowTime(VideoExoHelper.videoLengthRealMs)}")
        var playBarMs = VideoExoHelper.resetVideoLengthShowMs()
        tv_time_total.text = VideoExoHelper.formatShowTime(playBarMs)
        seek_bar.max = (playBarMs / 1000).toInt()
        seek_bar.progress = seek_bar.progress
    }

    inner class ComponentListener : Player.EventListener, View.OnClickListener {

        /**
         * Refreshes the controls and forwards the state before acting on it.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            updateAll()
            controlStatusListener?.onPlayerStateChanged(playWhenReady, playbackState)
            when(playbackState) {
                Player.STATE_READY -> {
                    // On READY of the first content video with the length still unknown, the
                    // player's duration becomes the real length and the bar is rebuilt.
                    if (VideoExoHelper.isContentVideoFirst() && VideoExoHelper.isUnsetVideoLength()) {
                        VideoExoHelper.videoLengthRealMs = player!!.duration
                        Log.d("PlayerControlView: ", "VideoExoHelper.isContentVideoFirst() && VideoExoHelper.isUnsetVideoLength()")
                        refreshVideoLengthInfo()
                    }
                }

                Player.STATE_ENDED -> {
                    controlStatusListener?.onPlay2End(true)
                }
            }
        }

        /**
         * Reacts only to automatic moves into the next window. With SkipOldHasNew, entering window
         * 1 jumps to 7,000 ms in it, and only XueQing applies the forward check.
         */
        override fun onPositionDiscontinuity(reason: Int) {
            if (reason != Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                return
            }
            //SkipOldHasNew的情况
            if (VideoExoHelper.typePlay == VideoExoHelper.ETypePlay.SkipOldHasNew &&
                    player!!.currentWindowIndex == 1) {
                if (VideoExoHelper.typeModule == VideoExoHelper.ETypeModule.XueQing) {
                    seekTo(1, 7 * 1000, false)
                } else {
                    seekTo(1, 7 * 1000, true)
                }
            }
        }

        /**
         * Ignores every click while no player is set, so the speed methods and pausePlay are not
         * reached without one.
         */
        override fun onClick(v: View?) {
            player ?: return
            when(v?.id) {

                R.id.ib_play -> {
                    if (isPlaying) {
                        pausePlay()
                    } else {
                        startPlay()
                    }
                }
                R.id.ib_speed_down -> {
                    speedDown()
                }
                R.id.ib_speed_reset -> {
                    speedReset()
                }
                R.id.ib_speed_up -> {
                    speedUp()
                }

                R.id.ib_help_info -> {
                    controlStatusListener?.onHelpClick()
                }

                R.id.ib_down, R.id.tv_down-> {
                    controlStatusListener?.onDownloadClick()
                }

                R.id.tv_note_add -> {
                    controlStatusListener?.onNoteAddClick()
                }

                R.id.tv_note_view -> {
                    controlStatusListener?.onNoteViewClick()
                }
            }
        }
    }
}
