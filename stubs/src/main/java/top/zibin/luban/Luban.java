// Stand-in for Luban (top.zibin.luban), written for this project; holds only the members the app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Image compressor. Each source image is decoded with an inSampleSize that brings its longer side
 * down to at most {@link #MAX_SIDE} pixels, turned upright according to its EXIF orientation and
 * written as a JPEG into the target directory. Sources no larger than the ignoreBy size (in KB)
 * are handed back as they are. Work runs on a background thread; the listener is called on the
 * main thread.
 */
public final class Luban {

    private static final int MAX_SIDE = 1280;
    /**
     * Luban itself encodes at quality 60, so files written here come out larger.
     */
    private static final int JPEG_QUALITY = 75;
    private static final String DEFAULT_DIR = "luban_disk_cache";

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban-compress");
        t.setDaemon(true);
        return t;
    });

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            if (list != null) {
                paths.addAll(list);
            }
            return this;
        }

        /** Files whose size is at most this many KB are not compressed. */
        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses every loaded file in the background and reports each result on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            final List<String> sources = new ArrayList<>(paths);
            final File dir = outputDir();
            final long ignoreBytes = ignoreKb * 1024L;

            // onStart runs once per launch, even when no files were loaded. Luban itself posts
            // onStart before each image, and it reports onError when there are no images.
            if (l != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    l.onStart();
                } else {
                    main.post(l::onStart);
                }
            }
            for (final String source : sources) {
                EXECUTOR.execute(() -> {
                    try {
                        final File out = compress(source, dir, ignoreBytes);
                        if (l != null) {
                            main.post(() -> l.onSuccess(out));
                        }
                    } catch (final Throwable e) {
                        if (l != null) {
                            main.post(() -> l.onError(e));
                        }
                    }
                });
            }
        }

        private File outputDir() {
            if (targetDir != null) {
                return new File(targetDir);
            }
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            return new File(base, DEFAULT_DIR);
        }
    }

    private static File compress(String path, File dir, long ignoreBytes) throws IOException {
        if (path == null) {
            throw new IOException("image path is null");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("image file not found: " + path);
        }
        if (source.length() <= ignoreBytes) {
            return source;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a decodable image: " + path);
        }

        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Halves until the longer side is at most 1280 pixels: for 4000 by 3000, 4000/2 = 2000 is
        // too long and 4000/4 = 1000 fits, so the sample is 4. Luban itself chooses inSampleSize
        // from the image's aspect ratio and long-side thresholds, so output sizes differ.
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = decode(source, opts);
        if (bitmap == null) {
            throw new IOException("failed to decode image: " + path);
        }

        int degrees = readRotation(path);
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }

        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            bitmap.recycle();
            throw new IOException("cannot create directory " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + SEQ.incrementAndGet() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                throw new IOException("failed to encode JPEG for " + path);
            }
        } catch (IOException e) {
            out.delete();
            throw e;
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    private static int readRotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
