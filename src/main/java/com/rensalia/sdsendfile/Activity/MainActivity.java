/*
 * Runs the app's main screen: a grid of file categories plus a side drawer for account and app
 * settings. Tapping a category checks the network and an access gate, then the chosen category
 * either opens a list screen or picks files and passes them to sendFile, which zips several files
 * into one archive before sending. The drawer's account area is redrawn by freshView from the
 * session, login and VIP values stored by YYPaySDK, and ADSDK.mIsGDT decides whether that area
 * shows at all. initView must run before initSetting and showMenu, because both use the view
 * fields it fills.
 */
package com.rensalia.sdsendfile.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdsendfile.AD.ADSDK;
import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.AD.OnBasicListener;
import com.rensalia.sdsendfile.FileSDK.SearchSDK;
import com.rensalia.sdsendfile.R;
import com.rensalia.sdsendfile.Util.ActivityUtil;
import com.rensalia.sdsendfile.Util.DebugUtli;
import com.rensalia.sdsendfile.Util.LayoutDialogUtil;
import com.rensalia.sdsendfile.Util.Zip4JUtils;
import com.rensalia.sdsendfile.wxapi.AboutUsActivity;
import com.rensalia.sdsendfile.wxapi.DelUserActivity;
import com.rensalia.sdsendfile.wxapi.HttpUtilXYPro;
import com.rensalia.sdsendfile.wxapi.LoginActivity;
import com.rensalia.sdsendfile.wxapi.PayVIPActivity;
import com.rensalia.sdsendfile.wxapi.PhoneUtil;
import com.rensalia.sdsendfile.wxapi.YYPaySDK;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping opens the drawer through onClick; in debug builds a long press also opens two
     * internal activities.
     */
    private ImageView mBtLeft;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private GridView mIdGridview;
    /**
     * Shown only while ADSDK.mIsGDT is set, in place of the login and account rows.
     */
    private LinearLayout mIdGdtLayout;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    private TextView mIdUserId;
    /**
     * Holds the user ID row and the copy icon; hidden whenever there is no session ID.
     */
    private LinearLayout mIdUserIdLayout;
    /**
     * Shows either the membership expiry, the text for a plain user, or a prompt to log in,
     * depending on the state found in freshView.
     */
    private TextView mIdOfftime;
    private ImageView mIdVipYes;
    private LinearLayout mIdLoginLayout;
    /**
     * Entry to the purchase screen; freshView shows it only for a logged-in user who is not a
     * member.
     */
    private RelativeLayout mIdVipLayout;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdServer;
    private View mIdServerLine;
    private MyNameDetailView mIdPrivate;
    private MyNameDetailView mIdAboutUs;
    private MyNameDetailView mIdDelUser;
    private MyNameDetailView mIdLoginOut;
    private TextView mIdBtExit;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;

    /**
     * Order matters here: initView fills every view field, and initSetting and showMenu
     * dereference those fields, so running either of them first would throw a
     * NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_main);
        initView();
        initSetting();
        // In release builds the app signature is checked through YYSDK, and a mismatch calls
        // MyApp's exit; debug builds skip the check.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())){
            if (!YYSDK.getInstance().isRightSign(SignEnum.rensalia)) {
                MyApp.getInstance().exit();
            }
        }
        showMenu();

        // Registered only in debug builds. Returning true consumes the long press, so the drawer
        // click does not also fire.
        if (DebugUtli.isDebugVersion(MyApp.getContext())){
            mBtLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActivityUtil.skipActivity(MainActivity.this, sdsendfileYYUserActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, sdssfileBaseSetActivity001.class);
                    return true;
                }
            });
        }
    }

    /**
     * Builds the grid from a fixed list of eight categories; list order is grid order, so Uknow,
     * the any-file tile, comes last.
     */
    private void showMenu() {
        List<SearchSDK.FileType> list = new ArrayList<>();
        list.add(SearchSDK.FileType.Apk);
        list.add(SearchSDK.FileType.Png);
        list.add(SearchSDK.FileType.Zip);
        list.add(SearchSDK.FileType.Pdf);
        list.add(SearchSDK.FileType.Word);
        list.add(SearchSDK.FileType.Video);
        list.add(SearchSDK.FileType.Muisc);
        list.add(SearchSDK.FileType.Uknow);
        MyAdapter myAdapter = new MyAdapter(list);
        mIdGridview.setAdapter(myAdapter);
    }

    /**
     * Adapter over the category list; each tile carries its own click handler that holds the
     * tile's FileType.
     */
    private class MyAdapter extends BaseAdapter {

        private List<SearchSDK.FileType> mList;

        public MyAdapter(List<SearchSDK.FileType> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new item view for every position and sets its icon and label from the
            // FileType.
            View item = View.inflate(MainActivity.this, R.layout.item_menu, null);
            ImageView idImg = item.findViewById(R.id.id_img);
            TextView idName = item.findViewById(R.id.id_name);
            final SearchSDK.FileType fileType = mList.get(i);
            Glide.with(MainActivity.this).load(fileType.getIcon()).into(idImg);
            // The Uknow type gets a generic send-any-file label; every other type is labelled with
            // a send prefix followed by getName().
            if (fileType.equals(SearchSDK.FileType.Uknow)) {
                idName.setText("发送任意文件");
            } else {
                idName.setText("发送" + fileType.getName());
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gate is checked in order: no network shows a warning and stops; then the
                    // GDT flag or VIP status passes straight through.
                    if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                        ToastUtil.warning("请先打开网络");
                    } else {
                        if (ADSDK.mIsGDT || YYPaySDK.getVip(MyApp.getContext())) {
                            choseTool(fileType);
                        } else {
                            // Non-members may still use the tool while getInstallMin is at most 60
                            // * 24 = 1440. For example, 1000 passes to choseTool, while 2000 opens
                            // the membership prompt through checkVIP.
                            if (ADSDK.getInstance().getInstallMin(MyApp.getContext()) <= 60 * 24 || YYPaySDK.getVip(MyApp.getContext())) {
                                choseTool(fileType);
                            } else {
                                YYPaySDK.checkVIP(MainActivity.this, "您好，请开通会员后再继续使用哦！");
                            }
                        }
                    }
                }
            });
            return item;
        }
    }

    /**
     * Routes a tapped category to its handler. Apk opens AppListActivity with no permission
     * request. Uknow asks for storage permission and then opens the all-type file picker. Every
     * other type asks for the same permission and then opens FileListActivity.
     */
    private void choseTool(final SearchSDK.FileType fileType) {
        switch (fileType) {
            case Apk:
                ActivityUtil.skipActivity(MainActivity.this, AppListActivity.class);
                break;
            case Uknow:
                //所有类型
                YYPerUtils.sdThree(MainActivity.this,
                        "存储权限申请目的：读取本地文件进行打包压缩，然后分享", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                if (isSuccess) {
                                    // Passes 10 and true to the picker; only a successful pick
                                    // reaches sendFile, and a failed or cancelled pick does
                                    // nothing.
                                    YYPickSDK.getInstance(MainActivity.this).choseFileListOfAllType(
                                            10, true, new YYPickSDK.OnPickListener() {
                                                @Override
                                                public void result(boolean isSuccess, String msg, List<String> list) {
                                                    if (isSuccess) {
                                                        sendFile(list);
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                break;
            default:
                // A denied permission leaves the user on this screen with no further action.
                YYPerUtils.sdThree(MainActivity.this,
                        "存储权限申请目的：读取本地文件进行打包压缩，然后分享", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                if (isSuccess) {
                                    Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                                    // FileListActivity receives the category as the enum's
                                    // toString() text under the key fileType, so both sides must
                                    // agree on that key.
                                    intent.putExtra("fileType", fileType.toString());
                                    startActivity(intent);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Runs every time the screen returns to the front, so a login, logout or purchase made on
     * another screen shows here on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With the GDT flag set, the account section, logout and delete-user rows are hidden and
        // no user data is fetched; otherwise they are shown and getUserData refreshes them.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }
    }

    /**
     * Shares a plain-text app store link built from this app's package name through the system
     * chooser.
     */
    private void shareapk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://a.app.qq.com/o/simple.jsp?pkgname=" + MyApp.getContext().getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup throws.
     */
    private String getVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Looks up every view field once. Only the drawer button and the two share buttons route to
     * this class's onClick; the other rows get their listeners in initSetting.
     */
    private void initView() {
        mBtLeft = findViewById(R.id.bt_left);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mBtLeft.setOnClickListener(this);
        mIdGridview = findViewById(R.id.id_gridview);

        mIdGdtLayout = findViewById(R.id.id_gdt_layout);

        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdUserName = findViewById(R.id.id_user_name);
        mIdUserId = findViewById(R.id.id_user_id);
        mIdUserIdCopy = findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = findViewById(R.id.id_user_id_layout);
        mIdOfftime = findViewById(R.id.id_offtime);
        mIdVipYes = findViewById(R.id.id_vip_yes);
        mIdLoginLayout = findViewById(R.id.id_login_layout);
        mIdVipLayout = findViewById(R.id.id_vip_layout);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdAboutUs = findViewById(R.id.id_about_us);
        mIdDelUser = findViewById(R.id.id_del_user);
        mIdLoginOut = findViewById(R.id.id_login_out);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdScrollvewi = findViewById(R.id.id_scrollvewi);


        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    private ScrollView mIdScrollvewi;

    /**
     * Dispatches the three clicks registered in initView by view ID; any other ID falls through
     * with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left:
                mIdDrawlayout.openDrawer(Gravity.START);
                break;

            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
        }
    }

    /**
     * Sends the picked paths. Exactly one path is sent as the file itself. Any other count,
     * including an empty list, goes to the zip branch, which bundles every path into one archive
     * and sends that.
     */
    private void sendFile(List<String> list) {
        if (list.size() == 1) {
            String fileName = "";
            // With a single element, the loop just copies that one path into fileName.
            for (String s : list) {
                fileName = s;
            }
            File file = new File(fileName);
            MyApp.getInstance().sendFile(MainActivity.this, file.getName(), file.getAbsolutePath());
        } else {
            // The loading dialog opens before zipping, and every exit below (completed, error,
            // IOException) hides it again.
            LoadingDialog.show(MainActivity.this, LoadingDialog.DialogType.CENTER,
                    true, "文件打包中……");
            try {
                List<File> files = new ArrayList<>();
                for (String s : list) {
                    File file = new File(s);
                    files.add(file);
                }
                File[] fileArray = files.toArray(new File[files.size()]);
                // The archive always goes to the same folder under the external storage root, with
                // the same file name, so every multi-file send uses that one path. The folder is
                // created first if it is missing.
                File filePath = new File(Environment.getExternalStorageDirectory() + "/AAA");
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                final File file = new File(Environment.getExternalStorageDirectory() + "/AAA", "发送文件.zip");
                if (!file.exists()) {
                    File parentDir = new File(file.getParent());
                    parentDir.mkdirs();
                    // If createNewFile throws an IOException, the catch below hides the dialog
                    // and says so.
                    file.createNewFile();
                }
                // The listener's callbacks may arrive off the UI thread, so hiding the dialog and
                // starting the send are posted with runOnUiThread. Progress updates are ignored.
                Zip4JUtils.getInstance().zipFile(file.getAbsolutePath(), new Zip4JUtils.OnZipListener() {
                    @Override
                    public void completed() {
                        ToastUtil.success("文件打包成功！");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                // Sends the finished archive through the same MyApp.sendFile path
                                // used for a single file.
                                MyApp.getInstance().sendFile(MainActivity.this, file.getName(), file.getAbsolutePath());
                            }
                        });
                    }

                    @Override
                    public void error(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                ToastUtil.err("文件打包失败");
                            }
                        });
                    }

                    @Override
                    public void progress(int i) {

                    }
                }, fileArray);
            } catch (IOException e) {
                LoadingDialog.hidden();
                ToastUtil.err("文件打包失败");
            }
        }
    }

    private ImageView mIdUserIdCopy;

    /**
     * Attaches the listeners for the drawer's account and settings rows, and sets the version
     * detail text on the update row.
     */
    private void initSetting() {
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase screen opens only when checkLogin returns false; a true result ends
                // the click here.
                if (YYPaySDK.getInstance().checkLogin(MainActivity.this)) return;
                ActivityUtil.skipActivity(MainActivity.this, PayVIPActivity.class);
            }
        });
        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the login area just calls checkLogin; its result is not used.
                YYPaySDK.getInstance().checkLogin(MainActivity.this);
            }
        });
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getVersion());
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApp.getInstance().exit();
            }
        });
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the same PhoneUtil.getIMEI value that freshView shows as the user ID.
                setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });
        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(MainActivity.this, DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ActivityUtil.skipActivity(MainActivity.this, AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The logout runs only if the user confirms. freshView then redraws the drawer in
                // its logged-out state.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您是否要退出登录么？",
                        true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean b) {
                                if (b) {
                                    YYPaySDK.getInstance().loginOut();
                                    freshView();
                                }
                            }
                        });
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Both agreement rows reuse the mIntent field and open WebViewActivity with a
                // title and a page URL built on ADSDK.HOST.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Opens this app's own store page; openByMarket handles a phone with no app store.
                openByMarket(MainActivity.this, getPackageName());
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                sendMail();
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
    }

    private Intent mIntent;

    /**
     * Offline, or with no stored session ID, the drawer is only redrawn from stored values;
     * otherwise findUserBean also fetches fresh data from the server.
     */
    private void getUserData() {
        if (!isNetworkConnected(MyApp.getContext()) || TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
            freshView();
        } else {
            findUserBean();
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns
     * whether the active network reports itself available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Redraws at once from stored values, then again when the request returns, whether or not it
     * succeeded.
     */
    void findUserBean() {
        freshView();
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean offLine) {
                // When the server reports the session expired, a dialog offers a fresh login or
                // leaving the app. The login screen is started from the application context, which
                // is why FLAG_ACTIVITY_NEW_TASK is set.
                if (offLine) {
                    freshView();
                    YYPaySDK.getInstance().showSureDialog(MainActivity.this, true,
                            "温馨提示", "您的登录信息已过期，请重新登录！", true, true,
                            "退出系统", "重新登录", new YYPaySDK.OnResultClickListener() {
                                @Override
                                public void result(boolean b1) {
                                    if (b1) {
                                        Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MyApp.getContext().startActivity(intent);
                                    } else {
                                        MyApp.getInstance().exit();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Redraws the account area in one of three states: no session (a login prompt), logged in with
     * getLoginByWx true (nickname and avatar from YYPaySDK), or otherwise logged in (device brand
     * and model with the app icon). The logged-in states then split again on VIP status.
     */
    private void freshView() {
        try {
            if (!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(MainActivity.this).load(YYPaySDK.getWxImg(MyApp.getContext())).into(mImgUserLogo);
                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(MainActivity.this).load(R.drawable.icon).into(mImgUserLogo);
                }
                // For a member, the expiry text is shown unless the GDT flag hides it, the member
                // badge appears, and the purchase entry is hidden.
                if (YYPaySDK.getVip(MyApp.getContext())) {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    if (ADSDK.mIsGDT) {
                        mIdOfftime.setVisibility(View.GONE);
                    } else {
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String offTime = YYPaySDK.getOffTime(MyApp.getContext());
                    // An expiry value whose text starts with 21 is shown as a permanent
                    // membership; any other value is printed after the expiry label. If getOffTime
                    // returned null, this line would throw into the catch below.
                    if (offTime.startsWith("21")) {
                        mIdOfftime.setText("到期时间：永久会员");
                    } else {
                        mIdOfftime.setText("到期时间：" + offTime);
                    }
                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    // For a non-member, the plain-user text and the purchase entry are shown, and
                    // the member badge is hidden.
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Logged out: the ID row, member badge, purchase entry, logout row and delete-user
                // row are all hidden, and a login prompt with a placeholder image is shown.
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");
                Glide.with(MainActivity.this).load(R.drawable.http_login_bg).into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
     */
    public void openByMarket(Context context, String appPkg) {
        try {
            // 在应用市场中打开本应用的详情页
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 存在手机里没安装应用市场的情况，跳转会包异常，做一个异常的处理
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an email draft to the feedback address. ACTION_SENDTO with a mailto URI limits the
     * choice to email apps. The body lists the phone brand, model, Android version and user ID,
     * then a closing string resource. The subject is a string resource followed by the app
     * version.
     */
    private void sendMail() {
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.pbb))
                    .append(PhoneUtil.getBrand())
                    .append("\n")
                    .append(getString(R.string.pdn))
                    .append(PhoneUtil.getModel())
                    .append("\n")
                    .append("【手机版本】: Android")
                    .append(PhoneUtil.getSystemVersion())
                    .append("\n")
                    .append("【用户信息】:")
                    .append(PhoneUtil.getIMEI(MyApp.getContext()))
                    .append("\n")
                    .append(getString(R.string.qsn));
            String emailStr = "feedback@mail.example";
            data.setData(Uri.parse("mailto:" + emailStr));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getVersion());
            data.putExtra(Intent.EXTRA_TEXT, sb.toString());
            startActivity(data);
        } catch (Exception e) {
            // Reached when no app can handle the mail intent; the user sees a warning that the
            // phone cannot send email.
            ToastUtil.warning("当前手机不支持发送邮件！");
            e.printStackTrace();
        }
    }

    /**
     * This share handler is wired to the share row and sends a plain-text link to this package's
     * store page through the system chooser.
     */
    private void ShareApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Puts the text on the system clipboard as plain text labelled Label; any failure is printed,
     * and no error reaches the caller.
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
