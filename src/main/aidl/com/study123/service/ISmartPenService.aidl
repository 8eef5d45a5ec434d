package com.study123.service;

import com.study123.service.ISmartPenServiceCallback;

// The pen control that SmartPenService gives to the app through its binder.
interface ISmartPenService {
    void registerCallback(ISmartPenServiceCallback cb);
    int getBattery();
    boolean isPenPaired(String macAddress);
    boolean isPenConnected();
    boolean isPenConnectFail();
    boolean isPenConnecting();
    void connectTo(String address);
    void scan(String address);
    boolean isScanning();
}
