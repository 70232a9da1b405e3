package com.rensalia.sdsendfile.AD;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ADSDK {
    private static final ADSDK INSTANCE = new ADSDK();
    /**
     * Ads-platform mode, which hides the account rows and lifts the trial. This build has no ad
     * SDK, so it stays off.
     */
    public static boolean mIsGDT = false;
    /**
     * Where server.html and private.html are read from: the pages this app ships in its assets.
     */
    public static String HOST = "file:///android_asset";

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    /**
     * True only when there is an active network and it reports connected. No active network counts
     * as offline.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whole minutes since the package was first installed.
     */
    public long getInstallMin(Context context) {
        try {
            long first = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Whole minutes, with the remainder dropped: installed 90,000 ms ago gives 1.
            return (System.currentTimeMillis() - first) / 60000;
        } catch (Exception e) {
            e.printStackTrace();
            // When the package info can't be read, the result reads as installed as long ago as
            // possible.
            return Long.MAX_VALUE;
        }
    }
}
