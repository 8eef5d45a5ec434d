/*
 * Builds signed authentication parameters for a request. Each entry point draws a random UUID salt
 * and the current time in whole seconds, passes them with the key, secret and request content to
 * calculateSign, and writes appKey, salt, curtime, signType and sign into a map. calculateSign
 * shortens long content with getInput, concatenates the parts and hands the string to encrypt,
 * which returns a lowercase hex SHA-256 digest. No state is shared between calls, so each call
 * yields a fresh salt and signature.
 */
package com.cyvitec.study_tool.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthV3Util {

    /**
     * 添加鉴权相关参数
     *
     * @param appKey    应用ID
     * @param appSecret 应用密钥
     * @param params    请求参数表
     */
    public static void addAuthParams(String appKey, String appSecret, Map<String, String[]> params) throws NoSuchAlgorithmException {
        // 没有 q 时使用 img 参与签名
        String[] qArray = params.get("q");
        // When params has no "q" entry the "img" values are signed instead; if neither is present
        // qArray stays null and the loop below throws NullPointerException.
        if (qArray == null) {
            qArray = params.get("img");
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Multiple values are joined with no separator, so ["ab","cd"] signs the same as a single
        // "abcd".
        for (String qs : qArray) {
            stringBuilder.append(qs);
        }

        // The salt and curtime signed here are the same values written into params below, so the
        // signature matches only if both are sent unchanged.
        String salt = UUID.randomUUID().toString();
        long time = System.currentTimeMillis() / 1000;
        String curtime = String.valueOf(time);
        String sign = calculateSign(appKey, appSecret, stringBuilder.toString(), salt, curtime);
        // Existing entries under these keys are replaced; the caller's map is changed in place.
        params.put("appKey", new String[]{appKey});
        params.put("salt", new String[]{salt});
        params.put("curtime", new String[]{curtime});
        params.put("signType", new String[]{"v3"});
        params.put("sign", new String[]{sign});
    }
    /**
     * 添加鉴权相关参数
     *
     * @param appKey    应用ID
     * @param appSecret 应用密钥
     * @param params    请求参数表
     */
    public static void addXiaopAuthParams(String appKey, String appSecret, Map<String,String> params)  {

        String salt = UUID.randomUUID().toString();
        long time = System.currentTimeMillis() / 1000;
        String curtime = String.valueOf(time);
        // Here curtime is passed as the content argument, so the signed string is appKey + curtime
        // + salt + curtime + appSecret; the keys written below use snake_case names, unlike the
        // other overloads.
        String sign = calculateSign(appKey, appSecret, curtime, salt, curtime);
        params.put("app_key", appKey);
        params.put("salt", salt);
        params.put("curtime", curtime);
        params.put("sign_type", "v3");
        params.put("sign", sign);
    }

    /**
     * 为请求添加鉴权相关参数
     *
     * @param appKey    您的应用ID
     * @param appSecret 您的应用密钥
     * @param q         请求内容
     */
    public static Map<String, Object> addAuthParams(String appKey, String appSecret, String q) throws NoSuchAlgorithmException {

        String salt = UUID.randomUUID().toString();
        long time = System.currentTimeMillis() / 1000;
        String curtime = String.valueOf(time);
        String sign = calculateSign(appKey, appSecret, q, salt, curtime);
        // Double-brace initialisation creates an anonymous HashMap subclass; the returned map
        // holds only the five auth fields, not q itself.
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("appKey", appKey);
                put("salt", salt);
                put("curtime", curtime);
                put("signType", "v3");
                put("sign", sign);
            }
        };


        return params;
    }

    /**
     * 计算鉴权签名 - 计算方式 sign = sha256(appKey+input(q)+salt+curtime+appSecret)
     *
     * @return 鉴权签名sign
     */
    public static String calculateSign(String appKey, String appSecret, String q, String salt, String curtime) {
        // A null q makes getInput return null, which string concatenation turns into the text
        // "null".
        String strSrc = appKey + getInput(q) + salt + curtime + appSecret;
        return encrypt(strSrc);
    }

    private static String encrypt(String strSrc) {
        StringBuilder strDes = new StringBuilder();
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on that charset.
            byte[] bt = strSrc.getBytes();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(bt);
            // to HexString
            for (byte b : md.digest()) {
                // Masking with 0xFF stops negative bytes sign-extending (byte -1 gives "ff", not
                // "ffffffff"), and a one-digit result is zero-padded, so 0x0A becomes "0a" and a
                // successful digest is 64 characters.
                String tmp = Integer.toHexString(b & 0xFF);
                if (tmp.length() == 1) {
                    strDes.append("0");
                }
                strDes.append(tmp);
            }
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable the stack trace is printed and an empty string is returned
            // as the sign.
            e.printStackTrace();
        }
        return strDes.toString();
    }

    /**
     * 计算input
     *
     * @param q 请求内容
     */
    private static String getInput(String q) {
        if (q == null) {
            return null;
        }
        int len = q.length();
        // Content of up to 20 characters is used whole; longer content becomes its first 10
        // characters, its length and its last 10, e.g. the 25-letter string a..y gives
        // "abcdefghij25pqrstuvwxy".
        return len <= 20 ? q : (q.substring(0, 10) + len + q.substring(len - 10, len));
    }
}
