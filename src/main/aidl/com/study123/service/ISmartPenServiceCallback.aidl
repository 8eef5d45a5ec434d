package com.study123.service;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.Stroke;

// What SmartPenService reports from the pen to the app.
interface ISmartPenServiceCallback {
    void onConnected();
    void onConnectFail();
    void onDisconnected();
    void onReceiverDot(in Dot dot);
    void onReceiverTengElementCode(int oid, int section, int book, int page, int index);
    void onReceiveOfflineStrokes(in List<Stroke> strokes, int sectionId, int ownerId, int noteId);
    void onReceiverPenStatus(String msg);
}
