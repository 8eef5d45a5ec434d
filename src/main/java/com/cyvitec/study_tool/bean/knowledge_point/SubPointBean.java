/*
 * Holds only a name, set reflectively and read through its getter.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

/**
 * A sub knowledge point of a unified label.
 */
public class SubPointBean {
    private String name;

    public String getName() {
        return name;
    }
}
