// Replacement for the maker's view library, which is served nowhere: a shown loading popup.
package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.ProgressDialog;
import android.content.Context;

public class BasePopupView {
    private final ProgressDialog mDialog;

    public BasePopupView(Context context, String msg, boolean cancelable) {
        mDialog = ProgressDialog.show(context, null, msg, true, cancelable);
    }

    /**
     * Closes the popup; safe to call again once it is closed.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
