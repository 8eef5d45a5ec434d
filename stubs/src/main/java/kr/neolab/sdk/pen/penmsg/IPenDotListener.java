// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.pen.penmsg;

import kr.neolab.sdk.ink.structure.Dot;

/** Receives the live dots written with a connected pen. */
public interface IPenDotListener {
    void onReceiveDot(Dot dot);
}
