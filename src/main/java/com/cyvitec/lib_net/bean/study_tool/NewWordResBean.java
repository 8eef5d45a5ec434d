/*
 * Page of words: content holds WordBean items, next to totalPages and totalElements. All three
 * fields can be set, and both counts are 0 by default.
 */
package com.cyvitec.lib_net.bean.study_tool;

import java.util.List;

public class NewWordResBean {
    private List<WordBean> content;
    private int totalPages;
    private int totalElements;

    public List<WordBean> getContent() {
        return content;
    }

    public void setContent(List<WordBean> content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
