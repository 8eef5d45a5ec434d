/*
 * Finds a downloaded video file on any external storage root. The roots are computed once into the
 * shared rootPaths array on the first lookup. Each lookup then builds the expected path under each
 * root in order and returns the first path that exists.
 */
package com.cyvitec.lib_common.utils

import android.content.Context
import android.os.Environment

import androidx.core.content.ContextCompat

import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.VideoRes
import com.cyvitec.lib_net.bean.classroom.SubjectBean

import java.io.File

class VideoFilePathUtil {

    companion object {

        private var rootPaths: Array<String>? = null

        /**
         * Collects the storage roots (the part of each external files dir before "Android").
         */
        fun rootDir(context: Context) {
            val arrays = ContextCompat.getExternalFilesDirs(context, Environment.MEDIA_MOUNTED)
            // Storage entries whose files dir is null stay as the empty string.
            rootPaths = Array(arrays.size) { "" }

            for (i in arrays.indices) {
                arrays[i]?.let { file ->
                    val androidPath = file.absolutePath
                    // Keeps the prefix that ends just before the first "Android". For example,
                    // "/storage/emulated/0/Android/data/x/files" gives "/storage/emulated/0/",
                    // which ends with the slash that the path template expects.
                    val pathName = androidPath.substring(0, androidPath.indexOf("Android"))
                    rootPaths!![i] = pathName
                }
            }
        }

        fun findVideoPath(videoRes: VideoRes): String {
            if (rootPaths == null) {
                rootDir(Global.application)
            }

            // Subject codes come from the list stored under "allSubject"; a missing list or
            // unmatched id leaves the code null.
            val subjects = Hawk.get<List<SubjectBean>>("allSubject")
            var filePath: String
            for (path in rootPaths!!) {
                File(
                    if (videoRes.type == 1) {
                        filePath = "${path}YDM/${if (videoRes.type == 1) "C/" else "E/"}${Global.selectSection.sectionCode}/${subjects?.firstOrNull{ it.id == videoRes.subjectId }?.code}/${videoRes.videoFileName}"
                        filePath
                    } else {
                        filePath = "${path}YDM/${if (videoRes.type == 1) "C/" else "E/"}${Global.selectSection.sectionCode}/${subjects?.firstOrNull{ it.id == videoRes.subjectId }?.code}/${videoRes.workbookId}/${videoRes.parentChapterId}/${videoRes.videoFileName}"
                        filePath
                    }
                ).run {

                    if (this.exists()) {
                        return filePath
                    }
                }
            }

            // An empty string means no root held the file.
            return ""
        }
    }

}
