/*
 * String filters and validators built on java.util.regex: the filters delete every character
 * outside an allowed set, and the matchers test a whole string against one pattern. Each call
 * compiles its pattern anew, and a null argument fails with a NullPointerException from the
 * matcher.
 */
package com.cyvitec.settings.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegularUtil {

    /**
     * 过滤掉除汉字和字母以外的其他字符
     */
    public static String stringCEFilter(String str) throws PatternSyntaxException {
        // Keeps ASCII letters and the CJK range U+4E00 to U+9FA5, so "Ab 1中!" becomes "Ab中".
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 过滤掉除汉字和字母, 数字以外的其他字符
     */
    public static String stringCE0Filter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();
    }

    /**
     * 过滤掉除汉字、字母、数字和 _ @ . 以外的其他字符
     */
    public static String stringCE0_Filter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9_@.\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 匹配邮箱
     */
    public static boolean matchEmail(String email) throws PatternSyntaxException {
        String regEx = "^[A-Za-z0-9\\u4e00-\\u9fa5._+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern pattern = Pattern.compile(regEx);//返回的是一个正则匹配表达式
        Matcher matcher = pattern.matcher(email);//根据规则判断当前表达式是否符合规则
        return matcher.matches();//返回判断结果
    }

    /**
     * 匹配手机号码
     */
    public static boolean matchPhone(String phone) throws PatternSyntaxException {
        // Requires eleven digits: a 1, then a digit from 3 to 9, then nine more, so 13912345678
        // passes and 12912345678 fails.
        String regEx = "^[1][3-9][0-9]{9}$"; //手机号
        Pattern pattern = Pattern.compile(regEx);//返回的是一个正则匹配表达式
        Matcher matcher = pattern.matcher(phone);//根据规则判断当前表达式是否符合规则
        return matcher.matches();
    }

}
