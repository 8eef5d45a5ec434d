/*
 * Shows a non-cancelable progress dialog while an APK downloads, then hands the saved file to a
 * listener. The constructor shows the dialog at once; setUrl starts the download, and its body
 * callback streams the bytes to disk in writeResponseBodyToDisk, posting progress and completion
 * through runOnUiThread. The listener is read at completion, so setListener must be called before
 * the download ends. A download error is shown as a toast and closes the dialog.
 */
package com.cyvitec.lib_common.view.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvitec.lib_common.R;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.quick.BaseQuickDialog;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class UpgradeProgressDialog {

    private Activity context;
    private String url;
    private UpgradeProgressDialogListener listener;

    BaseQuickDialog dialog;
    ProgressBar progressBar;
    TextView progressText;


    public void setListener(UpgradeProgressDialogListener listener) {
        this.listener = listener;
    }


    public UpgradeProgressDialog(Activity context) {
        this.context = context;
        dialog = new BaseQuickDialog(context, R.layout.dialog_upgrade_progress);
        View rootView = dialog.getRootView();
        progressBar = rootView.findViewById(R.id.dialog_download_progress);
        progressText = rootView.findViewById(R.id.dialog_download_message);

        dialog.show();
        // Not cancelable, so only completion or the download error callback closes it.
        dialog.getDialog().setCancelable(false);
    }

    public void setUrl(String url) {
        this.url = url;
        // The boolean from writeResponseBodyToDisk is discarded; a write failure returns false
        // without touching the dialog, and only downloadFile's error callback dismisses it.
        CommonApiUtils.Companion.downloadFile(url, responseBody -> writeResponseBodyToDisk(responseBody), message -> {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.INSTANCE.show(message);
                    dialog.dismiss();
                }
            });
        });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File file = null;
            // API 24 and above write under PathUtil.BASE_FILE, older versions under the external
            // storage root; both use the name ydm.apk, and FileOutputStream truncates any earlier
            // copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                file = new File(PathUtil.BASE_FILE + "/ydm.apk");
            } else {
                file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "ydm.apk");
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                final long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                long thisTime = 0;
                long lastTime = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    // An effectively final copy is needed so the progress Runnable can capture the
                    // current byte count.
                    final long finalFileSizeDownloaded = fileSizeDownloaded;

                    // 每隔500毫秒刷新一次进度
                    thisTime = System.currentTimeMillis();
                    // Limits UI updates to one per 500 ms; lastTime starts at 0, so the first
                    // chunk always updates. The last chunk may go unreported, but the dialog
                    // closes on completion anyway.
                    if (thisTime - lastTime > 500) {
                        lastTime = thisTime;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long mFinalFileSizeDownloaded = finalFileSizeDownloaded;
                                long mFileSize = fileSize;
                                // Example: 2,500,000 of 10,000,000 bytes gives progress 25 and
                                // text "2MB/10MB"; a megabyte here is 1,000,000 bytes and integer
                                // division truncates.
                                int mFinalFileSizeDownloadedM = (int) (mFinalFileSizeDownloaded / 1000000);
                                int mFileSizeM = (int) (mFileSize) / 1000000;
                                progressBar.setProgress((int) ((float) mFinalFileSizeDownloaded / mFileSize * 100));
                                progressText.setText(mFinalFileSizeDownloadedM + "MB" + "/" + mFileSizeM + "MB");
                            }
                        });
                    }
                }

                outputStream.flush();

                // 完成下载
                File apkFile = file;
                // Completion runs on the UI thread: the dialog is dismissed first, then the
                // listener receives the file.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.apkDownloadComplete(apkFile);
                        }
                    }
                });

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Streams are closed in finally; an IOException thrown by close reaches the outer
                // catch, which also returns false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }


    public interface UpgradeProgressDialogListener {
        void apkDownloadComplete(File apk);
    }
}
