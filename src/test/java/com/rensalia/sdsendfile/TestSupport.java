/*
 * Static helpers that set up the device side of a test through Robolectric shadows: install age,
 * network, storage permissions and files on external storage. Every helper acts on Robolectric's
 * per-test application and its main looper. Helpers that read a UI result (toast, dialog, sent)
 * idle the main looper first, so that work posted to it has run. waitFor covers work done on other
 * threads by polling. nextStarted, refusePermission and sent each remove an intent from the queue
 * of started activities, so their call order matters.
 */
package com.rensalia.sdsendfile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The phone's part in the tests: install age, network, permissions, files, and waiting for work
 * that the app does on other threads.
 */
class TestSupport {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void installedMinutesAgo(long minutes) {
        // The extra 1000 ms makes the age strictly greater than the given minutes; 5 gives now
        // minus 301000 ms.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).firstInstallTime =
                System.currentTimeMillis() - minutes * 60000 - 1000;
    }

    /**
     * A connected network of the type, or none for -1.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // For -1 there is no active network info at all, rather than a disconnected one.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void grantStorage() {
        // Both permissions are granted to the application, so checkSelfPermission reports them
        // granted and no request is made.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Answers the last permission request of the activity with a refusal.
     */
    static void refusePermission(Activity activity) {
        nextStarted(); // the system's permission screen
        // The code is reused exactly as the activity sent it, so the activity's own dispatch can
        // route the answer to whoever asked.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 polls 20 ms apart, about five seconds; each poll idles the main looper so
        // results posted from other threads are delivered.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The condition is checked once more, so the test fails if it is still false after the
        // last poll.
        assertTrue(condition.call());
    }

    static String toast() {
        // Toasts posted from other threads reach the main looper and are shown only after this
        // idle.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        idle();
        // The latest dialog of any kind is cast, so a later non-AlertDialog makes this throw.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // button is a DialogInterface button constant such as BUTTON_POSITIVE; the idle runs
        // whatever the click posts.
        dialog.getButton(button).performClick();
        idle();
    }

    static File sd(String path, int size) throws Exception {
        // The file is filled with size zero bytes, and any existing file is overwritten; missing
        // parent folders are created first.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * This assumes the first child of the view is its EditText, as in MySearchView; setText fires
     * its text watcher, so the change callback runs.
     */
    static void type(View searchView, String text) {
        ((EditText) ((ViewGroup) searchView).getChildAt(0)).setText(text);
    }

    /**
     * The ACTION_SEND inside the next chooser started, or fails when none was.
     */
    static Intent sent() throws Exception {
        idle();
        // This must be the very next started activity; consume any earlier ones first, such as the
        // permission screen.
        Intent chooser = nextStarted();
        assertTrue(chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static String sentPath(Intent send) {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI of the app's file provider authority.
        assertTrue(uri.toString().startsWith("content://com.rensalia.sdsendfile.fileprovider/"));
        // Drops the first path segment: "/external/Download/a.txt" has its second slash at index
        // 9, giving "/Download/a.txt".
        return uri.getPath().substring(uri.getPath().indexOf('/', 1));
    }

    static List<String> zipEntries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (InputStream in = new java.io.FileInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            // Names come in stream order, including any folder entries the archive stores.
            for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
                names.add(e.getName());
            }
        }
        return names;
    }
}
