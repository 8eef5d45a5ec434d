/*
 * Holds shared constants for the video download database: file name, table name, schema version
 * and the external storage root path.
 */
package com.cyvitec.classroom.cache.database;

import android.os.Environment;

public interface DatabaseConfig {

    /**
     * Evaluated once, when the interface is first initialised.
     */
    String ExternalStoragePath = Environment.getExternalStorageDirectory().getPath();
    String DBName = "videodownload.db"; //数据库名字
    String SuffixDb = ".db";

    String TableVideoDownload = "TableVideoDownload";
    int DBVersionCode = 2; //数据库版本号
}
