/*
 * Two school sections, each holding a display name, a string code and a suffix, which is empty for
 * SeniorMiddles and "_junior" for JuniorHigh.
 */
package com.cyvitec.lib_common.enumm;

public enum SectionEnum {
    SeniorMiddles("高中", "1", ""),//后缀空
    JuniorHigh("小初", "2", "_junior");

    public String sectionName;
    //高中 1  小初 2
    public String sectionCode;
    public String suffix;

    SectionEnum(String sectionName, String sectionCode, String suffix) {
        this.sectionName = sectionName;
        this.sectionCode = sectionCode;
        this.suffix = suffix;
    }
}
