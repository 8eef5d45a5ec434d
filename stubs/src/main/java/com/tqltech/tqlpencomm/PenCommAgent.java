// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tqltech.tqlpencomm.bean.Dot;
import com.tqltech.tqlpencomm.bean.ElementCode;
import com.tqltech.tqlpencomm.listener.TQLPenSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Talks to one TQL BLE pen. Scanning uses Android's Bluetooth LE scanner (see BLEScanner).
 * connect() opens a GATT link with BluetoothDevice.connectGatt: the link's state changes give
 * onConnected / onConnectFailed / onDisconnected. The pen's data (dots, element codes, battery,
 * offline memory) is played by a driver (a test or start-up code) through the driver methods at the
 * end of this class, and reaches the registered TQLPenSignal synchronously on the calling thread.
 * A driver can also accept a pending connect with penConnected() when no GATT event will come.
 */
public class PenCommAgent {

    private static final String TAG = "PenCommAgent(stand-in)";

    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private static PenCommAgent instance;

    private Context context;
    private final BLEScanner scanner = new BLEScanner();
    private TQLPenSignal listener;
    private boolean showLog = true;

    private volatile int state = STATE_IDLE;
    private volatile String address;
    private BluetoothGatt gatt;
    private BluetoothGattCallback gattCallback;

    // The simulated pen's state, set by the driver.
    private Integer battery;
    private boolean charging;
    private final List<Dot> offlineMemory = new ArrayList<>();

    private PenCommAgent(Context context) {
        this.context = context;
    }

    /** The single agent; a non-null context given later replaces the stored one (e.g. a new Application). */
    public static synchronized PenCommAgent GetInstance(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        Context use = app != null ? app : context;
        if (instance == null) {
            instance = new PenCommAgent(use);
        } else if (use != null) {
            instance.context = use;
        }
        return instance;
    }

    /** True when the device has a Bluetooth adapter. */
    public boolean isSupportBluetooth() {
        return adapter() != null;
    }

    /** True when the device declares Bluetooth LE (PackageManager.FEATURE_BLUETOOTH_LE). */
    public boolean isSupportBLE() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Scans for BLE devices for timeoutMs and reports each advertisement to the listener; the end of
     * the scan (or a scan that cannot run) is reported through onScanFailed.
     */
    public void FindAllDevices(long timeoutMs, BLEScanner.OnBLEScanListener listener) {
        scanner.start(adapter(), timeoutMs, listener);
    }

    /** Stops a running FindAllDevices scan; the listener gets no further callback. */
    public void stopFindAllDevices() {
        scanner.stop();
    }

    /** Turns this stand-in's log output on or off. */
    public void isShowLog(boolean show) {
        this.showLog = show;
    }

    public void setTQLPenSignalListener(TQLPenSignal listener) {
        this.listener = listener;
    }

    /**
     * Opens a GATT link to the pen with this address. Returns false and reports onConnectFailed when
     * Bluetooth is missing or off, the address is invalid, or Android refuses (no permission).
     */
    public boolean connect(String mac) {
        String addr = mac == null ? null : mac.trim().toUpperCase(Locale.US);
        if (state != STATE_IDLE) {
            if (addr != null && addr.equals(address)) {
                return true;
            }
            disconnect();
        }
        BluetoothAdapter adapter = adapter();
        BluetoothGattCallback cb = newGattCallback();
        try {
            if (addr == null || adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(addr)) {
                failConnect();
                return false;
            }
            BluetoothDevice device = adapter.getRemoteDevice(addr);
            address = addr;
            state = STATE_CONNECTING;
            gattCallback = cb;
            log("connect " + addr);
            BluetoothGatt g = device.connectGatt(context, false, cb);
            if (gattCallback == cb) {
                gatt = g;
            } else if (g != null) {
                g.close(); // the attempt already ended inside connectGatt
            }
        } catch (RuntimeException e) { // SecurityException without Bluetooth permission
            log("connect failed: " + e);
            closeGatt();
            failConnect();
            return false;
        }
        return true;
    }

    /** Closes the link; a connected pen reports onDisconnected. */
    public void disconnect() {
        int old = state;
        state = STATE_IDLE;
        address = null;
        closeGatt();
        if (old == STATE_CONNECTED) {
            log("disconnected");
            TQLPenSignal l = listener;
            if (l != null) {
                l.onDisconnected();
            }
        }
    }

    /** A connected pen answers onReceivePenBattery once the driver has given it a battery level. */
    public void getPenPowerStatus() {
        TQLPenSignal l = listener;
        if (state == STATE_CONNECTED && l != null && battery != null) {
            l.onReceivePenBattery(battery, charging);
        }
    }

    /** A connected pen answers onOfflineDataList with the number of offline dots it holds. */
    public void getPenOfflineDataList() {
        TQLPenSignal l = listener;
        if (state == STATE_CONNECTED && l != null) {
            int count;
            synchronized (offlineMemory) {
                count = offlineMemory.size();
            }
            l.onOfflineDataList(count);
        }
    }

    /**
     * start = true: onStartOfflineDownload, each stored dot through onReceiveOfflineStrokes with
     * onReceiveOfflineProgress, then onFinishedOfflineDownload(true). The pen keeps the data until
     * RemoveOfflineData. start = false: onStopOfflineDownload(true).
     */
    public void ReqOfflineDataTransfer(boolean start) {
        TQLPenSignal l = listener;
        if (l == null) {
            return;
        }
        if (!start) {
            l.onStopOfflineDownload(state == STATE_CONNECTED);
            return;
        }
        if (state != STATE_CONNECTED) {
            l.onStartOfflineDownload(false);
            return;
        }
        List<Dot> dots;
        synchronized (offlineMemory) {
            dots = new ArrayList<>(offlineMemory);
        }
        l.onStartOfflineDownload(true);
        int lastPercent = -1;
        for (int i = 0; i < dots.size(); i++) {
            l.onReceiveOfflineStrokes(dots.get(i));
            int percent = (i + 1) * 100 / dots.size();
            if (percent != lastPercent) {
                lastPercent = percent;
                l.onReceiveOfflineProgress(percent);
            }
        }
        l.onFinishedOfflineDownload(true);
    }

    /** The pen deletes its offline data and answers onPenDeleteOfflineDataResponse. */
    public void RemoveOfflineData() {
        boolean ok = state == STATE_CONNECTED;
        if (ok) {
            synchronized (offlineMemory) {
                offlineMemory.clear();
            }
        }
        TQLPenSignal l = listener;
        if (l != null) {
            l.onPenDeleteOfflineDataResponse(ok);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Driver entry points: what the physical pen would do.
    // ---------------------------------------------------------------------------------------

    /** The pen accepts the pending connect(): onConnected. Returns false when none is pending. */
    public boolean penConnected() {
        if (state != STATE_CONNECTING) {
            return false;
        }
        state = STATE_CONNECTED;
        log("connected " + address);
        TQLPenSignal l = listener;
        if (l != null) {
            l.onConnected();
        }
        return true;
    }

    /** The pen goes out of range or is switched off: onDisconnected when it was connected. */
    public void penDisconnected() {
        if (state == STATE_CONNECTED) {
            disconnect();
        }
    }

    /** A live dot written with the connected pen. Returns false (dropped) when no pen is connected. */
    public boolean deliverDot(Dot dot) {
        TQLPenSignal l = listener;
        if (state != STATE_CONNECTED || l == null || dot == null) {
            return false;
        }
        l.onReceiveDot(dot);
        return true;
    }

    /** An element code the connected pen read. Returns false (dropped) when no pen is connected. */
    public boolean deliverElementCode(ElementCode code) {
        TQLPenSignal l = listener;
        if (state != STATE_CONNECTED || l == null || code == null) {
            return false;
        }
        l.onReceiveElementCode(code, System.currentTimeMillis());
        return true;
    }

    /** Sets the pen's battery level (percent) and charging state and, when connected, reports it. */
    public void setPenBattery(int percent, boolean isCharging) {
        battery = percent;
        charging = isCharging;
        getPenPowerStatus();
    }

    /** Dots written while no app was connected (a stroke starts with PEN_DOWN); kept until RemoveOfflineData. */
    public void storeOfflineDots(Dot... dots) {
        if (dots == null) {
            return;
        }
        synchronized (offlineMemory) {
            for (Dot d : dots) {
                if (d != null) {
                    offlineMemory.add(d);
                }
            }
        }
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /** The offline dots the pen still holds (a copy). */
    public List<Dot> getOfflineDots() {
        synchronized (offlineMemory) {
            return new ArrayList<>(offlineMemory);
        }
    }

    // ---------------------------------------------------------------------------------------

    private BluetoothAdapter adapter() {
        if (context != null) {
            BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bm != null) {
                return bm.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    private BluetoothGattCallback newGattCallback() {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (gattCallback != this) {
                    return; // an old link
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (gatt == null) {
                        gatt = g;
                    }
                    penConnected();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    int old = state;
                    if (gatt == null && g != null) {
                        gatt = g;
                    }
                    if (old == STATE_CONNECTED) {
                        disconnect();
                    } else if (old == STATE_CONNECTING) {
                        state = STATE_IDLE;
                        address = null;
                        closeGatt();
                        failConnect();
                    }
                }
            }
        };
    }

    private void failConnect() {
        state = STATE_IDLE;
        address = null;
        log("connect failed");
        TQLPenSignal l = listener;
        if (l != null) {
            l.onConnectFailed();
        }
    }

    private void closeGatt() {
        BluetoothGatt g = gatt;
        gatt = null;
        gattCallback = null;
        if (g != null) {
            try {
                g.disconnect();
                g.close();
            } catch (RuntimeException e) {
                log("close: " + e);
            }
        }
    }

    private void log(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }
}
