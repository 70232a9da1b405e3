/*
 * Device and app identity helpers. getIMEI returns ANDROID_ID and, only when that is null or
 * empty, a random UUID without dashes kept in the "PhoneUtil" preferences, so later calls get the
 * same value until app data is cleared. The Build getters return platform constants, and
 * getVersion reads the version name through the application context.
 */
package com.rensalia.sdsendfile.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.rensalia.sdsendfile.AD.MyApp;

import java.util.UUID;

public class PhoneUtil {
    /**
     * A stable id of this device: ANDROID_ID, or else an id made once and kept.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("PhoneUtil", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        // The first fallback call makes the id and stores it. apply writes to disk asynchronously,
        // but the stored value can be read back at once.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersion() {
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
