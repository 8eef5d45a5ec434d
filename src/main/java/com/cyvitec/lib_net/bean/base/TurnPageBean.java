/*
 * Page of results with its items and totalElements, an int count that stays 0 when the answer
 * leaves it out.
 */
package com.cyvitec.lib_net.bean.base;

import java.util.List;

public class TurnPageBean<T> {
    private List<T> content;
    private int totalElements;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
