/*
 * Checks a mobile number and a password against fixed regular expressions.
 */
package com.seldenor.water.utils;

import java.util.regex.Pattern;

/**
 * 账号信息格式校验
 */
public class AccountValidatorUtil {

    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 6-12位，同时包含字母和数字
     */
    private static final Pattern LETTER_DIGIT = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,12}$");

    public static boolean isMobile(String mobile) {
        // A null argument makes Pattern.matcher throw NullPointerException.
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean isLetterDigit(String password) {
        // abc123 matches; abcdef fails for lack of a digit, and abc_123 fails on the underscore.
        return LETTER_DIGIT.matcher(password).matches();
    }
}
