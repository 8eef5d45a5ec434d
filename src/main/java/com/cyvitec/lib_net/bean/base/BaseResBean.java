/*
 * Holds one answer whose result has type T, so one class serves every request.
 */
package com.cyvitec.lib_net.bean.base;

/**
 * The envelope of every answer of the app's own services: code (HttpStatusCode.HttpSuccess on
 * success), msg and the result.
 */
public class BaseResBean<T> {
    private int code;
    /**
     * msg has no setter, so it is filled only when the answer is parsed.
     */
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
