package com.cyvitec.lib_common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用文件目录
 */
public class PathUtil {

    /**
     * 应用根目录：外部存储下的 cyvitec 文件夹（点阵文件、数据更新包、安装包、笔记图片等）。
     * Read once when the class is first loaded, like Global.cacheFolderPath.
     */
    public static final String BASE_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cyvitec";

    /**
     * 拍照、裁切图片的临时目录；使用它的页面退出时会整个删除，所以不能与 BASE_FILE 相同。
     */
    public static final String IMAGE = BASE_FILE + File.separator + "image";

    static {
        // Some callers open a stream on BASE_FILE/<name> directly, so the folder must exist.
        File base = new File(BASE_FILE);
        if (!base.exists()) {
            base.mkdirs();
        }
    }
}
