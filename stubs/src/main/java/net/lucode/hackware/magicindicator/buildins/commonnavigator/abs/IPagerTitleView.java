/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
 * It holds only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title in the navigator; told when it becomes selected and how far a swipe has moved. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The selected title is being left; leavePercent goes from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** This title is being moved to; enterPercent goes from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
