/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
 * It holds only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title that reports where its content (its text) sits, for indicators that wrap the text. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
