// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.ink.structure;

/**
 * Dot type codes used by this stand-in (the same codes the app builds in MyTengQianLiPen):
 * 17 = pen down (a stroke starts), 18 = pen move, 20 = pen up (the stroke ends).
 */
public final class DotType {

    static final int PEN_ACTION_DOWN = 17;
    static final int PEN_ACTION_UP = 20;

    private DotType() {
    }

    /** True when the dot type code opens a new stroke. */
    public static boolean isPenActionDown(int dotType) {
        return dotType == PEN_ACTION_DOWN;
    }

    static boolean isPenActionUp(int dotType) {
        return dotType == PEN_ACTION_UP;
    }
}
