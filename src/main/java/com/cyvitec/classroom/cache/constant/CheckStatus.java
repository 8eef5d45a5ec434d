/*
 * Defines int codes 0 to 4 for the result of checking a download's local path, remote file and
 * local file, with a source-only @IntDef so lint limits annotated ints to these values.
 */
package com.cyvitec.classroom.cache.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the annotation exists only for lint checks and is gone from the compiled
 * class.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({CheckStatus.Normal,CheckStatus.PathError,CheckStatus.HttpFileNotFond,CheckStatus.LocalFileNotFond,CheckStatus.Other})
public @interface CheckStatus {
    int Normal = 0; //正常的

    int PathError = 1; // 本地路径不存在

    int HttpFileNotFond = 2; // 网络文件不存在

    int LocalFileNotFond = 3; // 本地文件不存在

    int Other = 4;
}
