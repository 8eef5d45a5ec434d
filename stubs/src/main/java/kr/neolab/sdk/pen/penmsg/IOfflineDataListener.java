// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.pen.penmsg;

import kr.neolab.sdk.ink.structure.Stroke;

/** Receives the offline strokes of one note (protocol version 2 transfers). */
public interface IOfflineDataListener {
    void onReceiveOfflineStrokes(Stroke[] strokes, int sectionId, int ownerId, int noteId);
}
