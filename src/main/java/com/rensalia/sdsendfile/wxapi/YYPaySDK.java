// Stand-in for the sign-in and payment service, which is not part of this build. It keeps the
// account in SharedPreferences ("YYPaySDK": sessionID, loginByWx, wxNickName, wxImg, vip, offTime),
// which only a sign-in would fill; nothing here signs in or takes a payment, so VIP stays off
// unless that stored flag is set.
package com.rensalia.sdsendfile.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.Util.ActivityUtil;
import com.rensalia.sdsendfile.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class YYPaySDK {
    private static final YYPaySDK INSTANCE = new YYPaySDK();

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    public static YYPaySDK getInstance() {
        return INSTANCE;
    }

    /**
     * Every account value lives in this one file. loginOut clears all of it, offLine and vip
     * included.
     */
    static SharedPreferences account(Context context) {
        return context.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE);
    }

    public static String getSessionID(Context context) {
        // An empty session id means signed out, as checkLogin treats it.
        return account(context).getString("sessionID", "");
    }

    public static boolean getLoginByWx(Context context) {
        return account(context).getBoolean("loginByWx", false);
    }

    public static String getWxNickName(Context context) {
        return account(context).getString("wxNickName", "");
    }

    public static String getWxImg(Context context) {
        return account(context).getString("wxImg", "");
    }

    public static boolean getVip(Context context) {
        return account(context).getBoolean("vip", false);
    }

    public static String getOffTime(Context context) {
        return account(context).getString("offTime", "");
    }

    /**
     * Shows the message and leads on to the purchase screen.
     */
    public static void checkVIP(Activity activity, String msg) {
        // Always opens the purchase screen after the toast. The calling screen stays open beneath
        // it.
        ToastUtil.warning(msg);
        ActivityUtil.skipActivity(activity, PayVIPActivity.class);
    }

    /**
     * With no session, opens the sign-in screen and returns true.
     */
    public boolean checkLogin(Activity activity) {
        // Returns true when it redirected, so the caller should stop. False means a session id is
        // stored.
        if (getSessionID(activity).isEmpty()) {
            ActivityUtil.skipActivity(activity, LoginActivity.class);
            return true;
        }
        return false;
    }

    public void loginOut() {
        // Clears every key. apply writes asynchronously.
        account(MyApp.getContext()).edit().clear().apply();
    }

    public void showSureDialog(Activity activity, boolean cancelable, String title, String msg,
                               boolean touchOutside, boolean reportCancel, String cancelText,
                               String sureText, final OnResultClickListener listener) {
        // Bridges LayoutDialogUtil's listener to this class's listener of the same shape, passing
        // the answer through unchanged.
        LayoutDialogUtil.showSureDialog(activity, cancelable, title, msg, touchOutside, reportCancel,
                cancelText, sureText, new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        listener.result(isSure);
                    }
                });
    }
}
