/*
 * Shows a grid of installed apps handed in by the host, lets the user narrow it with a search key,
 * toggle each app's selection and open a long-press menu to view details, send the APK or
 * uninstall. onCreateView only finds the search box and grid. Each onResume then calls
 * showListView, which sets the search listener and builds a new MyAdapter over the full list. The
 * listener stores the key in mSearchName, which getView also reads to highlight matches. Selection
 * state lives in AppListActivity, and getView casts mContext to that activity.
 */
package com.rensalia.sdsendfile.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.Activity.AppListActivity;
import com.rensalia.sdsendfile.R;
import com.rensalia.sdsendfile.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MySearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * APP应用列表
 */

public class AppFragment extends Fragment {
    private static final String TAG = "AppFragment";
    private Context mContext;
    /**
     * Full, unfiltered app list: every search filters from it, and it is shown again when the
     * search key is cleared.
     */
    private List<AppBean> mAppBeanList;
    private MyAdapter mMyAdapter;
    private Intent mIntent;
    private GridView mIdGridview;

    private MySearchView mIdSearchView;
    /**
     * Last search key, written by the search listener and read by MyAdapter.getView to mark
     * matches. It is null until the first text change.
     */
    private String mSearchName;

    public AppFragment() {
    }

    /**
     * Constructor arguments live only in fields and are not put in a Bundle, so a fragment the
     * system re-creates through the no-argument constructor has a null context and list;
     * AppListActivity, which hands them in, restores no saved fragment.
     */
    @SuppressLint("ValidFragment")
    public AppFragment(Context context, List<AppBean> appBeanList) {
        mContext = context;
        mAppBeanList = appBeanList;
    }


    /**
     * Only sets the context, so mAppBeanList stays null with this constructor.
     */
    @SuppressLint("ValidFragment")
    public AppFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_app, null);
        mIdSearchView = view.findViewById(R.id.id_search_view);
        mIdGridview = view.findViewById(R.id.id_gridview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this fragment sets a new search listener and a
        // new adapter over the full list.
        showListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only redraws the current adapter with its current data. Before the first onResume there is
     * no adapter and this does nothing.
     */
    public void clear() {
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the system uninstall screen for the package through ACTION_DELETE with a "package:"
     * URI. The user confirms there, and nothing here waits for the result.
     */
    private void uninstall(Context context, String packageName) {
//        通过意图跳转到卸载的界面
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //非Activity上下文需要新任务栈
        }
        context.startActivity(intent);
    }

    /**
     * Builds four lines (name, package, version code, version name), each ending in a newline, and
     * shows them in a dialog titled with the app name. The result listener ignores which button
     * was pressed.
     */
    private void info(AppBean appBean) {
        String name = appBean.getAppName();
        String packageName = appBean.getPackageName();
        String versionName = appBean.getVersionName();
        int versionCode = appBean.getVersionCode();

        StringBuffer sbu = new StringBuffer();
        String lineBreak = "\n";
        sbu.append("名称：").append(name).append(lineBreak);
        sbu.append("包名：").append(packageName).append(lineBreak);
        sbu.append("版本号：").append(versionCode).append(lineBreak);
        sbu.append("版本名：").append(versionName).append(lineBreak);
        LayoutDialogUtil.showSureDialog(mContext, true, appBean.getAppName(), sbu.toString(), false, false, "返回", "确定", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
            }
        });
    }

    /**
     * Returns the installed package's sourceDir, the path of its APK file. If the package manager
     * no longer knows the name, the exception is logged and null is returned, which the share menu
     * treats as "uninstalled".
     */
    public String getApkPath(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Objects.requireNonNull(applicationInfo);
            return applicationInfo.sourceDir;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The listener reads mMyAdapter only when the text changes, so it always filters through the
     * adapter most recently created below.
     */
    private void showListView() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void onclick(String text) {
            }

            @Override
            public void change(String key) {
                mSearchName = key;
                if (TextUtils.isEmpty(mSearchName)) {
                    mMyAdapter.setData(mAppBeanList);
                } else {
                    List<AppBean> arrayList = new ArrayList<>();
                    String deskName;
                    String packageName;
                    // Case-insensitive substring match on either the app name or the package name;
                    // the equals checks are already covered by contains. For example, key "NO"
                    // keeps an app named "Notes", because both sides are lowercased first.
                    for (AppBean appBean : mAppBeanList) {
                        deskName = appBean.getAppName().toLowerCase();
                        packageName = appBean.getPackageName().toLowerCase();
                        String lowerKey = mSearchName.toLowerCase();
                        if (deskName.equals(lowerKey) || deskName.contains(lowerKey)
                                || packageName.equals(lowerKey) || packageName.contains(lowerKey)) {
                            arrayList.add(appBean);
                        }
                    }
                    mMyAdapter.setData(arrayList);
                }


            }
        });

        mMyAdapter = new MyAdapter(mAppBeanList);
        mIdGridview.setAdapter(mMyAdapter);
    }

    /**
     * Holds the list currently shown, either full or filtered. setData swaps this reference rather
     * than copying the list.
     */
    private class MyAdapter extends BaseAdapter {
        private List<AppBean> mList;

        public MyAdapter(List<AppBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new item view is inflated on every call, so the listeners below are bound to this
            // position's app each time.
            View view = View.inflate(mContext, R.layout.item_app, null);
            ImageView imgView = view.findViewById(R.id.id_img);
            TextView appNameView = view.findViewById(R.id.id_app_name);
            TextView versionView = view.findViewById(R.id.id_app_version);
            TextView packnameView = view.findViewById(R.id.id_app_packname);
            RelativeLayout choseLayout = view.findViewById(R.id.id_chose_layout);
            AppBean appBean = mList.get(i);
            String name = appBean.getAppName();
            String packageName = appBean.getPackageName();

            if (TextUtils.isEmpty(mSearchName)) {
                appNameView.setText(name);
            } else {
                // Every exact, case-sensitive occurrence of the key is wrapped in a red font tag
                // and parsed as HTML. The filter, however, ignores case, so key "no" still lists
                // "Notes", but its name shows no red mark.
                String markedName = name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                appNameView.setText(Html.fromHtml(markedName));
            }
            if (TextUtils.isEmpty(mSearchName)) {
                packnameView.setText(packageName);
            } else {
                String markedPackageName = packageName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                packnameView.setText(Html.fromHtml(markedPackageName));
            }
            versionView.setText("版本号：" + appBean.getVersionName());
            Glide.with(mContext)
                    .load(appBean.getAppIcon())
                    .into(imgView);

            // The check mark is visible when the host activity's selection set holds this package
            // name.
            if (((AppListActivity) mContext).getAppSet().contains(appBean.getPackageName())) {
                choseLayout.setVisibility(View.VISIBLE);
            } else {
                choseLayout.setVisibility(View.GONE);
            }

            // A tap toggles the package in the activity's set and updates this row's mark at once.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AppListActivity appListActivity = ((AppListActivity) mContext);
                    if (appListActivity.getAppSet().contains(appBean.getPackageName())) {
                        appListActivity.remove(appBean.getPackageName());
                        choseLayout.setVisibility(View.GONE);
                    } else {
                        appListActivity.add(appBean.getPackageName());
                        choseLayout.setVisibility(View.VISIBLE);
                    }
                    // Redraws the whole grid so that every row reads the selection set again.
                    notifyDataSetChanged();
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    List<LayoutDialogUtil.MenuBean> datas = new ArrayList<>();
                    datas.add(new LayoutDialogUtil.MenuBean(R.drawable.m_detail, "应用详情", ""));
                    datas.add(new LayoutDialogUtil.MenuBean(R.drawable.m_share, "分享文件", ""));
                    datas.add(new LayoutDialogUtil.MenuBean(R.drawable.m_del, "卸载应用", ""));
                    // The click index follows the order of datas: 0 shows details, 1 sends the
                    // APK, 2 uninstalls.
                    LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, datas, new LayoutDialogUtil.OnMenuClickListener() {

                        @Override
                        public void click(int index) {
                            switch (index) {
                                case 0:
                                    info(appBean);
                                    break;
                                case 1:
                                    // Looks the APK path up at send time with the application
                                    // context. Null means the app is gone, so an error toast is
                                    // shown instead of sending.
                                    String apkPath = getApkPath(MyApp.getContext(), appBean.getPackageName());
                                    if (apkPath == null) {
                                        ToastUtil.err("应用已卸载");
                                        break;
                                    }
                                    MyApp.getInstance().sendFile(mContext, appBean.getAppName(), apkPath);
                                    break;
                                case 2:
                                    uninstall(mContext, appBean.getPackageName());
                                    break;
                            }
                        }
                    }, false);
                    return true;
                }
            });

            return view;
        }

        /**
         * Replaces the shown list and redraws. Search results and the full list both arrive
         * through here.
         */
        public void setData(List<AppBean> list) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }
}
