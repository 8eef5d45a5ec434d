/*
 * Turns pen strokes into a JSON dot file and back into bitmaps, and scans Bluetooth LE for pens.
 * saveDotFile copies each Stroke's x, y and pressure into UploadStroke and UpLoadDot objects,
 * appends them to an UploadPenFile and writes it with Gson through saveFileAbsPath.
 * bitmapByUploadFile rebuilds Stroke objects from such a file and passes them to bitmapByStrokes,
 * which sizes the canvas by page kind (noteId 0 or not) and draws with Renderer. searchMac gathers
 * matching pen addresses, and setMac stores the address that the no-argument isHanPen checks.
 */
package com.cyvitec.lib_smartpen.util;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tqltech.tqlpencomm.BLEException;
import com.tqltech.tqlpencomm.BLEScanner;
import com.tqltech.tqlpencomm.util.BLEByteUtil;
import com.cyvitec.lib_smartpen.view.Renderer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.Stroke;

public class SmartPenUtils {
    public static int DotTextBookWidth = 91;
    public static int DotTextBookHeight = 128;
    public static int DotNoteBookWidth = 76;
    public static int DotNoteBookHeight = 107;
    public static float DotPenScale = 6.72043f;

    public static int TextBookPageWidth = 1021;
    public static int TextBookPageHeight = 1432;

    public static int NoteBookPageWidth = 860;
    public static int NoteBookPageHeight = 1021;

    /**
     * Returns "" and writes nothing when penFile is null or strokes is null or empty. Otherwise
     * the new strokes are appended to any already on penFile, so calling twice with the same
     * penFile writes a second file that holds both batches.
     */
    public static String saveDotFile(String filePath, UploadPenFile penFile, List<Stroke> strokes) {
        if ((penFile != null) && (strokes != null) && (strokes.size() != 0)) {
            Gson gson = new Gson();
            List<UploadStroke> uploadStrokes = new ArrayList<>();
            for (Stroke stroke : strokes) {
                UploadStroke uploadStroke = new UploadStroke();
                List<UpLoadDot> dots = new ArrayList<>();
                // Only x, y and pressure survive; timestamps and the other Dot fields are dropped
                // from the file.
                for(Dot dot : stroke.getDots()) {
                    UpLoadDot upLoadDot = new UpLoadDot();
                    upLoadDot.setX(dot.x);
                    upLoadDot.setY(dot.y);
                    upLoadDot.setPressure(dot.pressure);
                    dots.add(upLoadDot);
                }
                uploadStroke.setDots(dots);
                uploadStrokes.add(uploadStroke);
            }
            if (penFile.getStrokes() == null) {
                penFile.setStrokes(uploadStrokes);
            } else {
                penFile.getStrokes().addAll(uploadStrokes);
            }
            // E.g. "/sdcard/app" gives "/sdcard/app/dot/offline_<noteId>_<pageId>_<millis>.txt"; the
            // page's ids keep the files of pages saved in the same millisecond apart.
            String fileName = "offline_" + penFile.getNoteId() + "_" + penFile.getPageId() + "_" + System.currentTimeMillis() + ".txt";
            String absPath = filePath + "/dot/" + fileName;
            saveFileAbsPath(absPath, gson.toJson(penFile).getBytes());
            return absPath;
        } else {
            return "";
        }
    }

    /**
     * Returns false for an empty path or empty bytes. An existing file is deleted first so the new
     * bytes replace it, and mkdirs creates the dot directory on the first save. An IOException is
     * logged and gives false.
     */
    private static boolean saveFileAbsPath(String path, byte[] bytes) {
        if (!TextUtils.isEmpty(path) && (bytes != null) && (bytes.length > 0)) {
            File newFile = new File(path);

            if (newFile.exists()) {
                newFile.delete();
            }

            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }

            try {
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(newFile));
                bufferedOutputStream.write(bytes);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                return true;
            } catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * The note, page, owner and section ids come from the first stroke only and are applied to the
     * whole file, so the strokes passed in should all belong to one page.
     */
    public static String saveDotFile(String filePath, List<Stroke> strokes) {
        if ((strokes == null) || (strokes.size() == 0)) {
            return "";
        } else {
            UploadPenFile penFile = new UploadPenFile();
            penFile.setNoteId(strokes.get(0).noteId);
            penFile.setPageId(strokes.get(0).pageId);
            penFile.setOwnerId(strokes.get(0).ownerId);
            penFile.setSectionId(strokes.get(0).sectionId);
            return saveDotFile(filePath, penFile, strokes);
        }
    }

    /**
     * imgWorH equals the page's base width, so the scale is 1 and the bitmap is full size:
     * 860×1214 for noteId 0, or 1021×1432 otherwise.
     */
    public static Bitmap bitmapByUploadFile(UploadPenFile penFile) {
        float imgWorH = penFile.getNoteId() == 0 ? 860f : 1021f;
        return bitmapByUploadFile(penFile, imgWorH);
    }

    /**
     * Returns null for a null penFile, but penFile.getStrokes() must be non-null. UpLoadDot keeps
     * only x, y and pressure, so each rebuilt Dot gets fixed values and the current time for its
     * other fields.
     */
    public static Bitmap bitmapByUploadFile(UploadPenFile penFile, float imgWorH) {
        if (penFile == null) {
            return null;
        }
        List<Stroke> strokes = new ArrayList<>();
        for(UploadStroke strokeItem : penFile.getStrokes()) {
            Stroke stroke = new Stroke(penFile.getSectionId(), penFile.getOwnerId(), penFile.getNoteId(), penFile.getPageId());
            for (UpLoadDot dot : strokeItem.getDots()) {
                stroke.add(new Dot(dot.getX(), dot.getY(), dot.getPressure(), 18, System.currentTimeMillis(), penFile.getSectionId(),
                        penFile.getOwnerId(), penFile.getNoteId(), penFile.getPageId(), 0, 0, 0, 0, 0));
            }
            strokes.add(stroke);
        }

        System.gc();

        return bitmapByStrokes(strokes, imgWorH);
    }

    /**
     * Returns null for a null or empty list, and also when drawing throws. The first stroke's
     * noteId picks the page kind for all strokes.
     */
    public static Bitmap bitmapByStrokes(List<Stroke> strokes, float targetPixelSize) {
        if ((strokes==null)||(strokes.size()==0)){
            return null;
        }
        int noteId = strokes.get(0).noteId;
        // A size of 0 picks a default of half the base width: 430 for noteId 0, and 510 otherwise.
        if(targetPixelSize==0){
            if(noteId==0){
                targetPixelSize=430;
            }else{
                targetPixelSize=510;
            }
        }
        //笔记本像素860 ， 练习簿像素1021，
        float base = noteId == 0 ? 860f : 1021f;
        // Example: noteId 0 with 430 gives scale 0.5, a 430×607 bitmap and a stroke size of about
        // 5.66. noteId 5 with 510 gives a scale of about 0.4995 and a 510×715 bitmap.
        float scale = targetPixelSize / base;
        int width = noteId == 0 ? Math.round(860 * scale) : Math.round(1021 * scale);
        int height = noteId == 0 ? Math.round(1214 * scale) : Math.round(1432 * scale);
        float strokeSize = scale * (noteId == 0 ? 11.315f : 11.212f);

        // ALPHA_8 stores only an alpha channel, so the bitmap holds stroke coverage and no colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        try {
            Stroke[] arr = new Stroke[strokes.size()];
            strokes.toArray(arr);
            // The strokes are copied to the array first and then cleared, so the caller's list
            // comes back empty after this call.
            strokes.clear();
            if (arr.length > 0) {
                Renderer.draw(canvas, arr, strokeSize, 0.0f, 0.0f, 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    private static String mac;

    /**
     * Adds an address from the scan when the scan record passes isToneSmartPen, when the address
     * passes isHanPen, or when the device name is exactly "SmartPen". Duplicates are skipped by
     * address.
     */
    public static void searchMac(Application app, MacSearchCallBack callBack) {
        List<String> macList = new ArrayList<>();
        PenFindUtil.Companion.getInstance().startSearch(5000, new BLEScanner.OnBLEScanListener() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String mac = device.getAddress();
                Log.e("搜索1111", device.getName() + "---" + mac);
                if (BLEByteUtil.isToneSmartPen(scanRecord) || isHanPen(mac) || "SmartPen".equals(device.getName())) {
                    if (!macList.contains(mac)) {
                        macList.add(device.getAddress());
                    }
                }
            }

            @Override
            public void onScanFailed(BLEException e) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter.isEnabled()) {
                    Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
                    if (pairedDevices != null) {
                        for (BluetoothDevice device : pairedDevices) {
                            String mac = device.getAddress();
                            Log.e("搜索已配对", device.getName() + "---" + mac + "  type:   " + device.getType());
                            if (isHanPen(mac)) {
                                if (!macList.contains(mac)) {
                                    // Paired entries get a marker suffix, so a caller must strip
                                    // it to get a usable address. The contains check uses the bare
                                    // address, so a device already found by the scan is not listed
                                    // twice.
                                    macList.add(mac + "（已配对）");
                                }
                            }
                        }
                    }
                }
                // callBack is reached only through onScanFailed; it receives the scan results plus
                // any paired matches, or just the scan results when the adapter is off.
                callBack.onSearchCallBack(macList);
            }
        });
    }

    /**
     * Calls release before stopSearch on the same shared PenFindUtil instance.
     */
    public static void stopSearchMac() {
        PenFindUtil.Companion.getInstance().release();
        PenFindUtil.Companion.getInstance().stopSearch();
    }

    /**
     * Compares in upper case, so "9c:7b…" matches, and accepts the prefix with or without the
     * colon. A null mac throws NullPointerException.
     */
    public static boolean isHanPen(String mac) {
        return mac.toUpperCase(Locale.getDefault()).startsWith("9C:7B") || mac.toUpperCase(Locale.getDefault()).startsWith("9C7B");
    }

    public static void setMac(String mMac) {
        mac = mMac;
    }

    /**
     * Depends on the static mac field, so setMac must be called first with a non-null address.
     */
    public static boolean isHanPen() {
        return isHanPen(mac);
    }

    public interface MacSearchCallBack {
        void onSearchCallBack(List<String> macList);
    }
}
