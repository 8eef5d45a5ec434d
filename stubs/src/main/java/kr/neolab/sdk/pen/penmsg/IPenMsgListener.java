// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.pen.penmsg;

/** Receives connection, status and offline-transfer messages from PenCtrl. */
public interface IPenMsgListener {
    void onReceiveMessage(PenMsg penMsg);
}
