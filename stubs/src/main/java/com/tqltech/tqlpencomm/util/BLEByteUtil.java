// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm.util;

/**
 * Reads BLE advertisement records.
 *
 * Rule used by this stand-in to recognise a TQL ("tone") smart pen: the scan record holds an
 * AD structure of type 0xFF (manufacturer specific data) whose data starts with the three bytes
 * 0x54 0x51 0x4C (ASCII "TQL"). The record is walked as the usual list of
 * [length][type][length-1 data bytes] structures, stopping at a zero length or at the end.
 */
public final class BLEByteUtil {

    private static final int AD_TYPE_MANUFACTURER_DATA = 0xFF;
    private static final byte[] PEN_MARKER = {0x54, 0x51, 0x4C};

    private BLEByteUtil() {
    }

    public static boolean isToneSmartPen(byte[] scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            // A structure covers bytes i .. i+len; stop at the end marker or a truncated one.
            if (len == 0 || i + len > scanRecord.length - 1) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == AD_TYPE_MANUFACTURER_DATA && len - 1 >= PEN_MARKER.length) {
                boolean match = true;
                for (int k = 0; k < PEN_MARKER.length; k++) {
                    if (scanRecord[i + 2 + k] != PEN_MARKER[k]) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            i += len + 1;
        }
        return false;
    }
}
