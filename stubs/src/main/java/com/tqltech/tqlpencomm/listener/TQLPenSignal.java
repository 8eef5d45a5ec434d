// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm.listener;

import com.tqltech.tqlpencomm.BLEException;
import com.tqltech.tqlpencomm.bean.Dot;
import com.tqltech.tqlpencomm.bean.ElementCode;
import com.tqltech.tqlpencomm.bean.PenStatus;

/**
 * Everything a TQL pen reports, delivered by PenCommAgent. Holds exactly the callbacks the app's
 * MyTengQianLiPen implements.
 */
public interface TQLPenSignal {
    void onConnected();

    void onDisconnected();

    void onConnectFailed();

    void onReceiveDot(Dot dot);

    void onReceiveOfflineStrokes(Dot dot);

    void onOfflineDataList(int count);

    void onStartOfflineDownload(boolean ok);

    void onStopOfflineDownload(boolean ok);

    void onPenPauseOfflineDataTransferResponse(boolean ok);

    void onPenContinueOfflineDataTransferResponse(boolean ok);

    void onFinishedOfflineDownload(boolean ok);

    void onReceiveOfflineProgress(int percent);

    void onPenDeleteOfflineDataResponse(boolean ok);

    void onPenNameSetupResponse(boolean ok);

    void onReceivePenName(String name);

    void onReceivePenMac(String mac);

    void onReceivePenBtFirmware(String version);

    void onReceivePenBattery(int battery, boolean charging);

    void onPenTimetickSetupResponse(boolean ok);

    void onReceivePenTime(long time);

    void onPenAutoShutdownSetUpResponse(boolean ok);

    void onReceivePenAutoOffTime(int minutes);

    void onPenFactoryResetSetUpResponse(boolean ok);

    void onReceivePenMemory(int used);

    void onPenAutoPowerOnSetUpResponse(boolean ok);

    void onReceivePenAutoPowerOnModel(boolean on);

    void onPenBeepSetUpResponse(boolean ok);

    void onReceivePenBeepModel(boolean on);

    void onPenSensitivitySetUpResponse(boolean ok);

    void onReceivePenSensitivity(int sensitivity);

    void onReceivePenLedConfig(int led);

    void onReceivePenMcuTestCode(String code, boolean ok, String detail);

    void onPenDotTypeResponse(boolean ok);

    void onPenWriteCustomerIDResponse(boolean ok);

    void onPenChangeLedColorResponse(boolean ok);

    void onReceivePresssureValue(int min, int max);

    void onReceivePenMcuVersion(String version);

    void onReceivePenCustomer(String customer);

    void onReceivePenDotType(int type);

    void onReceivePenAllStatus(PenStatus status);

    void onReceivePenTypeInt(int type);

    void onReceivePenType(String type);

    void onReceivePenDataType(byte type);

    void onReceivePenEnableLed(boolean on);

    void onReceivePenHandwritingColor(int color);

    void onReceiveElementCode(ElementCode code, long time);

    void onReceiveInvalidCodeReportingRange(byte[] range);

    void onReceiveInvalidSetCode(boolean ok);

    void onReceiveInvalidReqCode(boolean ok);

    void onWriteCmdResult(int result);

    void onException(BLEException exception);

    void onReceivePenFlashType(int type, int size);

    void onReceivePenBuzzerBuzzes(boolean on);

    void onReceivePenBothCommandData(byte[] data);

    void onLensOffsetSwitchCallback(boolean on);
}
