/*
 * One static pass-through: aesDecryptThird returns its argument unchanged, null included.
 */
package com.cyvitec.lib_common.utils;

/**
 * 第三方平台密钥
 */
public class AesDevUtil {

    /**
     * Keys stay encoded here: this project carries no decoder for the third-party keys held in
     * ThirdPlatformConfigUtil, so the value is handed back unchanged.
     */
    public static String aesDecryptThird(String encoded) {
        return encoded;
    }
}
