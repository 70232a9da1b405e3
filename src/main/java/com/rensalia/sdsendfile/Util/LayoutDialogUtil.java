/*
 * Dialog and sharing helpers built on the platform AlertDialog and FileProvider. showSureDialog
 * and buttomMenuDialog build dialogs whose buttons or rows report through small listener
 * interfaces. shareFile and MyIntent.openFile both use getUri and getMimeType to turn a path into
 * a content uri and a type. getUri needs a FileProvider declared under the authority
 * "<package>.fileprovider" with a path that covers the file.
 */
package com.rensalia.sdsendfile.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class LayoutDialogUtil {
    private static final LayoutDialogUtil INSTANCE = new LayoutDialogUtil();

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    public interface OnMenuClickListener {
        void click(int index);
    }

    /**
     * The private fields are read directly by the adapter in buttomMenuDialog, which a nested
     * class permits. detail must not be null, because getView calls isEmpty on it.
     */
    public static class MenuBean {
        private final int icon;
        private final String name;
        private final String detail;

        public MenuBean(int icon, String name, String detail) {
            this.icon = icon;
            this.name = name;
            this.detail = detail;
        }
    }

    public static LayoutDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A dialog with a cancel and a sure button, reporting false and true. cancelable lets back
     * close it, touchOutside a touch outside it; reportCancel reports false when it is closed that
     * way.
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg,
                                      boolean touchOutside, final boolean reportCancel, String cancelText,
                                      String sureText, final OnResultClickListener listener) {
        // The listener must be non-null. A button press dismisses the dialog without cancelling
        // it, so onCancel does not fire as well. The listener gets exactly one call from a button,
        // and from back or an outside touch only when reportCancel is set.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.result(false);
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.result(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (reportCancel) listener.result(false);
                    }
                })
                .create();
        // Passing true here also makes the dialog cancelable, so back then closes it even when
        // cancelable was false.
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.show();
    }

    /**
     * A menu at the bottom of the screen, one row per MenuBean with its icon; a tap reports the
     * row's index.
     */
    public void buttomMenuDialog(final Context context, final List<MenuBean> list,
                                 final OnMenuClickListener listener, boolean touchOutside) {
        // The platform select_dialog_item row has a TextView as its root, which the cast in
        // getView relies on.
        ArrayAdapter<MenuBean> adapter = new ArrayAdapter<MenuBean>(context, android.R.layout.select_dialog_item, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                MenuBean bean = list.get(position);
                // With an empty detail only the name shows; otherwise the name, two spaces, then
                // the detail.
                textView.setText(bean.detail.isEmpty() ? bean.name : bean.name + "  " + bean.detail);
                textView.setCompoundDrawablesWithIntrinsicBounds(bean.icon, 0, 0, 0);
                // The padding is 24 raw pixels, not dp, so the gap looks narrower on denser
                // screens.
                textView.setCompoundDrawablePadding(24);
                return textView;
            }
        };
        // which is the tapped row's position, the same index as in list. The cancel button has no
        // listener, so it closes the dialog without reporting.
        AlertDialog dialog = new AlertDialog.Builder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.click(which);
            }
        }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(touchOutside);
        // getWindow is available once create has run; this gravity puts the dialog at the bottom
        // edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Hands the file to other apps: ACTION_SEND in a chooser with a content uri and the name.
     */
    public void shareFile(Context context, String name, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file));
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser carries the stream and the read grant over to the target the user picks.
        Intent chooser = Intent.createChooser(intent, "发送" + name);
        // Starting an activity from a non-Activity context, such as the application, needs
        // NEW_TASK; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static Uri getUri(Context context, File file) {
        // Throws IllegalArgumentException when the file lies outside the paths configured for that
        // provider.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The MIME type of a file name by its extension, or any type when it is not known.
     */
    public static String getMimeType(String fileName) {
        String extension = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
