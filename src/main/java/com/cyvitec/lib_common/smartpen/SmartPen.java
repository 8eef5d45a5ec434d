/*
 * Singleton bridge between the app and a bound smart-pen service. It binds to the service,
 * registers a remote callback, and passes connection events to the BaseActivity on top of
 * Global.activityStack. Incoming dots are built into strokes in onlineStrokeList. The buffer goes
 * to the presenter's saveNote on a note or page change, past 1000 strokes, on saveNote(), or when
 * a pen-down lookup returns. Only one pen-down request runs at a time, tracked by
 * penDownDoingDisposable and isPenDownDoing. The service-backed queries return false or 0, or do
 * nothing, until bindService has connected.
 */
package com.cyvitec.lib_common.smartpen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.study123.service.ISmartPenService;
import com.study123.service.ISmartPenServiceCallback;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.smartpen.contract.SmartPenPresenter;
import com.cyvitec.lib_common.smartpen.contract.SmartpenContract;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.bean.basis_data.SmartPenBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.DotType;
import kr.neolab.sdk.ink.structure.Stroke;

public class SmartPen
    implements SmartpenContract.View {

    /**
     * Lazily created by instance(); the private constructor keeps this the only instance.
     */
    private static SmartPen intance;
    /**
     * Pending presenter request from a pen-down or element code; disposed before a new one starts,
     * so at most one is live.
     */
    private Disposable penDownDoingDisposable;
    private boolean isPenDownDoing; // 是否在行笔事件下，比如 正在或者刚拍照

    /**
     * Created in the constructor and bound back to this view, so presenter results arrive in
     * onGetPenMacAddress and onPenDownResult.
     */
    private SmartpenContract.Presenter smartPenPresenter;

    /**
     * Set in onServiceConnected and nulled in onServiceDisconnected; every service wrapper below
     * checks it for null first.
     */
    private ISmartPenService mService = null;

    /**
     * Strokes written on the current note and page; dots are appended to the last entry, and the
     * buffer is copied before each save and then cleared.
     */
    private Vector<Stroke> onlineStrokeList = new Vector<>();

    /**
     * Remote callback registered with the service once bound; its methods run in the binder
     * callback and read the top activity each time rather than holding one.
     */
    private ISmartPenServiceCallback mSmartPenServiceCallback = new ISmartPenServiceCallback.Stub() {
        @Override
        public void onConnected() throws RemoteException {
            BaseActivity activity = SmartPen.this.getBaseActivity();
            if (activity != null) {
                activity.onPenConnected();
            }
        }

        @Override
        public void onConnectFail() throws RemoteException {
            BaseActivity activity = SmartPen.this.getBaseActivity();
            if (activity != null) {
                activity.onPenConnectedFail();
            }
        }

        @Override
        public void onDisconnected() throws RemoteException {
            BaseActivity activity = SmartPen.this.getBaseActivity();
            if (activity != null) {
                activity.onPenDisConnected();
            }
        }

        @Override
        public void onReceiverDot(Dot dot) throws RemoteException {
            // 落笔且当前没有在处理中时，发起点读请求
            if (DotType.isPenActionDown(dot.dotType)) {
                // The flag stays true until onPenDownResult or saveNote resets it, so further
                // pen-downs during a pending lookup start no new request.
                if (!isPenDownDoing) {
                    if (penDownDoingDisposable != null && !penDownDoingDisposable.isDisposed()) {
                        penDownDoingDisposable.dispose();
                        isPenDownDoing = false;
                    }
                    // The index is that of the last stroke before this pen-down, because the new
                    // stroke is only added further down in this call. For example, with 3 buffered
                    // strokes it passes 2; with an empty buffer it passes -1, and onPenDownResult
                    // then saves nothing.
                    penDownDoingDisposable = smartPenPresenter.onPenDown(dot, onlineStrokeList.size() - 1);
                    isPenDownDoing = true;
                }
            }

            BaseActivity activity = getBaseActivity();
            // An activity that handles raw dots itself takes every dot, and nothing is buffered
            // while it does.
            if (activity != null && activity.isCustomizeReceiveDot()) {
                activity.onReceiveDot(dot);
                return;
            }

            if (DotType.isPenActionDown(dot.dotType)) {
                Logger.d(new Gson().toJson(dot));
                if (onlineStrokeList.size() != 0) {
                    Stroke cacheStroke = onlineStrokeList.get(onlineStrokeList.size() - 1);
                    // The buffer is flushed under the last stroke's ids, so strokes from different
                    // pages are never saved together. It is also flushed once it holds more than
                    // 1000 strokes.
                    if (dot.noteId != cacheStroke.noteId || dot.pageId != cacheStroke.pageId || onlineStrokeList.size() > 1000) { // 换页保存
                        List<Stroke> cacheList = new ArrayList<>(onlineStrokeList);
                        smartPenPresenter.saveNote(cacheList, cacheStroke.pageId, cacheStroke.noteId);
                        // 清除缓存
                        onlineStrokeList.clear();
                    }
                }

                // 默认笔记本和系统页面不做处理
                if (dot.noteId == 0 && (dot.pageId == 0 || dot.pageId == 500)) {
                    return;
                }

                // Each pen-down opens a new stroke carrying the dot's section, owner, note, page
                // and colour; later dots of the same stroke are added to it.
                final Stroke s = new Stroke(dot.sectionId, dot.ownerId, dot.noteId, dot.pageId, dot.color);
                onlineStrokeList.add(s);// 添加
            } else {
                // 默认笔记本和系统页面不做处理
                if (dot.noteId == 0 && (dot.pageId == 0 || dot.pageId == 500)) {
                    return;
                }

                // A move or up dot with no open stroke is dropped.
                if (onlineStrokeList.size() == 0) {
                    return;
                }
                onlineStrokeList.get(onlineStrokeList.size() - 1).add(dot);
            }
        }


        @Override
        public void onReceiverTengElementCode(final int oid, int section, int book, int page, int index) {
            Log.e("腾千里", "onReceiveElementCode: $index");

            // 取消上一次尚未完成的请求
            if (penDownDoingDisposable != null && !penDownDoingDisposable.isDisposed()) {
                penDownDoingDisposable.dispose();
                isPenDownDoing = false;
            }
            // Unlike a pen-down, an element code always cancels any pending request and starts a
            // new one, even while isPenDownDoing is true.
            penDownDoingDisposable = smartPenPresenter.onReceiverTengElementCode(oid, section, book, page, index);
            isPenDownDoing = true;
        }

        @Override
        public void onReceiveOfflineStrokes(List<Stroke> list, int sectionId, int ownerId, int noteId) throws RemoteException {
            // Null or empty offline batches are ignored.
            if (list == null || list.size() == 0) {
                return;
            }
            // 按 noteId_pageId 分组保存
            Map<String, ArrayList<Stroke>> cacheNoteIdPage = new HashMap<>();
            // Groups strokes under a "noteId_pageId" key so each page is saved in its own call.
            // For example, strokes on note 3 page 7 and note 3 page 8 give keys "3_7" and "3_8",
            // and saveNote runs twice.
            for (Stroke stroke : list) {
                String key = stroke.noteId + "_" + stroke.pageId;
                if (cacheNoteIdPage.containsKey(key)) {
                    ArrayList<Stroke> strokes = cacheNoteIdPage.get(key);
                    if (strokes != null) {
                        strokes.add(stroke);
                    }
                } else {
                    cacheNoteIdPage.put(key, new ArrayList<>());
                    Objects.requireNonNull(cacheNoteIdPage.get(key)).add(stroke);
                }
            }

            for (String key : cacheNoteIdPage.keySet()) {
                // The key is split back into its two ints; index 1 is the page and index 0 the
                // note, which matches saveNote's (list, pageId, noteId) order.
                String[] strNoteIdPage = key.split("_");
                if (strNoteIdPage.length == 2) {
                    smartPenPresenter.saveNote(cacheNoteIdPage.get(key), Integer.parseInt(strNoteIdPage[1]),
                        Integer.parseInt(strNoteIdPage[0]));
                }
            }
        }

        @Override
        public void onReceiverPenStatus(String msg) throws RemoteException {
            BaseActivity activity = SmartPen.this.getBaseActivity();
            if (activity != null) {
                activity.onReceiverPenStatus(msg);
            }
        }
    };

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls create a single
     * instance.
     */
    public static SmartPen instance() {
        if (intance == null) {
            synchronized (SmartPen.class) {
                if (intance == null) {
                    intance = new SmartPen();
                }
            }
        }
        return intance;
    }

    private String addressMac;

    /**
     * Loads the address from Hawk under "penMacAddress" when the field is empty, and never returns
     * null; if nothing is stored it returns "".
     */
    public String getAddressMac() {
        if (TextUtils.isEmpty(addressMac)) {
            addressMac = Hawk.get("penMacAddress");
        }
        // A bare 12-character hex string is split into six pairs joined by colons, for example
        // "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF". A string without colons that is shorter than
        // 12 characters throws StringIndexOutOfBoundsException in substring.
        if (!TextUtils.isEmpty(addressMac) && !addressMac.contains(":")) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                stringBuilder.append(addressMac.substring(i * 2, i * 2 + 2));
                if (i != 5) {
                    stringBuilder.append(":");
                }
            }
            addressMac = stringBuilder.toString();
        }
        if (addressMac == null) {
            this.addressMac = "";
        }
        return addressMac;
    }

    /**
     * Applies the same colon normalization as getAddressMac but only updates the field; nothing is
     * written to Hawk.
     */
    public void setAddressMac(String addressMac) {
        if (TextUtils.isEmpty(addressMac)) {
            this.addressMac = "";
            return;
        }
        if (!addressMac.contains(":")) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                stringBuilder.append(addressMac.substring(i * 2, i * 2 + 2));
                if (i != 5) {
                    stringBuilder.append(":");
                }
            }
            this.addressMac = stringBuilder.toString();
        }else{
            this.addressMac = addressMac;
        }
    }

    /**
     * takeView registers this as the presenter's view, which is how async results return to the
     * methods below.
     */
    private SmartPen() {
        smartPenPresenter = new SmartPenPresenter();
        smartPenPresenter.takeView(this);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registering the callback right after the interface is obtained starts pen events
            // flowing; a RemoteException here is only printed, and onResumeSmartPen still runs.
            mService = ISmartPenService.Stub.asInterface(service);
            try {
                mService.registerCallback(mSmartPenServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            BaseActivity activity = SmartPen.this.getBaseActivity();
            if (activity != null) {
                activity.onResumeSmartPen();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the wrappers fall back to false, 0 or no-op until the
            // service reconnects.
            mService = null;
        }
    };

    /**
     * Explicit intent by class name in the app's own package; BIND_AUTO_CREATE starts the service
     * if it is not running. Must use the same connection object that unbindService passes.
     */
    public void bindService(Context context) {
        Intent startIntent = new Intent();
        startIntent.setClassName(context.getPackageName(), "com.cyvitec.lib_smartpen.SmartPenService");
        context.bindService(startIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context) {
        // Android throws IllegalArgumentException if this connection is not currently bound.
        context.unbindService(mServiceConnection);
    }

    @Override
    public void onGetPenMacAddress(String address) {
        // When the presenter supplies no address, the first bonded Bluetooth device whose address
        // starts with the prefix also checked in isHanPen is used instead.
        String resultAddress = address;

        if (TextUtils.isEmpty(address)) {
            // 未获取到MAC时, 自动读取已配对设备的MAC
            BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBtAdapter.isEnabled()) {
                Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

                if (pairedDevices != null) {
                    for (Iterator<BluetoothDevice> it = pairedDevices.iterator(); it.hasNext(); ) {
                        BluetoothDevice device = it.next();
                        if (device.getAddress().startsWith("9C:7B")) { // 汉王笔
                            resultAddress = device.getAddress();
                            break;
                        }
                    }
                }
            }
        }

        // The result is stored raw, even when empty, in both Hawk and the field; the colon
        // formatting is applied later by getAddressMac.
        Hawk.put("penMacAddress", resultAddress);
        addressMac = resultAddress;
    }

    /**
     * Asynchronous; the address arrives later in onGetPenMacAddress.
     */
    public void getPenMacAddress() {
        smartPenPresenter.getPenMacAddress();
    }

    /**
     * 保存笔迹
     */
    public synchronized void saveNote() {
        // The whole buffer is saved under the last stroke's page and note, and any pending
        // pen-down request is cancelled, which also resets isPenDownDoing.
        if (onlineStrokeList.size() > 0) {
            Stroke stroke = onlineStrokeList.get(onlineStrokeList.size() - 1);
            List<Stroke> cacheList = new ArrayList<>(onlineStrokeList);
            smartPenPresenter.saveNote(cacheList, stroke.pageId, stroke.noteId);
            // 清除缓存
            onlineStrokeList.clear();

            if (penDownDoingDisposable != null && !penDownDoingDisposable.isDisposed()) {
                penDownDoingDisposable.dispose();
                isPenDownDoing = false;
            }
        }
    }

    /**
     * 后台点名结果返回
     *
     * @param bean 参数实体
     */
    @Override
    public void onPenDownResult(final SmartPenBean bean, final int index) {
        // A missing bean or an empty action means no region was found for the tap; the buffer is
        // kept and only the flag is reset below.
        if (bean == null || TextUtils.isEmpty(bean.getAction())) {
            Logger.d("无拉框文件");
        } else {
            Logger.d(bean);
            String phase = Global.Companion.getSelectSection().sectionCode;
            // A result for a different school phase than the selected section is rejected with a
            // toast; the strokes stay buffered.
            if (!phase.equals(bean.getPhase())) {
                String eduName = Global.Companion.getSelectSection().sectionName;
                ToastUtils.INSTANCE.show("当前学段是" + eduName + ",请在" + eduName + "对应的教材上操作");
                isPenDownDoing = false;
                return;
            }

            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.onPenDownResult(bean);
            }
            // Saves the strokes up to index (those written before the pen-down), then clears the
            // whole buffer. For example, index 2 with 5 strokes saves strokes 0, 1 and 2.
            if (onlineStrokeList.size() > index) {
                List<Stroke> cacheList = new ArrayList<>();
                for (int i = 0; i <= index; i++) {
                    cacheList.add(onlineStrokeList.get(i));
                }
                if (!cacheList.isEmpty()) {
                    // 保存
                    Stroke stroke = cacheList.get(cacheList.size() - 1);
                    smartPenPresenter.saveNote(cacheList, stroke.pageId, stroke.noteId);
                }
            }
            onlineStrokeList.clear();
        }
        // Reached on the empty-result and success paths, so the next pen-down can start a new
        // lookup.
        isPenDownDoing = false;
    }

    public boolean isPaired() throws RemoteException {
        if (mService != null) {
            // Passes the normalized address from getAddressMac; returns false while the service is
            // unbound.
            return mService.isPenPaired(getAddressMac());
        }
        return false;
    }

    public boolean isPenConnectFail() throws RemoteException {
        if (mService != null) {
            return mService.isPenConnectFail();
        }
        return false;
    }

    public void scan() throws RemoteException {
        if (mService != null) {
            mService.scan(getAddressMac());
        }
    }

    public boolean isConnected() throws RemoteException {
        if (mService != null) {
            return mService.isPenConnected();
        }
        return false;
    }

    public void connect() throws RemoteException {
        if (mService != null) {
            mService.connectTo(getAddressMac());
        }
    }

    public int getBattery() throws RemoteException {
        if (mService != null) {
            // Caps the reported level at 100, so a reading of 105 gives 100; gives 0 while
            // unbound.
            return Math.min(mService.getBattery(), 100);
        }
        return 0;
    }

    private BaseActivity getBaseActivity() {
        if (!Global.activityStack.empty()) {
            // The top activity is the last element of Global.activityStack; null is returned when
            // the stack is empty or the top is not a BaseActivity.
            Activity activity = Global.activityStack.get(Global.activityStack.size() - 1);
            if (activity instanceof BaseActivity) {
                return (BaseActivity) activity;
            }
        }
        return null;
    }

    boolean isHanPen() {
        boolean result;
        String penMacAddress = getAddressMac();

        // Uppercases first so the prefix match ignores case, and accepts both the colon and the
        // bare form of the address.
        result = penMacAddress.toUpperCase(Locale.getDefault()).startsWith("9C:7B")
            || penMacAddress.toUpperCase(Locale.getDefault()).startsWith("9C7B");

        return result;
    }
}
