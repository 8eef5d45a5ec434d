/*
 * Only data and its key can be read; error_code and error have no getters here. getData() returns
 * null when the response had no data.
 */
package com.cyvitec.study_tool.bean;

/**
 * Answer of an essay submitted for grading: the key under which its grading is fetched.
 */
public class ResultCacheBean {
    private int error_code;
    private String error;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
