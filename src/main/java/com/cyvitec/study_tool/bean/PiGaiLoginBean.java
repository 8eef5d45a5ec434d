/*
 * Only access_token can be read; expires_in is kept but has no getter here.
 */
package com.cyvitec.study_tool.bean;

/**
 * Token of the essay grading service (OAuth2 client credentials).
 */
public class PiGaiLoginBean {
    private String access_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }
}
