/*
 * Starts Luban compression on a saved image path, with files under 100 KB left uncompressed; the
 * listener receives this consumer so it can reach the activity.
 */
package com.cyvitec.classroom.videoplay

import io.reactivex.functions.Consumer

internal class SaveNoteConsumer(val activity: VideoPlayActivity) : Consumer<String> {

    override fun accept(path: String) {
        top.zibin.luban.Luban.with(activity)
            .load(path)
            .ignoreBy(100)
            .setCompressListener(
                SaveNoteCompressListener(
                    this,
                    path
                )
            )
            .launch()
    }

}
