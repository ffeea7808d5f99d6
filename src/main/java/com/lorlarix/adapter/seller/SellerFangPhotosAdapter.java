/*
 * Shows a list of photos, one image per row, each loaded by Glide from the string item exactly as
 * stored.
 */
package com.lorlarix.adapter.seller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * Items are plain strings holding image locations that are passed straight to Glide.
 */
public class SellerFangPhotosAdapter extends BaseRecyclerAdapter<String, SellerFangPhotosAdapter.FangPhotosHolder> {
    public SellerFangPhotosAdapter(Context context) {
        super(context);
    }

    public SellerFangPhotosAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new FangPhotosHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(FangPhotosHolder holder, int position) {
        String pic = getItem(position);

        // Glide.with(context) ties the load to the context's lifecycle, and into() replaces any
        // earlier load on this recycled view.
        Glide.with(context).load(pic).into(holder.image_photo);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.seller_item_fang_photo;
    }

    class FangPhotosHolder extends RecyclerView.ViewHolder {
        private final ImageView image_photo;

        FangPhotosHolder(@NonNull View itemView) {
            super(itemView);
            image_photo = itemView.findViewById(R.id.fang_image_photo);
        }
    }
}
