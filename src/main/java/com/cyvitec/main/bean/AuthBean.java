/*
 * Holds one read-only flag; a new instance reports false until filled.
 */
package com.cyvitec.main.bean;

/**
 * 学业测评授权（xueyeceping/auth）：是否已开通。
 */
public class AuthBean {
    private boolean isAuth;

    public boolean isAuth() {
        return isAuth;
    }
}
