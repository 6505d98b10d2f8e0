/*
 * Debug logging switch that is off by default, so d prints nothing until enableLogging is called.
 */
package com.vallazo.cclife.util;

import android.util.Log;

/**
 * 日志，仅在开启时输出
 */
public class L {
    private static boolean enabled = false;

    public static void enableLogging() {
        enabled = true;
    }

    public static void disableLogging() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
