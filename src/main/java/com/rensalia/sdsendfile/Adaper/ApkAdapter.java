/*
 * RecyclerView adapter for AppBean rows. setData swaps the whole list and the search term, then
 * redraws every row. The static highlight wraps each exact match of the term in a red font tag
 * rendered through Html.fromHtml, and FileAdapter reuses it.
 */
package com.rensalia.sdsendfile.Adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdsendfile.R;
import com.youyi.yyviewsdklibrary.Bean.AppBean;

import java.util.List;

/**
 * App rows: icon, name and package with the search text in red, and the version.
 */
public class ApkAdapter extends RecyclerView.Adapter<ApkAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's list is kept, not copied, so changing it without setData or a notify call
     * leaves the rows stale.
     */
    private List<AppBean> mList;
    private String mSearchName;

    public ApkAdapter(Context context, List<AppBean> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<AppBean> list, String searchName) {
        mList = list;
        mSearchName = searchName;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params on item_app's root are not applied.
        return new ViewHolder(View.inflate(mContext, R.layout.item_app, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppBean appBean = mList.get(position);
        holder.mName.setText(highlight(appBean.getAppName(), mSearchName));
        holder.mPackName.setText(highlight(appBean.getPackageName(), mSearchName));
        holder.mVersion.setText("版本号：" + appBean.getVersionName());
        Glide.with(mContext).load(appBean.getAppIcon()).into(holder.mImg);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The text with every exact occurrence of key shown in red.
     */
    static CharSequence highlight(String text, String key) {
        // A null or empty key returns the plain text without HTML parsing. The match is
        // case-sensitive, so "Wx" does not mark "wx".
        if (TextUtils.isEmpty(key)) {
            return text;
        }
        // Example: text "WeChat" and key "Chat" give "We<font color='#FF0000'>Chat</font>", shown
        // as "We" followed by a red "Chat".
        return Html.fromHtml(text.replace(key, "<font color='#FF0000'>" + key + "</font>"));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final TextView mName;
        final TextView mVersion;
        final TextView mPackName;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.id_img);
            mName = view.findViewById(R.id.id_app_name);
            mVersion = view.findViewById(R.id.id_app_version);
            mPackName = view.findViewById(R.id.id_app_packname);
            // The row layout's choice area is hidden, so these rows show no selection.
            view.findViewById(R.id.id_chose_layout).setVisibility(View.GONE);
        }
    }
}
