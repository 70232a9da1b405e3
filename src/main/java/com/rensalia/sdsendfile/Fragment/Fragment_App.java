/*
 * Lists every app in the shared MyApp.mAppList in a vertical RecyclerView through ApkAdapter, with
 * a count title and a search box that filters by name or package name. onCreateView keeps the
 * inflated view in mView and adds the decoration and layout manager only once. On every call it
 * sets the search listener again and creates a new adapter over the full list. The listener gives
 * the adapter both the filtered list and the key, and updates the count in the title.
 */
package com.rensalia.sdsendfile.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.Adaper.ApkAdapter;
import com.rensalia.sdsendfile.R;
import com.rensalia.sdsendfile.Util.DpUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * APP应用列表
 */

public class Fragment_App extends Fragment {
    private static final String TAG = "Fragment_App";


    private Context mContext;
    private ApkAdapter mApkAdapter;


    private View mView;


    private MySearchView mIdSearchView;
    private String mSearchName;
    /**
     * Keeps a reused mView from getting a second item decoration, since decorations added to the
     * same RecyclerView accumulate.
     */
    private boolean mHasaddBorder; // 是否已添加边框
    MyTitleView mIdTopTip;
    RecyclerView mRecyclerView;


    public Fragment_App() {
    }

    @SuppressLint("ValidFragment")
    public Fragment_App(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system re-creates comes through the no-argument constructor.
        if (mContext == null) {
            mContext = getActivity();
        }
        // The view is inflated once and returned again from later onCreateView calls.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_app, container, false);
        }

        mIdTopTip = mView.findViewById(R.id.id_top_tip);
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        mIdSearchView = mView.findViewById(R.id.id_search_view);
        if (!mHasaddBorder) {
            mHasaddBorder = true;
            // Transparent decoration, with 10 dp converted to pixels for the current screen
            // density.
            DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent), -1, DpUtil.dip2px(MyApp.getContext(), 10), 99);

            mRecyclerView.addItemDecoration(itemDecoration);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setFocusable(false);
        }

        setSearchView();

        showListView();
        return mView;
    }

    private void setSearchView() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void onclick(String text) {
            }

            @Override
            public void change(String key) {
                mSearchName = key;
                if (TextUtils.isEmpty(mSearchName)) {
                    // An empty key restores the full shared list and its total. The null key is
                    // passed on to the adapter.
                    mIdTopTip.setTitle("应用总数：" + MyApp.mAppList.size());
                    mApkAdapter.setData(MyApp.mAppList, mSearchName);
                } else {
                    List<AppBean> arrayList = new ArrayList<>();
                    String deskName;
                    String packageName;
                    for (AppBean appBean : MyApp.mAppList) {
                        deskName = appBean.getAppName().toLowerCase();
                        String lowerKey = mSearchName.toLowerCase();
                        packageName = appBean.getPackageName().toLowerCase();
                        // Case-insensitive substring match on the app name or the package name. If
                        // 3 of 40 apps match, the title shows 3.
                        if (deskName.equals(lowerKey) || deskName.contains(lowerKey) || packageName.equals(lowerKey) || packageName.contains(lowerKey)) {
                            arrayList.add(appBean);
                        }
                    }
                    mIdTopTip.setTitle("应用总数：" + arrayList.size());
                    mApkAdapter.setData(arrayList, mSearchName);
                }
            }
        });
    }


    private void showListView() {
        mIdTopTip.setTitle("应用总数：" + MyApp.mAppList.size());
        // The adapter gets the shared list itself, and a new adapter is built each time the view
        // is created.
        mApkAdapter = new ApkAdapter(mContext, MyApp.mAppList);
        mRecyclerView.setAdapter(mApkAdapter);
        // Turns off nested scrolling for the RecyclerView.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
