// Stand-in for the 登录账号 screen of the sign-in and payment service, which is not part of this
// build: it says so and changes nothing.
package com.rensalia.sdsendfile.wxapi;

import android.os.Bundle;

import com.rensalia.sdsendfile.Activity.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkLogin sends users here while no session id is stored, and this screen stores none.
        showInfo("登录账号", "登录服务不属于此版本，无法登录。");
    }
}
