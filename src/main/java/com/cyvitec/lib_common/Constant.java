/*
 * Shared constant keys plus one mutable, app-wide subject list.
 */
package com.cyvitec.lib_common;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    /**
     * These fields are static but not final, so any code can reassign them.
     */
    public static String CUSTOMSCHOOLID = "CUSTOMSCHOOLID";
    public static String EYE_PRODUCTION = "EYE_PRODUCTION";
    /**
     * A single list shared across the process; ArrayList is not synchronized.
     */
    public static List<String> sAllSubject = new ArrayList<>(); // 总科目列表

    public static String AIGC_AUTHOR = "AIGC_AUTHOR";//是否开通AIGC权限
    public static String CHECK_XQKZ= "CHECK_XQKZ";//是否开通学情坚守权限
    public static String XYCP_AUTHOR= "XYCP_AUTHOR";//是否开通校园常评权限
}
