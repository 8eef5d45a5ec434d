/*
 * Holds one motivational line of text in content, which can be read and set.
 */
package com.cyvitec.lib_net.bean.basis_data;

public class MotivationalWordBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
