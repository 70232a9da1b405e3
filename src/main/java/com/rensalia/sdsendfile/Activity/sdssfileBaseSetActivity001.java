/*
 * Debug screen showing the asset host, the ad-mode flag, minutes since first install and whether
 * the build is debuggable.
 */
package com.rensalia.sdsendfile.Activity;

import android.os.Bundle;

import com.rensalia.sdsendfile.AD.ADSDK;
import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.Util.DebugUtli;

/**
 * Debug screen: the base settings the app runs with.
 */
public class sdssfileBaseSetActivity001 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The install minutes read Long.MAX_VALUE when the package lookup fails.
        showInfo("基础设置", "HOST：" + ADSDK.HOST
                + "\n广告模式：" + ADSDK.mIsGDT
                + "\n安装分钟数：" + ADSDK.getInstance().getInstallMin(MyApp.getContext())
                + "\n调试版本：" + DebugUtli.isDebugVersion(MyApp.getContext()));
    }
}
