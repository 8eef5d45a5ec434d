// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm.bean;

/** A printed element code the pen read: the code index and its four address parts SA..SD. */
public class ElementCode {
    public int index;
    public int SA;
    public int SB;
    public int SC;
    public int SD;

    public ElementCode(int index, int SA, int SB, int SC, int SD) {
        this.index = index;
        this.SA = SA;
        this.SB = SB;
        this.SC = SC;
        this.SD = SD;
    }

    @Override
    public String toString() {
        return "ElementCode{index=" + index + ", SA=" + SA + ", SB=" + SB + ", SC=" + SC + ", SD=" + SD + "}";
    }
}
