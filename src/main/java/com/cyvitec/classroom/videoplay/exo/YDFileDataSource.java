/*
 * Reads a local file through RandomAccessFile for ExoPlayer, and passes each chunk it reads to
 * VideoExoHelper.decodeReadBuffer along with that chunk's absolute file offset. open seeks to the
 * requested position and works out how many bytes the spec allows. read serves at most that many
 * and advances both the remaining count and the offset. close releases the file and reports the
 * end of the transfer. Calls are expected in the order open, any number of reads, close.
 */
package com.cyvitec.classroom.videoplay.exo;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.cyvitec.lib_common.VideoExoHelper;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A {@link DataSource} for reading local files.
 */

public final class YDFileDataSource extends BaseDataSource {
    /**
     * Thrown when IOException is encountered during local file read operation.
     */
    public static final class YDDataSourceException extends IOException {

        public YDDataSourceException(IOException cause) {
            super(cause);
        }

    }

    private RandomAccessFile file;
    private Uri uri;
    private long bytesRemaining;
    /**
     * Set only after open succeeds, so close reports transferEnded only for a transfer that
     * transferStarted announced.
     */
    private boolean opened;
    private long readPosition;

    public YDFileDataSource() {
        // false marks this source as not network-backed for transfer listeners.
        super(false);
    }

    @Override
    public long open(DataSpec dataSpec) throws YDDataSourceException {
        try {
            uri = dataSpec.uri;
            file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            file.seek(dataSpec.position);
            // The absolute file offset of the next byte; it starts at the requested position.
            readPosition = dataSpec.position;
            // An unset length means "to end of file": a 1000-byte file opened at position 200
            // gives 800, while a position past the end gives a negative count, rejected just below
            // as EOF.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? file.length() - dataSpec.position
                    : dataSpec.length;

            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            throw new YDDataSourceException(e);
        }

        opened = true;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public int read(byte[] readBuffer, int offset, int readLength) throws YDDataSourceException {
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead = 0;
        try {
            // The cast cannot overflow because the minimum never exceeds readLength, an int.
            bytesRead = file.read(readBuffer, offset, (int) Math.min(bytesRemaining, readLength));
            // readPosition is still the file offset of this chunk's first byte here, which is why
            // it is advanced only after the call.
            VideoExoHelper.decodeReadBuffer(readBuffer, offset, bytesRead, readPosition);
        } catch (IOException e) {
            throw new YDDataSourceException(e);
        }

        // Only a positive count moves the counters, so an end-of-file result of -1 leaves them
        // unchanged.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            readPosition += bytesRead;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws YDDataSourceException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new YDDataSourceException(e);
        } finally {
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}
