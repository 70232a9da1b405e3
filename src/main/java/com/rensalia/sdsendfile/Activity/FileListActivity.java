/*
 * Lets the user browse every file of one type found on the device storage, filter and sort that
 * list, pick several files, and send them as a single file or as one zip archive. The file type
 * comes from the launching intent, a background search fills mFileBeanList, and showListView then
 * builds the grid adapter on the UI thread. The search box, the sort popup and the grid rows all
 * work on mFileBeanList, and the selection lives in mFileSet as file paths. Selected paths are
 * either passed straight to MyApp.sendFile or zipped first by Zip4JUtils.
 */
package com.rensalia.sdsendfile.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdsendfile.AD.MyApp;
import com.rensalia.sdsendfile.Bean.SQL.FileBean;
import com.rensalia.sdsendfile.FileSDK.MyIntent;
import com.rensalia.sdsendfile.FileSDK.SearchSDK;
import com.rensalia.sdsendfile.R;
import com.rensalia.sdsendfile.Util.LayoutDialogUtil;
import com.rensalia.sdsendfile.Util.NetworkUtils;
import com.rensalia.sdsendfile.Util.Zip4JUtils;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full search result, written once by the background search; the adapter may show it or a
     * filtered copy, and sorting and deleting change it in place.
     */
    private List<FileBean> mFileBeanList;
    private TitleBarView mIdTitleBar;
    private GridView mIdGridview;
    private LinearLayout mIdEmpty;
    /**
     * Paths of the picked files. Keying by path keeps a pick across filtering and sorting, and a
     * HashSet ignores adding the same file twice.
     */
    private Set<String> mFileSet;
    private MyAdapter mMyAdapter;
    private TextView mBtSend;
    private MySearchView mIdSearchView;
    /**
     * Current search text; getView also reads it to highlight matches.
     */
    private String mSearchName;
    private LinearLayout mIdLoading;
    private ImageView mIdSort;

    /**
     * Drives the title, the search, the row layout and the zip file name.
     */
    private SearchSDK.FileType mFileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_file);

        String fileType = getIntent().getStringExtra("fileType");
        // valueOf throws if the extra is missing (NullPointerException) or matches no enum
        // constant name (IllegalArgumentException), so the caller must pass the exact constant
        // name.
        mFileType = SearchSDK.FileType.valueOf(fileType);

        initView();

        mIdTitleBar.setTitle(mFileType.getName() + "列表");

        mFileSet = new HashSet<>();

        // Runs before the search listener is set, but the listener still guards against a null
        // adapter because the search result arrives later.
        searchFileList();

        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String text) {
                mSearchName = text;
                // No adapter yet while loading or when the list is empty
                if (mMyAdapter == null) {
                    return;
                }
                if (TextUtils.isEmpty(mSearchName)) {
                    mMyAdapter.setData(mFileBeanList);
                } else {
                    // Filtering builds a new list, so mFileBeanList stays whole; matching is a
                    // case-insensitive substring test, e.g. "Report.PDF" matches the key "pdf".
                    List<FileBean> data = new ArrayList<>();
                    for (FileBean fileBean : mFileBeanList) {
                        String name = fileBean.getName().toLowerCase();
                        String key = mSearchName.toLowerCase();
                        if (name.equals(key) || name.contains(key)) {
                            data.add(fileBean);
                        }
                    }
                    mMyAdapter.setData(data);
                }
            }

            @Override
            public void onclick(String text) {
            }
        });
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // Menu action drops every pick and hides the send button; the refresh hides the
                // check marks on the visible rows.
                mFileSet.clear();
                mBtSend.setVisibility(View.GONE);
                if (mMyAdapter != null) {
                    mMyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTitleClick(View v) {

            }
        });

        mBtSend = findViewById(R.id.bt_send);
        mBtSend.setOnClickListener(this);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdSearchView = findViewById(R.id.id_search_view);
        mIdLoading = findViewById(R.id.id_loading);
        mIdSort = findViewById(R.id.id_sort);
        mIdSort.setOnClickListener(this);
    }

    private void searchFileList() {
        mIdLoading.setVisibility(View.VISIBLE);
        // The storage scan runs off the UI thread; its result is only shown through runOnUiThread,
        // since views may only be touched on the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mFileBeanList = SearchSDK.getInstance().getFilesBySD(mFileType);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showListView();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_sort:

                // Popup positions 0–3 map in order to the cases below: size ascending, size
                // descending, name ascending, name descending.
                String[] sortArray = new String[]{"从小到大", "从大到小", "名称正序", "名称倒序"};
                YYSDK.getInstance().showPopup(this, sortArray, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Nothing to sort while loading or when the list is empty
                        if (mMyAdapter == null) {
                            return;
                        }
                        switch (position) {
                            case 0:
                                sortBySize(mFileBeanList, false);
                                break;
                            case 1:
                                sortBySize(mFileBeanList, true);
                                break;
                            case 2:
                                sortByName(mFileBeanList, false);
                                break;

                            case 3:
                                sortByName(mFileBeanList, true);
                                break;
                        }
                        // Sorting always reorders the full list and hands that list to the
                        // adapter, so a running search filter no longer applies after a sort.
                        mMyAdapter.setData(mFileBeanList);
                    }
                });

                break;
            case R.id.bt_send:
                // packFile runs only when the storage permission is granted; otherwise the tap does
                // nothing.
                YYPerUtils.sdThree(this, "存储权限申请目的：用于打包打包本地文件，然后进行分享或发送", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            packFile();
                        }
                    }
                });
                break;
            default:
                // Only the sort icon and the send button register this listener.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    private void packFile() {
        // One picked file is sent as-is with no archive; the loop just takes the set's only entry.
        if (mFileSet.size() == 1) {
            String path = "";
            for (String p : mFileSet) {
                path = p;
            }
            File file = new File(path);
            MyApp.getInstance().sendFile(FileListActivity.this, file.getName(), file.getAbsolutePath());
        } else {
            // Two or more paths are zipped; iteration order of the HashSet decides the order of
            // files in the archive.
            LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "文件打包中……");
            try {
                List<File> srcFileList = new ArrayList<>();
                for (String path : mFileSet) {
                    srcFileList.add(new File(path));
                }

                File[] files = srcFileList.toArray(new File[srcFileList.size()]);

                // The archive goes to the folder AAA under external storage, named after the file
                // type, e.g. a type named "文档" gives AAA/文档.zip; a later pack of the same type
                // reuses that path.
                File file = new File(Environment.getExternalStorageDirectory() + "/AAA");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File zipFile = new File(Environment.getExternalStorageDirectory() + "/AAA", mFileType.getName() + ".zip");
                if (!zipFile.exists()) {
                    new File(zipFile.getParent()).mkdirs();
                    zipFile.createNewFile();
                }

                // Zipping is asynchronous; the callbacks switch to the UI thread before hiding the
                // dialog or starting the send.
                Zip4JUtils.getInstance().zipFile(zipFile.getAbsolutePath(), new Zip4JUtils.OnZipListener() {

                    @Override
                    public void completed() {
                        ToastUtil.success("文件打包成功！");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                MyApp.getInstance().sendFile(FileListActivity.this, zipFile.getName(), zipFile.getAbsolutePath());
                            }
                        });
                    }

                    @Override
                    public void progress(int i) {

                    }

                    @Override
                    public void error(String error) {
                        // On failure the dialog is closed and a toast is shown; nothing is sent.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                ToastUtil.err("文件打包失败");
                            }
                        });
                    }
                }, files);

            } catch (IOException ex) {
                // Reached when the archive file cannot be created, before any zipping starts.
                LoadingDialog.hidden();
                ToastUtil.err("文件打包失败");
            }
        }
    }

    /**
     * Only redraws the rows from the current adapter data and selection; it does not empty
     * mFileSet.
     */
    public void clear() {
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a four-line text of name, size, path and time for a read-only dialog; the button
     * choice is ignored.
     */
    private void info(FileBean fileBean) {
        String content = "名称：" + fileBean.getName() + "\n" +
                "大小：" + fileBean.getSize() + "\n" +
                "路径：" + fileBean.getPath() + "\n" +
                "时间：" + fileBean.getTime() + "\n";
        LayoutDialogUtil.showSureDialog(this, true, "文档详情", content, false, false, "返回", "确定", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {

            }
        });
    }

    private void showListView() {
        mIdLoading.setVisibility(View.GONE);
        // The adapter is created only when files were found, which is why other code checks
        // mMyAdapter for null.
        if (mFileBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
            // The first display is always largest file first.
            sortBySize(mFileBeanList, true);

            mMyAdapter = new MyAdapter(mFileBeanList);
            mIdGridview.setAdapter(mMyAdapter);
        }
    }

    /**
     * String.compareTo is case-sensitive and compares UTF-16 code units, so ascending puts "Zebra"
     * before "apple".
     */
    public void sortByName(List<FileBean> fileList, boolean isDesc) {
        Collections.sort(fileList, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean fileBean1, FileBean fileBean2) {
                if (isDesc) {
                    return fileBean2.getName().compareTo(fileBean1.getName());
                } else {
                    return fileBean1.getName().compareTo(fileBean2.getName());
                }
            }
        });
    }

    /**
     * isDesc true gives largest first. Sizes are read from the disk on every comparison, so a file
     * missing at sort time counts as length 0.
     */
    public void sortBySize(List<FileBean> fileList, boolean isDesc) {
        Collections.sort(fileList, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean fileBean1, FileBean fileBean2) {
                File file1 = new File(fileBean1.getPath());
                File file2 = new File(fileBean2.getPath());
                if (isDesc) {
                    // File.length() returns a long, widened here to double for comparison;
                    // argument order picks the direction.
                    return Double.compare(file2.length(), file1.length());
                } else {
                    return Double.compare(file1.length(), file2.length());
                }
            }
        });
    }

    /**
     * Feeds the grid from mList, which is either mFileBeanList itself or a filtered copy from the
     * search box.
     */
    private class MyAdapter extends BaseAdapter {

        private List<FileBean> mList;

        public MyAdapter(List<FileBean> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            // Image files get their own row layout and a thumbnail loaded from the file path;
            // other types show the icon of their file type.
            if (mFileType == SearchSDK.FileType.Png) {
                // 图片列表
                view = View.inflate(FileListActivity.this, R.layout.item_file_png, null);
            } else {
                view = View.inflate(FileListActivity.this, R.layout.item_file, null);
            }
            ImageView idImg = view.findViewById(R.id.id_img);
            TextView idName = view.findViewById(R.id.id_name);
            TextView idDetail = view.findViewById(R.id.id_detail);
            RelativeLayout choseLayout = view.findViewById(R.id.id_chose_layout);
            FileBean fileBean = mList.get(position);
            String name = fileBean.getName();
            // With search text present, every exact-case occurrence of it in the name is wrapped
            // in a red font tag and rendered as HTML.
            if (TextUtils.isEmpty(mSearchName)) {
                idName.setText(name);
            } else {
                idName.setText(Html.fromHtml(name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }

            idDetail.setText("大小：" + fileBean.getSize());

            if (mFileType == SearchSDK.FileType.Png) {
                Glide.with(FileListActivity.this).load(fileBean.getPath()).into(idImg);
            } else {
                Glide.with(FileListActivity.this).load(fileBean.getFileType().getIcon()).into(idImg);
            }

            // The check overlay follows mFileSet, so picks stay visible after filtering, sorting
            // or scrolling.
            if (mFileSet.contains(fileBean.getPath())) {
                choseLayout.setVisibility(View.VISIBLE);
            } else {
                choseLayout.setVisibility(View.GONE);
            }

            // Tapping a row toggles its path in mFileSet and updates the send button, e.g. three
            // picks show 发送(3); with no picks the button is hidden.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFileSet.contains(fileBean.getPath())) {
                        mFileSet.remove(fileBean.getPath());

                        choseLayout.setVisibility(View.GONE);
                    } else {
                        mFileSet.add(fileBean.getPath());

                        choseLayout.setVisibility(View.VISIBLE);
                    }

                    if (mFileSet.size() > 0) {
                        mBtSend.setVisibility(View.VISIBLE);
                        mBtSend.setText("发送(" + mFileSet.size() + ")");
                    } else {
                        mBtSend.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });

            // Returning true consumes the long press, so the tap handler does not also toggle the
            // selection.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    List<LayoutDialogUtil.MenuBean> data = new ArrayList<>();
                    data.add(new LayoutDialogUtil.MenuBean(R.drawable.m_open, "打开文件", ""));
                    data.add(new LayoutDialogUtil.MenuBean(R.drawable.m_share, "分享文件", ""));
                    data.add(new LayoutDialogUtil.MenuBean(R.drawable.m_del, "删除文件", ""));
                    data.add(new LayoutDialogUtil.MenuBean(R.drawable.m_detail, "文件详情", ""));

                    LayoutDialogUtil.getInstance().buttomMenuDialog(FileListActivity.this, data, new LayoutDialogUtil.OnMenuClickListener() {

                        @Override
                        public void click(int which) {
                            // Menu indices follow the order the items were added: 0 open, 1 share,
                            // 2 delete, 3 details.
                            switch (which) {
                                case 3:
                                    info(fileBean);
                                    break;
                                case 2:
                                    LayoutDialogUtil.showSureDialog(FileListActivity.this, true, "温馨提示", "删除路径：" + fileBean.getPath() + "\n" +
                                            "注意：删除后无法恢复，您确定要删除文件么？", true, true, "返回", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                        @Override
                                        public void result(boolean isSure) {
                                            if (isSure) {
                                                File file = new File(fileBean.getPath());
                                                file.delete();
                                                // position indexes mList, which may be the filtered
                                                // list, so the file leaves the full list too.
                                                mList.remove(position);
                                                mFileBeanList.remove(fileBean);
                                                // A deleted file is no longer picked.
                                                mFileSet.remove(fileBean.getPath());
                                                mBtSend.setText("发送(" + mFileSet.size() + ")");
                                                mBtSend.setVisibility(mFileSet.isEmpty() ? View.GONE : View.VISIBLE);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    break;
                                case 1:
                                    // Sharing is offered only over Wi-Fi; otherwise a warning
                                    // toast is shown. Any exception from shareFile is caught and
                                    // ignored.
                                    if (NetworkUtils.isWifiConnected(MyApp.getContext())) {
                                        try {
                                            LayoutDialogUtil.getInstance().shareFile(FileListActivity.this, fileBean.getName(), fileBean.getPath());
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        ToastUtil.warning("请先打开Wi-Fi再分享");
                                    }
                                    break;
                                case 0:
                                    // Opens the file with an app chosen through MyIntent.
                                    MyIntent.openFile(MyApp.getContext(), fileBean.getPath());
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
         * Replaces the shown list with the given one, which may be the full list or a filtered
         * copy, and redraws.
         */
        public void setData(List<FileBean> list) {
            mList = list;
            notifyDataSetChanged();
        }
    }
}
