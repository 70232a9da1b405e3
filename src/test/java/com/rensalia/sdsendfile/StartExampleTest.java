/*
 * Fakes a fresh install with a connected Wi-Fi network, then launches whatever activity the
 * package's launcher intent names, driving its lifecycle through Robolectric. The decor view is
 * written as PNG into target/ twice: once after launch, once after clicking bt_left. The test
 * asserts nothing, so it fails only if launching, clicking or drawing throws. save pumps the main
 * looper before each capture so that posted work and animations have run.
 */
package com.rensalia.sdsendfile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the phone's part only. The app is freshly installed with a network, and its
 * launcher screen is opened from the package's launcher intent; the screen is saved under target/,
 * once as it opens and once with the drawer opened by its button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExampleTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The install time equals now, so any check of install age sees zero elapsed minutes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give Wi-Fi type, subtype 0, available and connected, so the app sees an
        // active network at once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the manifest's launcher entry rather than a fixed name;
        // the cast is unchecked, hence the suppression.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        save(activity, "start-main.png");
        activity.findViewById(R.id.bt_left).performClick();
        save(activity, "start-drawer.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        // Twenty rounds give about one second of real time for other threads and two seconds of
        // looper time for posted callbacks and animations.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() render real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
