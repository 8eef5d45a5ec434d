package com.cyvitec.lib_common.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存与编码工具类
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * 以最高质量把 bitmap 存为 filePath（缺少的目录会被创建，已有文件被覆盖）。
     * bitmap 为空或已回收、或写入失败时返回 false。
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled() || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            return src.compress(format, 100, os);
        } catch (IOException e) {
            Log.e(TAG, "save: " + filePath, e);
            return false;
        }
    }

    /**
     * 图片文件的 Base64 字符串（不换行，不带 data: 前缀），读取失败返回 null。
     */
    public static String getImageStr(String imgPath) {
        try {
            return Base64.encodeToString(FileUtil.read(imgPath), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "getImageStr: " + imgPath, e);
            return null;
        }
    }
}
