/*
 * Binds RecSellerItem values to merchant cells, each showing a picture and, as its description,
 * the item's name.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.RecSellerItem;
import com.lorlarix.utils.Formats;

import java.util.List;

public class RecSellerAdapter extends BaseRecyclerAdapter<RecSellerItem, RecSellerAdapter.RecSellerHolder> {
    public RecSellerAdapter(Context context) {
        super(context);
    }

    public RecSellerAdapter(Context context, List<RecSellerItem> data) {
        super(context, data);
    }

    class RecSellerHolder extends RecyclerView.ViewHolder {

        private final ImageView image_pic;
        private final TextView text_description;

        RecSellerHolder(@NonNull View itemView) {
            super(itemView);
            image_pic = itemView.findViewById(R.id.merchant_image_pic);
            text_description = itemView.findViewById(R.id.merchant_text_description);
        }
    }

    /**
     * Returns the concrete holder type, which the base class accepts as a ViewHolder.
     */
    @Override
    protected RecSellerHolder createHolder(View itemView) {
        return new RecSellerHolder(itemView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_merchant;
    }

    @Override
    public void bindMyViewHolder(RecSellerHolder holder, int position) {
        RecSellerItem item = getItem(position);
        // Stores the row's position as the tag of its view.
        holder.itemView.setTag(position);
        // With an empty thumb no image load starts, and the image view is left as it was.
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_pic);
        }
        // The item's name fills the description view.
        holder.text_description.setText(item.getName());
    }
}
