// Replacement for the maker's view library, which is served nowhere: one loading dialog at a time.
package com.youyi.yyviewsdklibrary;

import android.content.Context;

import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;

public class LoadingDialog {
    private static BasePopupView sPopupView;

    public enum DialogType {
        CENTER
    }

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        sPopupView = new BasePopupView(context, msg, cancelable);
    }

    public static void hidden() {
        if (sPopupView != null) {
            sPopupView.dismiss();
            sPopupView = null;
        }
    }
}
