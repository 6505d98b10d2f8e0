/*
 * Returns a per-device identifier. It uses the system ANDROID_ID when the platform gives a
 * non-empty one; otherwise it creates a random UUID on the first call and keeps it in private
 * shared preferences, so later calls return the same value.
 */
package com.vallazo.cclife.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class TelephoneUtil {
    /**
     * 本机唯一标识：ANDROID_ID，没有时用生成并保存的UUID
     */
    public static String getLocalDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("cclife_pref", Context.MODE_PRIVATE);
        id = sp.getString("device_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", id).commit();
        }
        return id;
    }
}
