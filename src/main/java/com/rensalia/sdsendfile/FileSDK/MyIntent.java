/*
 * Opens a file in an app that handles its MIME type, passing a FileProvider content uri with read
 * permission granted. NEW_TASK lets a non-Activity context start it, and a failed startActivity
 * shows a warning toast instead of throwing.
 */
package com.rensalia.sdsendfile.FileSDK;

import android.content.Context;
import android.content.Intent;

import com.rensalia.sdsendfile.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;

public class MyIntent {
    /**
     * Views the file with the app that handles its type.
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(LayoutDialogUtil.getUri(context, file), LayoutDialogUtil.getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("没有可以打开此文件的应用");
        }
    }
}
