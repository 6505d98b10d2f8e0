/*
 * Short toasts from a resource id or a string, for any Context.
 */
package com.vallazo.cclife.util;

import android.content.Context;
import android.widget.Toast;

public class MToast {
    public static void showText(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
