/*
 * Enum whose only constant, HttpSuccess, carries the int 1 that getCode returns.
 */
package com.cyvitec.lib_net.http;

/**
 * The code field of BaseResBean.
 */
public enum HttpStatusCode {
    HttpSuccess(1);

    private final int code;

    HttpStatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
