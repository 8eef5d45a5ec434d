/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
 * It holds only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Bounds of one title and of its content, in the title row's coordinates. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
