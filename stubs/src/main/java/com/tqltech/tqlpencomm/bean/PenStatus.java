// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm.bean;

/** The pen's full status report; the app only names the type in a listener signature. */
public class PenStatus {
}
