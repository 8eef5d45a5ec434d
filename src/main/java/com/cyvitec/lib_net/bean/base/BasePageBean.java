/*
 * Generic page of results carrying only its item list; content stays null until it is set or
 * parsed.
 */
package com.cyvitec.lib_net.bean.base;

import java.util.List;

public class BasePageBean<T> {
    private List<T> content;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }
}
