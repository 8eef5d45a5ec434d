// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm;

/** Reports a Bluetooth LE scan or link problem (also the normal end of a timed scan). */
public class BLEException extends Exception {
    public BLEException(String message) {
        super(message);
    }
}
