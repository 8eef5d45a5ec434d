/*
 * Read-only record of an int id and codeStartNumber; both are set only by parsing.
 */
package com.cyvitec.lib_net.bean.classroom;

public class SpeechBean {
    private int id;
    private int codeStartNumber;

    public int getId() {
        return id;
    }

    public int getCodeStartNumber() {
        return codeStartNumber;
    }
}
