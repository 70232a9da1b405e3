// Replacement for the maker's permission library, which is served nowhere: asks for storage
// access through a headless fragment and reports the user's answer.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class YYPerUtils {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Granted already: result(true, ..) at once. Otherwise the reason is shown, the user is asked,
     * and result follows the answer.
     */
    public static void sdThree(Activity activity, String reason, OnPerListener listener) {
        boolean granted = true;
        for (String permission : STORAGE) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.result(true, "已授权");
            return;
        }
        ToastUtil.warning(reason);
        PermissionFragment fragment = new PermissionFragment();
        fragment.mListener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "YYPerUtils").commitNow();
        fragment.requestPermissions(STORAGE, 1);
    }

    public static class PermissionFragment extends Fragment {
        OnPerListener mListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            mListener.result(granted, granted ? "已授权" : "已拒绝");
        }
    }
}
