package com.cyvitec.lib_common.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

/**
 * 文件读写工具类
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 读取整个响应体为字符串（按响应的字符集，默认 UTF-8），读取失败返回 null。响应体随后被关闭。
     */
    public static String readResponseBody(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            Log.e(TAG, "readResponseBody: ", e);
            return null;
        } finally {
            body.close();
        }
    }

    /**
     * 把响应体写入 path（缺少的目录会被创建，已有文件被覆盖），成功返回 path，失败返回 null
     * 并删除写了一半的文件。
     */
    public static String readResponseBody(ResponseBody body, String path) {
        File file = new File(path);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(prepareFile(file))) {
            copy(in, out);
            return path;
        } catch (IOException e) {
            Log.e(TAG, "readResponseBody: " + path, e);
            file.delete();
            return null;
        } finally {
            body.close();
        }
    }

    /**
     * 用 FileChannel 复制文件，目标已存在时被覆盖；任何失败都返回 false。
     */
    public static boolean copyFileUsingFileChannels(String source, String dest) {
        File src = new File(source);
        if (!src.isFile()) {
            return false;
        }
        try (FileChannel input = new FileInputStream(src).getChannel();
             FileChannel output = new FileOutputStream(prepareFile(new File(dest))).getChannel()) {
            long size = input.size();
            long position = 0;
            while (position < size) {
                position += output.transferFrom(input, position, size - position);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFileUsingFileChannels: " + source + " -> " + dest, e);
            return false;
        }
    }

    /**
     * 读取整个文件的字节
     */
    public static byte[] read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            copy(in, out);
            return out.toByteArray();
        }
    }

    /**
     * 删除目录及其中所有内容（传入普通文件时删除该文件），全部删除成功返回 true。
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        boolean success = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                success &= deleteRecursively(child);
            }
        }
        return file.delete() && success;
    }

    /**
     * Creates the missing parent folders and removes an existing file, so the caller writes a
     * fresh one.
     */
    private static File prepareFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
