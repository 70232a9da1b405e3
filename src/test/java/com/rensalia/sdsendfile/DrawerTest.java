/*
 * Checks the side drawer of the main screen, whose account rows come from the "YYPaySDK" shared
 * preferences read when the screen starts and again on resume. Tests write those keys, build the
 * screen, then read views, dialogs or the next started intent. They cover the logged-out,
 * logged-in and VIP states, an expired session, logout, the agreement web pages, the feedback
 * mail, the help rows and the exit and debug buttons.
 */
package com.rensalia.sdsendfile;

import static com.rensalia.sdsendfile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensalia.sdsendfile.Activity.MainActivity;
import com.rensalia.sdsendfile.Activity.WebViewActivity;
import com.rensalia.sdsendfile.Activity.sdsendfileYYUserActivity001;
import com.rensalia.sdsendfile.Activity.sdssfileBaseSetActivity001;
import com.rensalia.sdsendfile.wxapi.AboutUsActivity;
import com.rensalia.sdsendfile.wxapi.DelUserActivity;
import com.rensalia.sdsendfile.wxapi.LoginActivity;
import com.rensalia.sdsendfile.wxapi.PayVIPActivity;
import com.rensalia.sdsendfile.wxapi.PhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity mMain;
    private ActivityController<MainActivity> mController;

    /**
     * Writes must be committed before main(), so that the screen reads them at creation.
     */
    private SharedPreferences.Editor account() {
        return app().getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE).edit();
    }

    /**
     * Keeps the controller so that a test can later drive pause and resume.
     */
    private MainActivity main() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        return mMain;
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return mMain.findViewById(id).getVisibility();
    }

    /**
     * Fails with a NullPointerException if no start is pending.
     */
    private String started() {
        return nextStarted().getComponent().getClassName();
    }

    /**
     * With no session key, the name and expiry rows show sign-in text, and the five account-only
     * rows stay hidden.
     */
    @Test
    public void loggedOutShowsTheSignInRow() {
        main();
        assertEquals("登录账号", text(R.id.id_user_name));
        assertEquals("登录账号，畅享专属权益", text(R.id.id_offtime));
        for (int id : new int[]{R.id.id_user_id_layout, R.id.id_vip_layout, R.id.id_vip_yes, R.id.id_login_out, R.id.id_del_user}) {
            assertEquals(View.GONE, shown(id));
        }
        mMain.findViewById(R.id.id_login_layout).performClick();
        assertEquals(LoginActivity.class.getName(), started());
    }

    /**
     * A session without loginByWx identifies the user by PhoneUtil.getIMEI and names them by brand
     * and model joined with a carriage return. Not being VIP keeps the payment row active, and the
     * copy button puts the id on the clipboard.
     */
    @Test
    public void loggedInByPhoneNotVipLeadsToPayment() {
        account().putString("sessionID", "s1").commit();
        main();
        String id = PhoneUtil.getIMEI(app());
        assertEquals(id, text(R.id.id_user_id));
        assertEquals(Build.BRAND + "\r" + Build.MODEL, text(R.id.id_user_name));
        assertEquals("普通用户", text(R.id.id_offtime));
        assertEquals(View.GONE, shown(R.id.id_vip_yes));
        assertEquals(View.VISIBLE, shown(R.id.id_login_out));
        mMain.findViewById(R.id.id_vip_layout).performClick();
        assertEquals(PayVIPActivity.class.getName(), started());

        mMain.findViewById(R.id.id_user_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID复制成功！", toast());
    }

    /**
     * With loginByWx set, the stored nick name is shown. A far-future offTime shows a fixed label
     * instead of the date. A nearer one, written later and picked up on resume, is shown as the
     * date itself.
     */
    @Test
    public void loggedInByWeChatAsVip() {
        account().putString("sessionID", "s1").putBoolean("loginByWx", true).putString("wxNickName", "小明")
                .putBoolean("vip", true).putString("offTime", "2199-12-31").commit();
        main();
        assertEquals("小明", text(R.id.id_user_name));
        assertEquals("到期时间：永久会员", text(R.id.id_offtime));
        assertEquals(View.VISIBLE, shown(R.id.id_vip_yes));
        assertEquals(View.GONE, shown(R.id.id_vip_layout));

        account().putString("offTime", "2027-01-01").commit();
        mController.pause().resume();
        assertEquals("到期时间：2027-01-01", text(R.id.id_offtime));
    }

    /**
     * The offLine flag on a Wi-Fi network brings up the re-login dialog, whose positive button
     * opens the login screen.
     */
    @Test
    public void expiredSessionAsksToSignInAgain() {
        network(ConnectivityManager.TYPE_WIFI);
        account().putString("sessionID", "s1").putBoolean("offLine", true).commit();
        main();
        AlertDialog dialog = dialog();
        assertEquals("您的登录信息已过期，请重新登录！", shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), started());
    }

    /**
     * Confirming logout must restore the logged-out name and hide the logout row.
     */
    @Test
    public void logoutClearsTheSession() {
        account().putString("sessionID", "s1").commit();
        main();
        mMain.findViewById(R.id.id_login_out).performClick();
        AlertDialog dialog = dialog();
        assertEquals("您是否要退出登录么？", shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("登录账号", text(R.id.id_user_name));
        assertEquals(View.GONE, shown(R.id.id_login_out));
    }

    /**
     * Each row passes a title and an asset URL. The web screen loads that URL and keeps its
     * progress dialog showing until onPageFinished, called here by hand, hides it.
     */
    @Test
    public void agreementRowsOpenTheShippedPages() {
        main();
        String[][] rows = {{"《服务协议》", "server.html"}, {"《隐私政策》", "private.html"}};
        int[] ids = {R.id.id_server, R.id.id_private};
        for (int i = 0; i < 2; i++) {
            mMain.findViewById(ids[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(rows[i][0], intent.getStringExtra("title"));
            assertEquals("file:///android_asset/" + rows[i][1], intent.getStringExtra("url"));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView webView = web.findViewById(R.id.webView);
            assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
            ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            shadowOf(webView).getWebViewClient().onPageFinished(webView, intent.getStringExtra("url"));
            assertTrue(!loading.isShowing());
        }
    }

    /**
     * The subject joins the app name string with version name 1.0. The body starts with the brand
     * and model lines and ends on an empty description field.
     */
    @Test
    public void feedbackMailCarriesThePhoneLines() {
        main();
        mMain.findViewById(R.id.id_bt_quetion).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(mMain.getString(R.string.bmd) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("【手机品牌】: " + Build.BRAND + "\n"
                + "【手机型号】: " + Build.MODEL + "\n"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n【问题描述】: "));
    }

    /**
     * A session is set because the logged-out screen hides the delete-user row. The update row's
     * second child shows the version name, and update opens the market: details URI for this
     * package. Share wraps its text intent in EXTRA_INTENT, and item 2 of the SDK list is checked
     * by its leading name.
     */
    @Test
    public void helpRowsOpenWhatTheySay() {
        account().putString("sessionID", "s1").commit();
        main();
        String pkg = app().getPackageName();
        assertEquals("当前版本1.0", ((TextView) ((ViewGroup) mMain.findViewById(R.id.id_bt_update)).getChildAt(1)).getText().toString());
        mMain.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=" + pkg, nextStarted().getDataString());
        mMain.findViewById(R.id.id_bt_share).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(pkg));
        mMain.findViewById(R.id.id_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), started());
        mMain.findViewById(R.id.id_del_user).performClick();
        assertEquals(DelUserActivity.class.getName(), started());
        mMain.findViewById(R.id.bt_share_sdk).performClick();
        assertTrue(dialog().getListView().getAdapter().getItem(2).toString().startsWith("zip4j"));
    }

    /**
     * Exit must finish the main screen itself.
     */
    @Test
    public void exitClosesTheScreen() {
        main();
        mMain.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(mMain.isFinishing());
    }

    /**
     * A single long press starts both debug screens.
     */
    @Test
    public void debugLongPressOpensBothDebugScreens() {
        main();
        mMain.findViewById(R.id.bt_left).performLongClick();
        // the newest start comes first: the second screen opens on top of the first
        assertEquals(sdssfileBaseSetActivity001.class.getName(), started());
        assertEquals(sdsendfileYYUserActivity001.class.getName(), started());
    }
}
