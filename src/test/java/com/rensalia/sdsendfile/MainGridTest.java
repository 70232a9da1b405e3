/*
 * Checks the main screen's eight-cell grid and the gate a cell click passes through. The gate
 * covers the debuggable-flag check, network, install age or VIP status, and storage permission.
 * Install age and network are set before the screen is built. Cells are rebuilt through the grid
 * adapter and clicked, with idle() letting posted work run. The last tests go through the any-file
 * picker to sending one file or a zip.
 */
package com.rensalia.sdsendfile;

import static com.rensalia.sdsendfile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalia.sdsendfile.Activity.AppListActivity;
import com.rensalia.sdsendfile.Activity.FileListActivity;
import com.rensalia.sdsendfile.Activity.MainActivity;
import com.rensalia.sdsendfile.wxapi.AboutUsActivity;
import com.rensalia.sdsendfile.wxapi.PayVIPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainGridTest {

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cell at position i as the grid's own adapter builds it; a click on it runs the gate.
     */
    private static android.view.View cell(Activity main, int i) {
        GridView grid = main.findViewById(R.id.id_gridview);
        return grid.getAdapter().getView(i, null, grid);
    }

    private static void click(Activity main, int i) {
        cell(main, i).performClick();
        idle();
    }

    /**
     * The icons may load after the labels, so each one is polled until it has a drawable.
     */
    @Test
    public void startShowsEightCellsInOrderWithIcons() throws Exception {
        MainActivity main = main();
        String[] labels = new String[8];
        ImageView[] icons = new ImageView[8];
        for (int i = 0; i < 8; i++) {
            labels[i] = ((TextView) cell(main, i).findViewById(R.id.id_name)).getText().toString();
            icons[i] = cell(main, i).findViewById(R.id.id_img);
        }
        assertEquals(Arrays.asList("发送安装包", "发送图片", "发送压缩包", "发送PDF", "发送文档", "发送视频", "发送音乐", "发送任意文件"),
                Arrays.asList(labels));
        assertEquals(8, ((GridView) main.findViewById(R.id.id_gridview)).getAdapter().getCount());
        for (ImageView icon : icons) {
            waitFor(() -> icon.getDrawable() != null);
        }
        assertTrue(!main.isFinishing());
    }

    /**
     * The about screen is opened first. Clearing the debuggable flag must then make the new main
     * screen finish both itself and that earlier screen.
     */
    @Test
    public void releaseBuildRefusesTheSignatureAndClosesEveryScreen() {
        Activity other = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        app().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity main = main();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    /**
     * With no network type set, a click only shows a toast and starts nothing.
     */
    @Test
    public void noNetworkOpensNothing() {
        installedMinutesAgo(0);
        network(-1);
        MainActivity main = main();
        click(main, 0);
        assertEquals("请先打开网络", toast());
        assertNull(nextStarted());
    }

    /**
     * 1440 minutes is still inside the free period, while 1441 in the next test is past it, so the
     * limit is inclusive. Cell 2 without permission shows its reason toast, and refusing starts
     * nothing. After granting, cell 4 opens the file list with the type "Word".
     */
    @Test
    public void withinTheDayEachCellIsRouted() {
        installedMinutesAgo(1440);
        network(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = main();
        click(main, 0);
        assertEquals(AppListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Refused storage: the reason is shown, nothing opens.
        click(main, 2);
        assertEquals("存储权限申请目的：读取本地文件进行打包压缩，然后分享", toast());
        refusePermission(main);
        assertNull(nextStarted());

        grantStorage();
        click(main, 4);
        Intent intent = nextStarted();
        assertEquals(FileListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Word", intent.getStringExtra("fileType"));
    }

    /**
     * Past the period, the click shows a toast and opens payment, and that is the only start.
     */
    @Test
    public void afterTheDayTheVipPromptLeadsToPayment() {
        installedMinutesAgo(1441);
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = main();
        click(main, 0);
        assertEquals("您好，请开通会员后再继续使用哦！", toast());
        assertEquals(PayVIPActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    /**
     * The vip flag alone lets the click through, and no install age is set here.
     */
    @Test
    public void vipPassesAtAnyInstallAge() {
        app().getSharedPreferences("YYPaySDK", 0).edit().putBoolean("vip", true).commit();
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = main();
        click(main, 0);
        assertEquals(AppListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The any-file cell: permission, then the picker over the files on storage.
     */
    private AlertDialog picker() throws Exception {
        installedMinutesAgo(0);
        network(ConnectivityManager.TYPE_WIFI);
        grantStorage();
        sd("a.txt", 5);
        sd("sub/b.pdf", 7);
        MainActivity main = main();
        // The picker then lists a.txt and sub/b.pdf as items 0 and 1, in that order.
        click(main, 7);
        return dialog();
    }

    /**
     * Ticking only item 1 sends sub/b.pdf as is.
     */
    @Test
    public void pickOneFileSendsItAsItIs() throws Exception {
        AlertDialog picker = picker();
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(1);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        Intent send = sent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(sentPath(send).endsWith("/sub/b.pdf"));
    }

    /**
     * Two picks are zipped into one archive whose entries are the bare file names.
     */
    @Test
    public void pickTwoFilesSendsOneZipOfThem() throws Exception {
        AlertDialog picker = picker();
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(0);
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(1);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "文件打包成功！".equals(toast()));
        Intent send = sent();
        File zip = new File(Environment.getExternalStorageDirectory(), "AAA/发送文件.zip");
        assertTrue(sentPath(send).endsWith("/AAA/发送文件.zip"));
        assertEquals(Arrays.asList("a.txt", "b.pdf"), zipEntries(zip));
    }

    /**
     * The folder block is placed after the picker opens but before confirming. Packing therefore
     * fails, its dialog closes and nothing starts.
     */
    @Test
    public void pickTwoWithTheFolderBlockedSaysSo() throws Exception {
        AlertDialog picker = picker();
        sd("AAA", 1); // a file where the archive's folder goes
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(0);
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(1);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("文件打包失败", toast());
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    /**
     * Cancelling after a pick sends nothing.
     */
    @Test
    public void cancelledPickSendsNothing() throws Exception {
        AlertDialog picker = picker();
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(0);
        press(picker, AlertDialog.BUTTON_NEGATIVE);
        assertNull(nextStarted());
    }
}
