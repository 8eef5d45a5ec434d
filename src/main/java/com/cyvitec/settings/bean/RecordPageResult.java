/*
 * Wraps one list of ConsumptionRecord with the page total, so a caller can compare the page it
 * asked for with getTotalPages to know when to stop.
 */
package com.cyvitec.settings.bean;

import java.util.List;

/**
 * One page of course-hour consumption records (ydmOnline/keshibao/pageList) and the number of
 * pages in all.
 */
public class RecordPageResult {
    /**
     * Null until set, so an empty page and a missing list look different.
     */
    private List<ConsumptionRecord> content;
    private int totalPages;

    public List<ConsumptionRecord> getContent() {
        return content;
    }

    public void setContent(List<ConsumptionRecord> content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
