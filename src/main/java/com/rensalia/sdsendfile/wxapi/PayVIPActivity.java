// Stand-in for the 开通会员 screen of the sign-in and payment service, which is not part of this
// build: it says so and changes nothing.
package com.rensalia.sdsendfile.wxapi;

import android.os.Bundle;

import com.rensalia.sdsendfile.Activity.BaseActivity;

public class PayVIPActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing here sets the stored vip flag, so getVip is unchanged by this screen.
        showInfo("开通会员", "支付服务不属于此版本：未支付，会员未开通。");
    }
}
