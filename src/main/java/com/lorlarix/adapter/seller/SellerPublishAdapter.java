/*
 * Manages the images picked for a post, where the last list entry is a placeholder for the add
 * slot. Real image rows show a cancel control that removes that row's string and redraws every
 * row. The add slot opens the host's photo popup, so the context must be a PhotoActivity. The add
 * slot is hidden once the list holds more than two entries.
 */
package com.lorlarix.adapter.seller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.utils.Formats;

import java.util.List;

public class SellerPublishAdapter extends BaseRecyclerAdapter<String, SellerPublishAdapter.PublishHolder> {
    public SellerPublishAdapter(Context context) {
        super(context);
    }

    public SellerPublishAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new PublishHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(PublishHolder holder, int position) {
        // A holder hidden as the full add slot may come back for an image or a free add slot
        holder.image_root.setVisibility(View.VISIBLE);
        // The last slot is the "add photo" button, hidden once the list is full
        if (position == getDataList().size() - 1) {
            // A size above 2 counts the placeholder, so at most two real images can be added
            // before the add slot is hidden.
            if (getDataList().size() > 2) {
                holder.image_root.setVisibility(View.GONE);
            } else {
                // Resets the picture to the plus icon and hides cancel, because a recycled holder
                // may still show an image row's content.
                holder.image_pic.setImageResource(R.drawable.l_plus_gray);
                holder.v_cancel.setVisibility(View.GONE);
                holder.image_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PhotoActivity) context).showPhotoPopup(null);
                    }
                });
            }
        } else {
            // Image rows show the cancel control again and drop any add-slot click handler left on
            // a recycled holder.
            holder.v_cancel.setVisibility(View.VISIBLE);
            holder.image_pic.setOnClickListener(null);

            final String uri = getItem(position);
            // With an empty uri no load runs, so the view keeps whatever it showed last.
            if (!Formats.isEmptyStr(uri)) {
                Glide.with(context).load(uri).into(holder.image_pic);
            }

            holder.v_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // removeItem receives the string captured at bind time, not a position.
                    // notifyDataSetChanged then rebinds every row, so the add slot reappears once
                    // the size drops back to 2 or less.
                    removeItem(uri);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.seller_item_image;
    }

    /**
     * Holds the root frame used to hide a full add slot, the picture, and the cancel control, all
     * found once per inflated row.
     */
    class PublishHolder extends RecyclerView.ViewHolder {
        private final FrameLayout image_root;
        private final ImageView image_pic;
        private final View v_cancel;

        PublishHolder(@NonNull View itemView) {
            super(itemView);
            image_root = itemView.findViewById(R.id.item_image_root);
            image_pic = itemView.findViewById(R.id.item_image_pic);
            v_cancel = itemView.findViewById(R.id.item_v_cancel);
        }
    }
}
