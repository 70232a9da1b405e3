/*
 * Drives the app-list screen under Robolectric against four packages registered with the shadow
 * package manager, each pointing at an APK file made on external storage. Setup installs them,
 * starts the screen and waits for both tabs to load. Helpers then rebuild rows through the grid
 * adapters, so reads see the current adapter state. The tests cover the split of user and system
 * apps across two tabs, search, ticking rows, sending one APK as is or several as a zip, failure
 * paths and the long-press menu.
 */
package com.rensalia.sdsendfile;

import static com.rensalia.sdsendfile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rensalia.sdsendfile.Activity.AppListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    private ActivityController<AppListActivity> mController;
    private AppListActivity mActivity;

    /**
     * versionCode is left at its default of 0. The system flag decides which tab the app lands on,
     * and sourceDir ties the package to the storage file that a send hands on.
     */
    private static void install(String pkg, String label, boolean system, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Packages are installed before setup(), because setup() runs create and resume at once. The
     * wait holds until the empty view is gone and the second tab's grid exists, so no test reads a
     * half-loaded list.
     */
    @Before
    public void installApps() throws Exception {
        install("com.example.alpha", "Alpha", false, sd("apps/alpha/base.apk", 100));
        install("org.sample.beta", "Beta", false, sd("apps/beta/base.apk", 200));
        install("android.core.gamma", "Gamma", true, sd("apps/gamma/base.apk", 300));
        install("com.example.delta", "Delta", false, sd("apps/delta/base.apk", 50));
        mActivity = (mController = Robolectric.buildActivity(AppListActivity.class).setup()).get();
        waitFor(() -> mActivity.findViewById(R.id.id_empty).getVisibility() == View.GONE && grid(1) != null);
    }

    /**
     * Returns null instead of throwing while fragments or their views are missing, so it can be
     * polled from waitFor. For example, tab 1 with only one fragment added gives size 1 <= 1,
     * hence null.
     */
    private GridView grid(int tab) {
        List<Fragment> fragments = mActivity.getSupportFragmentManager().getFragments();
        View view = fragments == null || fragments.size() <= tab ? null : fragments.get(tab).getView();
        return view == null ? null : (GridView) view.findViewById(R.id.id_gridview);
    }

    /**
     * Builds each row afresh with a null convertView and returns the first whose name matches.
     * Callers click the result directly, so an unknown name fails with a NullPointerException.
     */
    private View row(String name) {
        GridView grid = grid(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.id_app_name)).getText().toString().equals(name)) return row;
        }
        return null;
    }

    private List<String> names(int tab) {
        List<String> names = new ArrayList<>();
        GridView grid = grid(tab);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_app_name)).getText().toString());
        }
        return names;
    }

    /**
     * The title bar's menu: clears every tick.
     */
    private void menu() {
        ((ViewGroup) mActivity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
    }

    private TextView send() {
        return mActivity.findViewById(R.id.bt_send);
    }

    /**
     * Gamma carries FLAG_SYSTEM, so it must appear only on tab 1, while Alpha and Beta stay on tab
     * 0. The version row is a fixed prefix followed by the versionName set in install().
     */
    @Test
    public void tabsSplitUserAndSystemApps() {
        assertTrue(names(0).containsAll(Arrays.asList("Alpha", "Beta")));
        assertTrue(!names(0).contains("Gamma"));
        assertTrue(names(1).contains("Gamma"));
        assertTrue(!names(1).contains("Alpha"));
        View row = row("Alpha");
        assertEquals("版本号：2.0", ((TextView) row.findViewById(R.id.id_app_version)).getText().toString());
        assertEquals("com.example.alpha", ((TextView) row.findViewById(R.id.id_app_packname)).getText().toString());
    }

    /**
     * "SAMPLE" matches only Beta's package name, so search covers package names and ignores case.
     * "lph" matches inside Alpha's label, which then carries exactly one colour span.
     */
    @Test
    public void searchFiltersByNameOrPackageAndHighlights() {
        View search = mActivity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_search_view);
        type(search, "SAMPLE");
        assertEquals(Arrays.asList("Beta"), names(0));
        type(search, "lph");
        assertEquals(Arrays.asList("Alpha"), names(0));
        Spanned name = (Spanned) ((TextView) row("Alpha").findViewById(R.id.id_app_name)).getText();
        assertEquals(1, name.getSpans(0, name.length(), ForegroundColorSpan.class).length);
        type(search, "");
        assertTrue(names(0).containsAll(Arrays.asList("Alpha", "Beta")));
    }

    /**
     * Each click toggles a row. The button counts the ticks and hides at zero, and the menu must
     * clear a fresh tick the same way.
     */
    @Test
    public void tickingFollowsTheSetBackToNone() {
        row("Alpha").performClick();
        assertEquals(View.VISIBLE, row("Alpha").findViewById(R.id.id_chose_layout).getVisibility());
        row("Beta").performClick();
        assertEquals("发送(2)", send().getText().toString());
        row("Alpha").performClick();
        assertEquals("发送(1)", send().getText().toString());
        assertEquals(View.GONE, row("Alpha").findViewById(R.id.id_chose_layout).getVisibility());
        row("Beta").performClick();
        assertEquals(View.GONE, send().getVisibility());

        row("Alpha").performClick();
        assertEquals(View.VISIBLE, send().getVisibility());
        menu();
        assertEquals(View.GONE, send().getVisibility());
        assertEquals(View.GONE, row("Alpha").findViewById(R.id.id_chose_layout).getVisibility());
    }

    /**
     * A single ticked app sends its APK as is, with the file name as the subject.
     */
    @Test
    public void sendOneAppHandsOnItsApk() throws Exception {
        grantStorage();
        row("Alpha").performClick();
        send().performClick();
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(sentPath(intent).endsWith("/apps/alpha/base.apk"));
        assertEquals("base.apk", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Each round clears the ticks first, so the second zip must hold Alpha and Delta with nothing
     * left over from Beta. Resetting the toasts keeps the next wait from matching the previous
     * success.
     */
    @Test
    public void sendTwoAppsZipsExactlyThoseEachTime() throws Exception {
        grantStorage();
        File zip = new File(Environment.getExternalStorageDirectory(), "AAA/安装包.zip");
        for (String[] pick : new String[][]{{"Alpha", "Beta"}, {"Alpha", "Delta"}}) {
            menu();
            for (String name : pick) row(name).performClick();
            send().performClick();
            waitFor(() -> "文件打包成功！".equals(toast()));
            ShadowToast.reset();
            assertTrue(sentPath(sent()).endsWith("/AAA/安装包.zip"));
            // every installed APK is a base.apk: the second one is named after its folder
            List<String> entries = zipEntries(zip);
            assertEquals(2, entries.size());
            assertTrue(entries.remove("base.apk"));
            // For the pick Alpha and Delta, the remaining entry must be alpha_base.apk or
            // delta_base.apk.
            assertTrue(Arrays.asList(pick[0].toLowerCase() + "_base.apk", pick[1].toLowerCase() + "_base.apk").contains(entries.get(0)));
        }
    }

    /**
     * With Delta's APK removed, packing fails. The dialog captured right after the click must be
     * hidden once the failure toast appears, and nothing may start.
     */
    @Test
    public void zipFailureHidesTheDialogAndSaysSo() throws Exception {
        grantStorage();
        new File(Environment.getExternalStorageDirectory(), "apps/delta/base.apk").delete();
        row("Alpha").performClick();
        row("Delta").performClick();
        send().performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> "文件打包失败".equals(toast()));
        assertTrue(!loading.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void recreatedScreenListsTheAppsAgain() throws Exception {
        mActivity = mController.recreate().get();
        waitFor(() -> grid(1) != null && names(1).contains("Gamma"));
        assertTrue(names(0).contains("Alpha"));
    }

    /**
     * Round one fails because a plain file named AAA blocks creation of the zip's folder. Removing
     * that file and uninstalling Beta makes round two fail on the gone app. Both failures are read
     * at once without waiting, and the ticks survive them.
     */
    @Test
    public void blockedFolderOrGoneAppSaysSoAndSendsNothing() throws Exception {
        grantStorage();
        File folder = sd("AAA", 1); // a file where the archive's folder goes
        row("Alpha").performClick();
        row("Beta").performClick();
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            send().performClick();
            assertEquals("文件打包失败", toast());
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
            folder.delete();
            shadowOf(app().getPackageManager()).deletePackage("org.sample.beta");
        }
        // Unticking Alpha leaves only the uninstalled Beta ticked, so the single-app path reports
        // it gone. The row is still listed, and its long-press share reports the same.
        row("Alpha").performClick();
        send().performClick();
        assertEquals("应用已卸载", toast());
        ShadowToast.reset();
        row("Beta").performLongClick();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("应用已卸载", toast());
        assertNull(nextStarted());
    }

    /**
     * Storage is not granted here, so sending asks for permission, and refusing it must start
     * nothing.
     */
    @Test
    public void refusedPermissionSendsNothing() {
        row("Alpha").performClick();
        send().performClick();
        refusePermission(mActivity);
        assertNull(nextStarted());
    }

    /**
     * Item 0 shows details, where the version code reads 0 because install() never sets it. Item 1
     * shares the APK, and item 2 asks the system to uninstall through a package: URI.
     */
    @Test
    public void longPressMenuShowsSharesAndUninstalls() throws Exception {
        row("Alpha").performLongClick();
        shadowOf(dialog()).clickOnItem(0);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("包名：com.example.alpha\n版本号：0\n版本名：2.0"));

        row("Alpha").performLongClick();
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(sentPath(sent()).endsWith("/apps/alpha/base.apk"));

        row("Alpha").performLongClick();
        shadowOf(dialog()).clickOnItem(2);
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.alpha", delete.getDataString());
    }
}
