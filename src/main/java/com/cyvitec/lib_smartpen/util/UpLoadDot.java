/*
 * Plain dot with float x and y and an int pressure. All three can be set and are 0 by default, so
 * each field maps one to one to a field of a stored dot.
 */
package com.cyvitec.lib_smartpen.util;

/**
 * One dot of a stroke as the stroke file stores it.
 */
public class UpLoadDot {
    private float x;
    private float y;
    private int pressure;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }
}
