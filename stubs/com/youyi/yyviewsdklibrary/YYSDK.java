// Replacement for the maker's view library, which is served nowhere: the signature check, the
// installed-app list, the loading popup, the popup menu and the two privacy lists.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public enum APPType {
        USER, SYSTEM
    }

    private Context mContext;

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The application hands over its context once, for the toasts and the signature check.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * True only when a certificate the running package is signed with has the SHA-1 digest that
     * the constant names.
     */
    public boolean isRightSign(SignEnum signEnum) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) {
                    sb.append(String.format("%02X", b));
                }
                if (sb.toString().equalsIgnoreCase(signEnum.getSha1())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The installed apps of one kind: SYSTEM are those flagged FLAG_SYSTEM, USER the rest.
     */
    public static List<AppBean> getAllApp(Context context, APPType type) {
        PackageManager pm = context.getPackageManager();
        List<AppBean> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai == null) {
                continue;
            }
            boolean system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (system == (type == APPType.SYSTEM)) {
                list.add(new AppBean(ai.loadLabel(pm).toString(), info.packageName, info.versionName,
                        info.versionCode, ai.loadIcon(pm)));
            }
        }
        return list;
    }

    public BasePopupView showLoading(Context context, String msg) {
        return new BasePopupView(context, msg, true);
    }

    /**
     * A popup menu under anchor; item i reports position i and its text.
     */
    public void showPopup(Context context, String[] items, int[] icons, View anchor, final OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < items.length; i++) {
            MenuItem item = popupMenu.getMenu().add(0, i, i, items[i]);
            if (icons != null) {
                item.setIcon(icons[i]);
            }
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onSelect(item.getItemId(), item.getTitle().toString());
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The personal information this build reads and where it goes.
     */
    public void jumpShareList(Activity activity) {
        showList(activity, "个人信息共享清单", new String[]{
                "设备品牌、型号、系统版本：意见反馈邮件中发送给开发者",
                "设备标识：用户ID，意见反馈邮件中发送给开发者",
                "已安装应用列表：仅在本机读取，用于选择要发送的应用",
                "存储中的文件：仅在本机读取，由您选择后发送给您选定的应用"});
    }

    /**
     * The third-party libraries this build contains.
     */
    public void jumpShareSDK(Activity activity) {
        showList(activity, "第三方SDK清单", new String[]{
                "Android Support Library：界面组件，不收集个人信息",
                "Glide：加载图片，不收集个人信息",
                "zip4j：压缩文件，不收集个人信息",
                "SwipeRecyclerView：列表分隔，不收集个人信息"});
    }

    private void showList(Activity activity, String title, String[] rows) {
        new AlertDialog.Builder(activity).setTitle(title).setItems(rows, null)
                .setPositiveButton("确定", null).show();
    }
}
