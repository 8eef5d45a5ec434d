/*
 * Receives the compression result started by SaveNoteConsumer. It submits the compressed image as
 * a user note, tagged with the seek bar position, while a loading dialog is shown. Errors are only
 * printed.
 */
package com.cyvitec.classroom.videoplay

import android.widget.SeekBar
import com.cyvitec.classroom.R
import com.cyvitec.classroom.videoplay.view.PlayerControlView
import com.cyvitec.lib_common.VideoExoHelper
import java.io.File

internal class SaveNoteCompressListener(
    private val owner: SaveNoteConsumer,
    private val path: String
) : top.zibin.luban.OnCompressListener {

    override fun onStart() {

    }

    override fun onSuccess(file: File) {
        // The source is deleted only when compression produced a different file, so an
        // uncompressed pass-through keeps its only copy.
        if (file.path != path) File(path).delete()
        owner.apply {
            val record = VideoExoHelper.getTimeMs2Record(
                activity.findViewById<PlayerControlView>(R.id.view_controller)
                    .findViewById<SeekBar>(R.id.seek_bar).progress * 1000L
            )
            activity.showAppLoading("保存笔记")
            activity.presenter.createUserNote(file, activity.videoRes!!, record)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

}
