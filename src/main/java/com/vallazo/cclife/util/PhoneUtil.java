/*
 * Checks a string against the mobile number pattern, and rejects null before matching.
 */
package com.vallazo.cclife.util;

public class PhoneUtil {
    /**
     * 是否为手机号码：1开头的11位数字
     */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
