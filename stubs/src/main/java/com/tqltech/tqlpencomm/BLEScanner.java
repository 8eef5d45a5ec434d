// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Timed Bluetooth LE scan used by PenCommAgent.FindAllDevices. Every advertisement seen is
 * reported to the listener (device, rssi, raw scan record; an empty array when there is none).
 * When the time is up the scan stops and onScanFailed reports the end; a scan that cannot start
 * (no adapter, Bluetooth off, no LE scanner, no permission) or that Android aborts reports
 * onScanFailed at once. stop() ends a scan without any callback.
 */
public class BLEScanner {

    public interface OnBLEScanListener {
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onScanFailed(BLEException exception);
    }

    private static final String TAG = "BLEScanner(stand-in)";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private OnBLEScanListener listener;
    private ScanCallback scanCallback;
    private BluetoothAdapter.LeScanCallback leScanCallback;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish(new BLEException("scan finished: time is up"));
        }
    };

    BLEScanner() {
    }

    @SuppressWarnings("deprecation")
    void start(BluetoothAdapter btAdapter, long timeoutMs, OnBLEScanListener l) {
        stop();
        this.adapter = btAdapter;
        this.listener = l;
        if (btAdapter == null) {
            finish(new BLEException("Bluetooth is not supported"));
            return;
        }
        try {
            if (!btAdapter.isEnabled()) {
                finish(new BLEException("Bluetooth is off"));
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner scanner = btAdapter.getBluetoothLeScanner();
                if (scanner == null) {
                    finish(new BLEException("no Bluetooth LE scanner"));
                    return;
                }
                final ScanCallback cb = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        if (scanCallback == this && result != null) {
                            ScanRecord record = result.getScanRecord();
                            report(result.getDevice(), result.getRssi(), record == null ? null : record.getBytes());
                        }
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        if (results != null) {
                            for (ScanResult r : results) {
                                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
                            }
                        }
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        if (scanCallback == this) {
                            finish(new BLEException("scan failed, error " + errorCode));
                        }
                    }
                };
                scanCallback = cb;
                scanner.startScan(cb);
            } else {
                final BluetoothAdapter.LeScanCallback cb = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        if (leScanCallback == this) {
                            report(device, rssi, scanRecord);
                        }
                    }
                };
                leScanCallback = cb;
                if (!btAdapter.startLeScan(cb)) {
                    finish(new BLEException("scan could not start"));
                    return;
                }
            }
        } catch (SecurityException e) {
            finish(new BLEException("no Bluetooth permission: " + e.getMessage()));
            return;
        }
        handler.postDelayed(timeout, timeoutMs);
    }

    /** Stops the scan (if any) without reporting to the listener. */
    @SuppressWarnings("deprecation")
    void stop() {
        handler.removeCallbacks(timeout);
        BluetoothAdapter a = adapter;
        try {
            if (scanCallback != null && a != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner scanner = a.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(scanCallback);
                }
            }
            if (leScanCallback != null && a != null) {
                a.stopLeScan(leScanCallback);
            }
        } catch (RuntimeException e) { // SecurityException, adapter turned off
            Log.w(TAG, "stop: " + e);
        }
        scanCallback = null;
        leScanCallback = null;
        listener = null;
    }

    private void finish(BLEException e) {
        OnBLEScanListener l = listener;
        stop();
        if (l != null) {
            l.onScanFailed(e);
        }
    }

    private void report(BluetoothDevice device, int rssi, byte[] scanRecord) {
        OnBLEScanListener l = listener;
        if (l != null && device != null) {
            l.onScanResult(device, rssi, scanRecord == null ? new byte[0] : scanRecord);
        }
    }
}
