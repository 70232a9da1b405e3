/*
 * Shows the files of one SearchSDK.FileType, taken from the shared MyApp.mFileBeanList, with a
 * count title and a search by file name. showListView copies the matching entries into mFilterList
 * each time the view is created. The search listener filters mFilterList, not the shared list, so
 * results stay within the chosen type. The type comes from the constructor or, after re-creation,
 * from the "fileType" argument. mView and mHasaddBorder keep the view and its decoration from
 * being built twice.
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
import com.rensalia.sdsendfile.Adaper.FileAdapter;
import com.rensalia.sdsendfile.Bean.SQL.FileBean;
import com.rensalia.sdsendfile.FileSDK.SearchSDK;
import com.rensalia.sdsendfile.R;
import com.rensalia.sdsendfile.Util.DpUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_File extends Fragment {
    private static final String TAG = "Fragment_File";

    private Context mContext;
    /**
     * Chooses which entries of the shared file list this page shows; entries are compared with
     * equals.
     */
    private SearchSDK.FileType mFileType;
    /**
     * Files of mFileType, rebuilt in showListView and used as the base for every search.
     */
    private List<FileBean> mFilterList;

    private View mView;
    private MySearchView mIdSearchView;
    private String mSearchName;
    private FileAdapter mAdapter;
    private long mStartTime;
    /**
     * Keeps a reused mView from getting a second item decoration on the same RecyclerView.
     */
    private boolean mHasaddBorder; // 是否已添加边框
    MyTitleView mIdTopTip;
    RecyclerView mRecyclerView;

    public Fragment_File() {
    }

    @SuppressLint("ValidFragment")
    public Fragment_File(Context context, SearchSDK.FileType fileType) {
        mContext = context;
        mFileType = fileType;
        // Kept in the arguments too, which the system hands back when it re-creates the fragment.
        Bundle arguments = new Bundle();
        arguments.putSerializable("fileType", fileType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system re-creates comes through the no-argument constructor.
        if (mFileType == null) {
            mContext = getActivity();
            mFileType = (SearchSDK.FileType) getArguments().getSerializable("fileType");
        }
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_file, container, false);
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
                // An empty key shows the whole type list again, with a title such as the type name
                // followed by "总数：12".
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdTopTip.setTitle(mFileType.getName() + "总数：" + mFilterList.size());
                    mAdapter.setData(mFilterList, mSearchName);
                } else {
                    List<FileBean> arrayList = new ArrayList<>();

                    String fileName;
                    for (FileBean fileBean : mFilterList) {
                        fileName = fileBean.getName().toLowerCase();
                        String lowerKey = mSearchName.toLowerCase();
                        // Only the file name is matched, ignoring case.
                        if (fileName.equals(lowerKey) || fileName.contains(lowerKey)) {
                            arrayList.add(fileBean);
                        }
                    }
                    mIdTopTip.setTitle(mFileType.getName() + "总数：" + arrayList.size());
                    mAdapter.setData(arrayList, mSearchName);
                }
            }
        });
    }


    private void showListView() {
        // A new list on each call, so it reflects MyApp.mFileBeanList as it stands when the view
        // is created; later changes show only after the next onCreateView.
        mFilterList = new ArrayList<>();
        for (FileBean fileBean : MyApp.mFileBeanList) {
            if (fileBean.getFileType().equals(mFileType)) {
                mFilterList.add(fileBean);
            }
        }
        mIdTopTip.setTitle(mFileType.getName() + "总数：" + mFilterList.size());
        // The adapter starts with the full type list, and the title count matches it.
        mAdapter = new FileAdapter(mContext, mFilterList);
        mRecyclerView.setAdapter(mAdapter);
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
