/*
 * Tells whether the given text occurs as a run inside a fixed punctuation string.
 */
package com.cyvitec.study_tool.util;

public class EnFuHao {

    public static String fuhao = ".,!?:...-;()\"";

    public static boolean containsFuhao(String str) {

        return fuhao.contains(str);
    }
}
