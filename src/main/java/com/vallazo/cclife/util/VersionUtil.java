/*
 * Reads this app's own version code and version name from the package manager; both methods pass
 * NameNotFoundException on to the caller instead of handling it.
 */
package com.vallazo.cclife.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class VersionUtil {
    public static int getVersionCode(Context context) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
