/*
 * RecyclerView adapter for FileBean rows, fed like ApkAdapter: setData replaces the list and the
 * search term and redraws every row. Names are marked with ApkAdapter.highlight. Images load their
 * own path through Glide as a thumbnail; other types load the type's drawable resource. The size
 * is the text formatted when the FileBean was made.
 */
package com.rensalia.sdsendfile.Adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdsendfile.Bean.SQL.FileBean;
import com.rensalia.sdsendfile.FileSDK.SearchSDK;
import com.rensalia.sdsendfile.R;

import java.util.List;

/**
 * File rows: the picture itself for images, else the type's icon; the name with the search text
 * in red, and the size.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    private final Context mContext;
    private List<FileBean> mList;
    private String mSearchName;

    public FileAdapter(Context context, List<FileBean> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<FileBean> list, String searchName) {
        mList = list;
        mSearchName = searchName;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.item_file, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileBean fileBean = mList.get(position);
        holder.mName.setText(ApkAdapter.highlight(fileBean.getName(), mSearchName));
        holder.mDetail.setText("大小：" + fileBean.getSize());
        // Only Png, which covers png, jpg, jpeg, gif, bmp and webp, gets a preview from the file
        // itself.
        if (fileBean.getFileType() == SearchSDK.FileType.Png) {
            Glide.with(mContext).load(fileBean.getPath()).into(holder.mImg);
        } else {
            // getFileType must not be null here or this line throws; SearchSDK sets it to the
            // scanned type.
            Glide.with(mContext).load(fileBean.getFileType().getIcon()).into(holder.mImg);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final TextView mName;
        final TextView mDetail;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.id_img);
            mName = view.findViewById(R.id.id_name);
            mDetail = view.findViewById(R.id.id_detail);
            // Hides the selection area of the row layout.
            view.findViewById(R.id.id_chose_layout).setVisibility(View.GONE);
        }
    }
}
