// Stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), written for this project; holds only the members the app calls.
package com.tqltech.tqlpencomm.bean;

/**
 * One pen point: integer coordinates x/y plus fractions fx/fy in hundredths, page address,
 * stroke state, time (ms) and ink colour.
 */
public class Dot {

    public enum DotType {
        PEN_DOWN, PEN_MOVE, PEN_UP
    }

    public int x;
    public int y;
    public int fx;
    public int fy;
    public DotType type;
    public long timelong;
    public int SectionID;
    public int OwnerID;
    public int PageID;
    public int color;

    public Dot(DotType type, int x, int fx, int y, int fy, int SectionID, int OwnerID, int PageID,
               long timelong, int color) {
        this.type = type;
        this.x = x;
        this.fx = fx;
        this.y = y;
        this.fy = fy;
        this.SectionID = SectionID;
        this.OwnerID = OwnerID;
        this.PageID = PageID;
        this.timelong = timelong;
        this.color = color;
    }

    @Override
    public String toString() {
        return "Dot{type=" + type + ", x=" + x + "." + fx + ", y=" + y + "." + fy + ", section=" + SectionID
                + ", owner=" + OwnerID + ", page=" + PageID + ", time=" + timelong + "}";
    }
}
