/*
 * Application subclass that starts the YY view SDK, keeps a static handle to itself for code with
 * no Context of its own, and tracks live activities through lifecycle callbacks so exit() can
 * finish them. The two static lists are shared state that screens fill before showing the app and
 * file fragments. sendFile only forwards to LayoutDialogUtil's share chooser.
 */
package com.rensalia.sdsendfile.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.rensalia.sdsendfile.Bean.SQL.FileBean;
import com.rensalia.sdsendfile.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    /**
     * Set in onCreate; getContext and getInstance return null until that has run.
     */
    private static MyApp sInstance;
    /**
     * The lists a host screen fills before it shows Fragment_App / Fragment_File.
     */
    public static List<AppBean> mAppList = new ArrayList<>();
    public static List<FileBean> mFileBeanList = new ArrayList<>();

    /**
     * Added to on creation and removed on destruction, so it holds only activities not yet
     * destroyed.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YYSDK.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    /**
     * Closes every open screen.
     */
    public void exit() {
        // A copy is iterated so that removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }

    public void sendFile(Context context, String name, String path) {
        LayoutDialogUtil.getInstance().shareFile(context, name, path);
    }
}
