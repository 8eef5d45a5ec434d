// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.Stroke;
import kr.neolab.sdk.pen.penmsg.IOfflineDataListener;
import kr.neolab.sdk.pen.penmsg.IPenDotListener;
import kr.neolab.sdk.pen.penmsg.IPenMsgListener;
import kr.neolab.sdk.pen.penmsg.PenMsg;

/**
 * Controls one NeoLAB pen. The pen itself is played by a driver (a test or start-up code) through
 * the "driver" methods at the end of this class; everything the pen sends is passed to the
 * listeners the app registered, synchronously on the calling thread.
 *
 * Connection flow: connect(mac) checks Bluetooth (adapter present and enabled, valid address) and
 * waits for the pen; the driver's completeConnection() answers. If the pen has a password
 * (setPenPassword) message 81 is sent and inputPassword decides: right password gives 2 then 5,
 * a wrong one gives 3. Without a password the pen answers 2 then 5 at once.
 *
 * Offline data: strokes the driver stored in the pen (storeOfflineStrokes) are listed by
 * reqOfflineDataList (message 48) and sent by reqOfflineData. With protocol version 1 they are
 * written as a file that OfflineFileParser reads; with any other version they go to the
 * IOfflineDataListener. Either way message 51 follows and the pen forgets the sent strokes.
 */
public class PenCtrl {

    private static final String TAG = "PenCtrl(stand-in)";

    private static final int MSG_CONNECTION_SUCCESS = 2;
    private static final int MSG_CONNECTION_FAILURE = 3;
    private static final int MSG_DISCONNECTED = 4;
    private static final int MSG_AUTHORIZED = 5;
    private static final int MSG_PEN_STATUS = 17;
    private static final int MSG_OFFLINE_NOTE_LIST = 48;
    private static final int MSG_OFFLINE_SEND_SUCCESS = 51;
    private static final int MSG_PASSWORD_REQUEST = 81;

    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_WAIT_PASSWORD = 2;
    private static final int STATE_CONNECTED = 3;

    private static PenCtrl instance;

    private Context context;
    private IPenMsgListener msgListener;
    private IPenDotListener dotListener;
    private IOfflineDataListener offlineListener;
    private boolean started;
    private boolean allowOfflineData = true;
    private boolean usingNoteAll;
    private BroadcastReceiver aclReceiver;

    private volatile int state = STATE_IDLE;
    private volatile String macAddress;

    // The simulated pen's own settings and memory, set by the driver.
    private String penPassword;
    private int protocolVersion = 2;
    private JSONObject penStatus;
    private final List<Stroke> offlineMemory = new ArrayList<>();

    private PenCtrl() {
    }

    public static synchronized PenCtrl getInstance() {
        if (instance == null) {
            instance = new PenCtrl();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public void setListener(IPenMsgListener listener) {
        this.msgListener = listener;
    }

    public void setDotListener(IPenDotListener listener) {
        this.dotListener = listener;
    }

    public void setOffLineDataListener(IOfflineDataListener listener) {
        this.offlineListener = listener;
    }

    /** When false the pen keeps its offline strokes and reports an empty note list. */
    public void setAllowOfflineData(boolean allow) {
        this.allowOfflineData = allow;
    }

    /** Makes the controller ready for connect(); call after setContext and the listeners. */
    public void startup() {
        started = true;
    }

    /** Watches Android's ACL-disconnected broadcast: losing the pen's link ends the connection (message 4). */
    public void registerBroadcastBTDuplicate() {
        if (context == null || aclReceiver != null) {
            return;
        }
        aclReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String mac = macAddress;
                if (device != null && mac != null && mac.equalsIgnoreCase(device.getAddress())) {
                    penDisconnected();
                }
            }
        };
        context.registerReceiver(aclReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
    }

    public void unregisterBroadcastBTDuplicate() {
        if (context != null && aclReceiver != null) {
            try {
                context.unregisterReceiver(aclReceiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        aclReceiver = null;
    }

    /**
     * Starts connecting to the pen at this Bluetooth address. Fails at once (message 3) when the
     * controller is not started, Bluetooth is missing or off, or the address is not valid.
     */
    public void connect(String mac) {
        String address = mac == null ? null : mac.trim().toUpperCase(Locale.US);
        if (state != STATE_IDLE) {
            if (address != null && address.equals(macAddress)) {
                return; // already connecting or connected to this pen
            }
            sendMessage(MSG_CONNECTION_FAILURE, null);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean usable;
        try {
            usable = started && address != null && adapter != null && adapter.isEnabled()
                    && BluetoothAdapter.checkBluetoothAddress(address)
                    && adapter.getRemoteDevice(address) != null;
        } catch (RuntimeException e) { // SecurityException without Bluetooth permission, bad address
            Log.w(TAG, "connect: " + e);
            usable = false;
        }
        if (!usable) {
            sendMessage(MSG_CONNECTION_FAILURE, null);
            return;
        }
        macAddress = address;
        state = STATE_CONNECTING;
    }

    /** Ends the connection; a connected pen reports message 4, a pending connect is dropped. */
    public void disconnect() {
        int old = state;
        state = STATE_IDLE;
        macAddress = null;
        if (old == STATE_CONNECTED) {
            sendMessage(MSG_DISCONNECTED, null);
        }
    }

    /** Answers the pen's password request (message 81). */
    public void inputPassword(String password) {
        if (state != STATE_WAIT_PASSWORD) {
            return;
        }
        if (penPassword == null || penPassword.equals(password)) {
            authorize();
        } else {
            state = STATE_IDLE;
            macAddress = null;
            sendMessage(MSG_CONNECTION_FAILURE, null);
        }
    }

    /** A connected pen answers with message 17 carrying its status JSON, once the driver has set one. */
    public void reqPenStatus() {
        if (state != STATE_CONNECTED || penStatus == null) {
            return;
        }
        sendMessage(MSG_PEN_STATUS, penStatus.toString());
    }

    /** A connected pen answers with message 48: JSON array of {section_id, owner_id, note_id} it holds. */
    public void reqOfflineDataList() {
        if (state != STATE_CONNECTED) {
            return;
        }
        JSONArray list = new JSONArray();
        if (allowOfflineData) {
            List<String> seen = new ArrayList<>();
            synchronized (offlineMemory) {
                for (Stroke s : offlineMemory) {
                    String key = s.sectionId + "_" + s.ownerId + "_" + s.noteId;
                    if (seen.contains(key)) {
                        continue;
                    }
                    seen.add(key);
                    try {
                        list.put(noteJson(s.sectionId, s.ownerId, s.noteId));
                    } catch (JSONException e) {
                        Log.w(TAG, "reqOfflineDataList: " + e);
                    }
                }
            }
        }
        sendMessage(MSG_OFFLINE_NOTE_LIST, list.toString());
    }

    /** Tells the pen to use all notes. The stand-in pen records it; it does not filter anything. */
    public void reqAddUsingNoteAll() {
        usingNoteAll = true;
    }

    /**
     * Sends the stored offline strokes of one note (see class comment), then message 51, and removes
     * them from the pen. Nothing happens when the pen holds none for this note.
     */
    public void reqOfflineData(int sectionId, int ownerId, int noteId) {
        if (state != STATE_CONNECTED || !allowOfflineData) {
            return;
        }
        List<Stroke> found = new ArrayList<>();
        synchronized (offlineMemory) {
            for (Stroke s : offlineMemory) {
                if (s.sectionId == sectionId && s.ownerId == ownerId && s.noteId == noteId) {
                    found.add(s);
                }
            }
        }
        if (found.isEmpty()) {
            return;
        }
        if (protocolVersion == 1) {
            try {
                writeOfflineFile(sectionId, ownerId, noteId, found);
            } catch (IOException e) {
                Log.w(TAG, "reqOfflineData: could not write offline file: " + e);
                return;
            }
        } else if (offlineListener != null) {
            offlineListener.onReceiveOfflineStrokes(found.toArray(new Stroke[0]), sectionId, ownerId, noteId);
        }
        synchronized (offlineMemory) {
            Iterator<Stroke> it = offlineMemory.iterator();
            while (it.hasNext()) {
                if (found.contains(it.next())) {
                    it.remove();
                }
            }
        }
        String content = null;
        try {
            content = noteJson(sectionId, ownerId, noteId).toString();
        } catch (JSONException e) {
            Log.w(TAG, "reqOfflineData: " + e);
        }
        sendMessage(MSG_OFFLINE_SEND_SUCCESS, content);
    }

    /** 1 = offline data arrives as files (OfflineFileParser); 2 (default) = through IOfflineDataListener. */
    public int getProtocolVersion() {
        return protocolVersion;
    }

    /** Folder where protocol-1 offline files are written: files/neo_offline, or null before setContext. */
    public File getOfflineDataDir() {
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "neo_offline");
    }

    // ---------------------------------------------------------------------------------------
    // Driver entry points: what the physical pen would do.
    // ---------------------------------------------------------------------------------------

    /** The pen accepts the pending connect(). Returns false when no connect is pending. */
    public boolean completeConnection() {
        if (state != STATE_CONNECTING) {
            return false;
        }
        if (penPassword != null) {
            state = STATE_WAIT_PASSWORD;
            sendMessage(MSG_PASSWORD_REQUEST, null);
        } else {
            authorize();
        }
        return true;
    }

    /** The pen goes out of range or is switched off: message 4 when it was connected. */
    public void penDisconnected() {
        if (state == STATE_CONNECTED) {
            disconnect();
        }
    }

    /** The pen's password; null (default) means the pen asks for none. */
    public void setPenPassword(String password) {
        this.penPassword = password;
    }

    public void setProtocolVersion(int version) {
        this.protocolVersion = version;
    }

    /** The status the pen reports for reqPenStatus (the app reads key "battery"); null = no answer. */
    public void setPenStatus(JSONObject status) {
        this.penStatus = status;
    }

    /** Strokes written while no app was connected; kept in the pen until sent by reqOfflineData. */
    public void storeOfflineStrokes(Stroke... strokes) {
        if (strokes == null) {
            return;
        }
        synchronized (offlineMemory) {
            for (Stroke s : strokes) {
                if (s != null) {
                    offlineMemory.add(s);
                }
            }
        }
    }

    /** A live dot written with the connected pen. Returns false (dropped) when no pen is connected. */
    public boolean deliverDot(Dot dot) {
        if (state != STATE_CONNECTED || dot == null) {
            return false;
        }
        IPenDotListener l = dotListener;
        if (l != null) {
            l.onReceiveDot(dot);
        }
        return l != null;
    }

    /** Passes any pen message to the registered message listener as it is. */
    public void deliverMessage(PenMsg msg) {
        IPenMsgListener l = msgListener;
        if (l != null && msg != null) {
            l.onReceiveMessage(msg);
        }
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    // ---------------------------------------------------------------------------------------

    private void authorize() {
        state = STATE_CONNECTED;
        sendMessage(MSG_CONNECTION_SUCCESS, null);
        if (state == STATE_CONNECTED) {
            sendMessage(MSG_AUTHORIZED, null);
        }
    }

    private void sendMessage(int type, String content) {
        deliverMessage(new PenMsg(type, content));
    }

    private static JSONObject noteJson(int sectionId, int ownerId, int noteId) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("section_id", sectionId);
        jo.put("owner_id", ownerId);
        jo.put("note_id", noteId);
        return jo;
    }

    /** Writes the strokes in the text format described in OfflineFileParser. */
    private void writeOfflineFile(int sectionId, int ownerId, int noteId, List<Stroke> strokes) throws IOException {
        File dir = getOfflineDataDir();
        if (dir == null) {
            throw new IOException("no context set");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        int seq = 1;
        File file;
        do {
            file = new File(dir, sectionId + "_" + ownerId + "_" + noteId + "_" + seq);
            seq++;
        } while (file.exists());
        BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8")));
        try {
            for (Stroke s : strokes) {
                w.write("S " + s.sectionId + " " + s.ownerId + " " + s.noteId + " " + s.pageId + " " + s.color);
                w.newLine();
                for (Dot d : s.getDots()) {
                    w.write("D " + d.x + " " + d.y + " " + d.pressure + " " + d.dotType + " " + d.timestamp + " " + d.color);
                    w.newLine();
                }
            }
        } finally {
            w.close();
        }
    }
}
