package com.cyvitec.lib_net.bean.classroom;

public class SpeechBean {
    private int id;
    private int codeStartNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCodeStartNumber() {
        return codeStartNumber;
    }

    public void setCodeStartNumber(int codeStartNumber) {
        this.codeStartNumber = codeStartNumber;
    }
}
