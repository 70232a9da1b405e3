/*
 * Lists the device's user and system apps in two swipeable tabs, keeps the picked package names in
 * one shared set, and sends the pick as a single APK or as a zip of several. onCreate builds the
 * views and starts a background scan, which posts its two lists back to the UI thread so
 * setViewPager can create the fragments and the pager. add and remove keep the send button and the
 * title-bar menu in step with the set, and the menu clears the whole pick. Pressing send first
 * asks for storage permission; packFile then resolves each package to its APK path and hands the
 * result to MyApp.sendFile, zipping through Zip4JUtils when more than one app is picked.
 */
package com.rensalia.sdsendfile.Activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.Fragment.AppFragment;
import com.rensalia.sdsendfile.R;
import com.rensalia.sdsendfile.Util.Zip4JUtils;
import com.youyi.tablayout.YYTabLayout;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AppListActivity extends BaseActivity  implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private YYTabLayout mIdTbLine;
    private ViewPager mIdViewPager;
    /**
     * Stays null until the scan finishes and setViewPager fills it. Index 0 holds user apps and
     * index 1 system apps, in the same order as mTitleArray.
     */
    private List<AppFragment> mFragments;
    private String[] mTitleArray;
    /**
     * Holds package names, so picking the same app twice counts once. Its size drives the send
     * button's label.
     */
    private Set<String> mAppSet;
    private TextView mBtSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments hold their lists in fields only, so no saved fragment is restored:
        // searchAllApp builds them again.
        super.onCreate(null);
        setContentView(R.layout.activity_share_app);
        initView();

        // Created before the scan starts, so add and remove already find a set when they run.
        mAppSet = new HashSet<>();
        searchAllApp();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdTbLine = findViewById(R.id.id_tb_line);
        mIdViewPager = findViewById(R.id.id_view_pager);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {

            @Override
            public void onBackClick(View view) {
                AppListActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // The menu works as clear selection: it empties the set, hides the button and the
                // menu, and has every tab fragment clear its own state.
                mAppSet.clear();
                mBtSend.setVisibility(View.GONE);
                mIdTitleBar.showTvMenu(false);
                for (AppFragment f : mFragments) {
                    f.clear();
                }
            }
        });

        mBtSend = findViewById(R.id.bt_send);
        mBtSend.setOnClickListener(this);


    }


    private void searchAllApp() {
        // mIdEmpty shows while the scan runs, and setViewPager hides it again.
        mIdEmpty.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new Runnable() {
            public void run() {

                // Both package queries run off the main thread. The lists are final so the inner
                // Runnable can capture them.
                final List<AppBean> appBeanList_User = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.USER);

                final List<AppBean> appBeanList_System = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.SYSTEM);

                // Views may only be touched on the UI thread, so the pager is built there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setViewPager(appBeanList_User,appBeanList_System);
                    }
                });

            }

        });


    }

    private void setViewPager(List<AppBean> user, List<AppBean> system) {
        mIdEmpty.setVisibility(View.GONE);
        mFragments = new ArrayList<>();
        mFragments.add(new AppFragment(AppListActivity.this, user));
        mFragments.add(new AppFragment(AppListActivity.this, system));

        List<String> title = new ArrayList<>();
        title.add("用户应用");
        title.add("系统应用");
        // Titles are added in the same order as the fragments, so getPageTitle(i) names fragment
        // i.
        mTitleArray = title.toArray(new String[title.size()]);

        FragmentPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mIdViewPager.setAdapter(adapter);
        setTabLayout(mIdViewPager, mIdTbLine);

    }

    private void setTabLayout(ViewPager viewPager, final YYTabLayout tbLine) {
        tbLine.setData(mTitleArray, viewPager, new YYTabLayout.OnSelectListener() {

            @Override
            public void select(int position) {

            }

            @Override
            public void selectAgain(int position) {

            }
        });
    }

    /**
     * Reads the activity's lists directly, so it must only be created after setViewPager has
     * filled them; with two fragments getCount returns 2.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }


    }

    //添加
    public void add(String str) {
        mAppSet.add(str);
        if (mAppSet.size() > 0) {
            mBtSend.setVisibility(View.VISIBLE);
            // After three apps are picked the label reads 发送(3).
            mBtSend.setText("发送"+"("+mAppSet.size()+")");

            mIdTitleBar.showTvMenu(true);
        } else {
            mBtSend.setVisibility(View.GONE);
            mIdTitleBar.showTvMenu(false);
        }
    }

    //移除
    public void remove(String str) {
        // Removing a name that is not in the set leaves the set unchanged.
        mAppSet.remove(str);
        // The button and menu follow the set as in add, and hide when nothing is left to send.
        mBtSend.setText("发送"+"("+mAppSet.size()+")");
        mBtSend.setVisibility(mAppSet.isEmpty() ? View.GONE : View.VISIBLE);
        mIdTitleBar.showTvMenu(!mAppSet.isEmpty());
    }

    public Set<String> getAppSet() {
        return mAppSet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:

                // The text states why storage access is needed. packFile runs only when the result
                // reports success; on a refusal nothing else happens.
                YYPerUtils.sdThree(AppListActivity.this, "存储权限申请目的：用于打包打包本地文件，然后进行分享或发送", new OnPerListener() {

                    @Override
                    public void result(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            packFile();
                        }
                    }

                });
                break;
            default:
                break;
        }
    }

    private void  packFile(){
        // A single app is sent as its own APK file without zipping; two or more are packed into
        // one archive.
        if(mAppSet.size()==1){
            String apppath="";
            // The set has exactly one element here, so the loop runs once and simply takes it out
            // without an index.
            for (String str : mAppSet) {
                apppath = getApkPath(AppListActivity.this,  str) ;
            }
            // getApkPath returns null when the package is gone.
            if (apppath == null) {
                ToastUtil.err("应用已卸载");
                return;
            }
            File file = new File(apppath);

            MyApp.getInstance().sendFile(AppListActivity.this, file.getName(), file.getAbsolutePath());
        }else {
            // The loading dialog shown here is hidden on every exit: zip completed, zip error, or
            // the catch below.
            LoadingDialog.show(AppListActivity.this, LoadingDialog.DialogType.CENTER, true, "文件打包中……");
            try {
                List<File> fileList = new ArrayList<>();
                for (String str : mAppSet) {
                    String  apppath = getApkPath(AppListActivity.this,  str) ;
                    if (apppath == null) {
                        // Turning a missing package into an IOException sends control to the
                        // catch, which hides the dialog and reports failure before any zipping
                        // starts.
                        throw new FileNotFoundException(str);
                    }
                    fileList.add(new File(apppath));
                }
                File[] files = fileList.toArray(new File[fileList.size()]);
                // The archive always goes to the folder AAA at the storage root under the same
                // name, so each new pack reuses the same path.
                File path = new File(Environment.getExternalStorageDirectory()+ "/AAA");
                if (!path.exists()) {
                    path.mkdirs();
                }
                final File packedFile = new File(Environment.getExternalStorageDirectory()+ "/AAA", "安装包"+".zip");
                if (!packedFile.exists())
                {
                    File parentDir = new File(packedFile.getParent());
                    parentDir.mkdirs();
                    packedFile.createNewFile();
                }

                // Takes the destination path, a listener and the APK files. The callbacks wrap
                // their UI work in runOnUiThread.
                Zip4JUtils.getInstance().zipFile(packedFile.getAbsolutePath(), new Zip4JUtils.OnZipListener() {
                    @Override
                    public void completed() {
                        ToastUtil.success("文件打包成功！");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                // The dialog is hidden before the finished archive is handed to
                                // sendFile.
                                MyApp.getInstance().sendFile(AppListActivity.this, packedFile.getName(), packedFile.getAbsolutePath());
                            }
                        });
                    }
                    @Override
                    public void progress(int progressPercentage) {
                    }
                    @Override
                    public void error(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                ToastUtil.err("文件打包失败");
                            }
                        });
                    }
                },files);

            } catch (IOException e) {
                // An app is gone or the archive file cannot be created.
                LoadingDialog.hidden();
                ToastUtil.err("文件打包失败");
            }

        }

    }

    /**
     * Asks PackageManager for the package's ApplicationInfo, whose sourceDir is the path of the
     * installed APK. A package that is not installed throws NameNotFoundException, so the method
     * returns null, and both branches of packFile check for that.
     */
    public String getApkPath(Context context, String packageName){
        try{
            PackageManager pm = context.getPackageManager();

            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return Objects.requireNonNull(ai).sourceDir;
        } catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }
}
