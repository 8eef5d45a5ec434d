package com.cyvitec.lib_common.enumm;

/**
 * Has no fields, so switch on the constant rather than its ordinal.
 */
public enum TitleTypeEnum {
    NoTitle,//不显示toolBar
    MainTitle,//正常的 主页面主标题背景显示/其他背景不显示
    CommonTitle
}
