package com.cyvitec.lib_smartpen.util;

import java.util.List;

/**
 * Holds one stroke's dots: saveDotFile fills it, and bitmapByUploadFile reads it back.
 */
public class UploadStroke {
    private List<UpLoadDot> dots;

    public List<UpLoadDot> getDots() {
        return dots;
    }

    public void setDots(List<UpLoadDot> dots) {
        this.dots = dots;
    }
}
