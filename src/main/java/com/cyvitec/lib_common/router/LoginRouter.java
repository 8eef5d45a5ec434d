/*
 * Route path string for the login page.
 */
package com.cyvitec.lib_common.router;

public interface LoginRouter {
    /**
     * 登录
     */
    String LoginActivityLogin = "/login/activity/login";
}
