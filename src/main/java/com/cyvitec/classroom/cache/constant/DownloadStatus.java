/*
 * Defines the int codes for a download's lifecycle: prepared, downloading, stopped, completed and
 * error, grouped by a source-only @IntDef for lint.
 */
package com.cyvitec.classroom.cache.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({DownloadStatus.Prepared,DownloadStatus.Downloading, DownloadStatus.Stopped, DownloadStatus.Completed,DownloadStatus.Error})
public @interface DownloadStatus {
    int Prepared = 0; // 准备

    // The values are not contiguous (0, 2, 4, 5, 6), so 1 and 3 are not members and lint flags
    // them.
    int Downloading = 2; // 下载

    int Stopped = 4; // 暂停

    int Completed = 5; // 完成
    int Error = 6;
}
