/*
 * Info screen showing the app label from its ApplicationInfo and the version name. The version is
 * empty if the package lookup fails.
 */
package com.rensalia.sdsendfile.wxapi;

import android.os.Bundle;

import com.rensalia.sdsendfile.Activity.BaseActivity;

/**
 * The app's icon, name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInfo("关于我们", getApplicationInfo().loadLabel(getPackageManager()) + "\n版本" + PhoneUtil.getVersion());
    }
}
