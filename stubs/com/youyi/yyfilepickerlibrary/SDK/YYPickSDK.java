// Replacement for the maker's file picker library, which is served nowhere: lists the files on
// external storage in a multi-choice dialog and reports the ticked paths.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYPickSDK {
    private final Context mContext;

    public interface OnPickListener {
        void result(boolean isSuccess, String msg, List<String> list);
    }

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    /**
     * At most max files may be ticked; subFolders lists the files of every subfolder too. OK with
     * a tick reports the paths, cancel or OK with none reports failure.
     */
    public void choseFileListOfAllType(final int max, boolean subFolders, final OnPickListener listener) {
        final List<String> paths = new ArrayList<>();
        listFiles(Environment.getExternalStorageDirectory(), subFolders, paths);
        Collections.sort(paths);
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = paths.get(i).substring(Environment.getExternalStorageDirectory().getPath().length());
        }
        final List<String> chosen = new ArrayList<>();
        new AlertDialog.Builder(mContext).setTitle("选择文件（最多" + max + "个）")
                .setMultiChoiceItems(names, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (!isChecked) {
                            chosen.remove(paths.get(which));
                        } else if (chosen.size() < max) {
                            chosen.add(paths.get(which));
                        } else {
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                            ToastUtil.warning("最多选择" + max + "个文件");
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (chosen.isEmpty()) {
                            listener.result(false, "未选择文件", null);
                        } else {
                            listener.result(true, "选择成功", chosen);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, "已取消", null);
                    }
                })
                .show();
    }

    private void listFiles(File dir, boolean subFolders, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (subFolders) listFiles(file, true, paths);
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
