// Stand-in for the iFlytek MSC speech SDK, written for this project; holds only the members the app calls.
package com.iflytek.cloud;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the SDK-wide configuration given by {@link #createUtility(Context, String)}.
 * The parameter string has the form "key=value,key=value" (e.g. "appid=...,engine_mode=msc").
 * Values are stored exactly as given: nothing is decoded or sent anywhere.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final Map<String, String> params = new LinkedHashMap<>();

    private SpeechUtility(String paramString) {
        if (paramString != null) {
            for (String pair : paramString.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    /**
     * Creates (or replaces) the process-wide utility. Returns null when no app id is given,
     * since the service cannot be used without one.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        SpeechUtility created = new SpeechUtility(params);
        String appId = created.params.get(SpeechConstant.APPID);
        if (appId == null || appId.length() == 0) {
            return null;
        }
        utility = created;
        return utility;
    }

    /** The utility made by the last successful createUtility, or null. */
    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
