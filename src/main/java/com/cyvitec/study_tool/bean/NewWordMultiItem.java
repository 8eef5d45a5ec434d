/*
 * A row for a multi-type list adapter: a row with only a label is a time header, and a row with a
 * WordBean is a word row. getItemType derives the type from whether content is null, so
 * setContent(null) turns a word row into a header. isShowContent is a per-row toggle that starts
 * false.
 */
package com.cyvitec.study_tool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyvitec.lib_net.bean.study_tool.WordBean;

public class NewWordMultiItem implements MultiItemEntity {

    /**
     * 0 is Time
     * 1 is Content
     */
    public static final int TYPE_TIME = 0;
    public static final int TYPE_CONTENT = 1;

    private String label;
    private WordBean content;
    private boolean isShowContent;

    public NewWordMultiItem(String label) {
        this.label = label;
    }

    public NewWordMultiItem(String label, WordBean content) {
        this.label = label;
        this.content = content;
    }

    @Override
    public int getItemType() {
        // The one-argument constructor leaves content null, so it always yields TYPE_TIME.
        return content == null ? TYPE_TIME : TYPE_CONTENT;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public WordBean getContent() {
        return content;
    }

    public void setContent(WordBean content) {
        this.content = content;
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    public void setShowContent(boolean showContent) {
        isShowContent = showContent;
    }
}
