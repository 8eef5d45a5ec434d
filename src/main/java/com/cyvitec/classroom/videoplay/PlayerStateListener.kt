/*
 * Handles state reports from the video helper for the playback activity. In the normal state it
 * sets the gesture layer's track text, resets the control bar, chooses a video file, then prepares
 * the player, starts it at normal speed and notes the start time. On bad-parameter, missing-file
 * or any other state, including null, it closes the activity; only the first two show a toast.
 * Nothing runs once the activity is destroyed.
 */
package com.cyvitec.classroom.videoplay

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.cyvitec.classroom.R
import com.cyvitec.classroom.cache.DVManager
import com.cyvitec.classroom.videoplay.view.GesturesFrameLayout
import com.cyvitec.classroom.videoplay.view.PlayerControlView
import com.cyvitec.lib_common.VideoExoHelper
import com.cyvitec.lib_common.listener.VideoExoState
import com.cyvitec.lib_common.utils.CLog
import com.cyvitec.lib_common.utils.ToastUtils
import com.cyvitec.lib_common.utils.VideoFilePathUtil
import java.io.File
import org.json.JSONObject

internal class PlayerStateListener(
    private val player: SimpleExoPlayer,
    private val activity: VideoPlayActivity
) : VideoExoState {

    override fun onState(state: VideoExoHelper.EVideoState?) {
        // The views looked up below belong to the activity, so a report that arrives after destroy
        // is ignored.
        if (activity.isDestroyed) {
            return
        }
        when (state) {

            VideoExoHelper.EVideoState.Normal -> {
                // The last key of the saved users is shown as the track string on the gesture layer
                Hawk.get<JSONObject>("SavedUser", null)?.apply {
                    // An empty object is skipped because org.json's names() returns null when
                    // there are no keys, and the index would be -1.
                    if (length() > 0) {
                        activity.findViewById<GesturesFrameLayout>(R.id.view_gesturesFrame).setTrackString(
                            names().run {
                                getString(length() - 1)
                            })
                    }
                }
                activity.findViewById<PlayerControlView>(R.id.view_controller)
                    .refreshVideoLengthInfo()
                activity.findViewById<PlayerControlView>(R.id.view_controller).speedReset()

                // Prefer the locally cached video, otherwise look for it on the SD card
                activity.apply {
                    // The cached path is used only when it is non-blank and the file exists. A
                    // blank result from the SD card lookup leaves the helper's path unchanged.
                    // videoRes must already be set, or the !! throws.
                    val path =
                        DVManager.getLocalVideoPath(videoRes!!.videoId)
                    if (!path.isNullOrBlank() && File(path).exists()) {
                        VideoExoHelper.setVideoPath(path)
                        CLog.vd("播放本地缓存视频 - $path")
                    } else {
                        VideoFilePathUtil.findVideoPath(videoRes!!).run {
                            if (this.isNotBlank()) {
                                VideoExoHelper.setVideoPath(this)
                                Logger.e("播放本地sd卡视频 - $this")
                            }
                        }
                    }
                }

                player.apply {
                    // The path chosen above is set on the helper before the media source is built
                    // here.
                    this.prepare(
                        VideoExoHelper.prepareMediaSource(activity.mediaSourceFactory)
                    )
                    // The seek is requested after prepare and before playWhenReady starts
                    // playback.
                    activity.findViewById<PlayerControlView>(R.id.view_controller)
                        .videoPrepareSeekTo()
                    this.playWhenReady = true
                    // Speed 1 and pitch 1 undo any earlier speed change, matching the speedReset
                    // call above.
                    this.playbackParameters = PlaybackParameters(1f, 1f)
                }
                activity.hideVideoLoading()
                // A wall-clock timestamp in milliseconds, taken after loading is hidden.
                activity.record_start_ms = System.currentTimeMillis()
            }

            VideoExoHelper.EVideoState.BedParam -> {
                ToastUtils.show("参数异常")
                activity.finish()
            }

            VideoExoHelper.EVideoState.NonExist -> {
                ToastUtils.show("文件不存在")
                activity.finish()
            }

            else -> {
                // Covers null and every other state.
                activity.finish()
            }

        }
    }
}
