/*
 * Static helpers that fetch the InputMethodManager from a Context, either to query it or to toggle
 * the soft keyboard.
 */
package com.vallazo.cclife.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {
    /**
     * 判断输入法是否激活，常用来判断输入法是否显示
     */
    public static boolean isActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * 将输入法显示或隐藏
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown. HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown by force in place.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
