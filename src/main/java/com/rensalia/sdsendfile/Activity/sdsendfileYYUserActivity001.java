/*
 * Debug screen listing the stored account values read through YYPaySDK, one per line. They come
 * from SharedPreferences, so with nothing stored it shows empty text and false flags.
 */
package com.rensalia.sdsendfile.Activity;

import android.os.Bundle;

import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.wxapi.YYPaySDK;

/**
 * Debug screen: the account stored on this phone.
 */
public class sdsendfileYYUserActivity001 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every read uses the application Context.
        showInfo("账号信息", "会话ID：" + YYPaySDK.getSessionID(MyApp.getContext())
                + "\n微信登录：" + YYPaySDK.getLoginByWx(MyApp.getContext())
                + "\n昵称：" + YYPaySDK.getWxNickName(MyApp.getContext())
                + "\n头像：" + YYPaySDK.getWxImg(MyApp.getContext())
                + "\n会员：" + YYPaySDK.getVip(MyApp.getContext())
                + "\n到期时间：" + YYPaySDK.getOffTime(MyApp.getContext()));
    }
}
