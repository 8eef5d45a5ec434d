/*
 * Wraps a base DataSource and, on each open, picks either a lazily created YDFileDataSource or the
 * base source from the URI scheme. read, getUri, getResponseHeaders and close then go to whichever
 * source was picked. Transfer listeners go to the base source at once and are also kept, so the
 * file source receives all of them when it is created later. close clears the pick, so each open
 * decides again.
 */
package com.cyvitec.classroom.videoplay.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A {@link DataSource} that reads local files (no scheme, or file:) with {@link YDFileDataSource}
 * and everything else with the base source.
 */
public final class DispatcherDataSource implements DataSource {

    private final DataSource baseDataSource;
    /**
     * Kept only so that a file source created after listeners were added still gets all of them.
     */
    private final List<TransferListener> transferListeners = new ArrayList<>();
    @Nullable
    private YDFileDataSource fileDataSource;
    @Nullable
    private DataSource dataSource;

    public DispatcherDataSource(Context context, DataSource baseDataSource) {
        this.baseDataSource = baseDataSource;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        baseDataSource.addTransferListener(transferListener);
        transferListeners.add(transferListener);
        if (fileDataSource != null) {
            fileDataSource.addTransferListener(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
            dataSource = getFileDataSource();
        } else {
            dataSource = baseDataSource;
        }
        return dataSource.open(dataSpec);
    }

    private YDFileDataSource getFileDataSource() {
        if (fileDataSource == null) {
            fileDataSource = new YDFileDataSource();
            for (TransferListener listener : transferListeners) {
                fileDataSource.addTransferListener(listener);
            }
        }
        return fileDataSource;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Before open, or after close, read returns 0 and getUri returns null.
        return dataSource == null ? 0 : dataSource.read(buffer, offset, readLength);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return dataSource == null ? null : dataSource.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return dataSource == null ? Collections.emptyMap() : dataSource.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        if (dataSource != null) {
            try {
                dataSource.close();
            } finally {
                // Cleared in finally, so even a failing close leaves no source selected.
                dataSource = null;
            }
        }
    }
}
