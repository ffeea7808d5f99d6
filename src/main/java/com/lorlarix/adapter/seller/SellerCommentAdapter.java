/*
 * Binds customer comments into list rows. Each row loads the commenter's thumbnail with Glide, or
 * clears the image when there is none. It also fills the name, the star level through the
 * comment_level string resource, the date, and the comment text.
 */
package com.lorlarix.adapter.seller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.utils.Formats;

import java.util.List;

public class SellerCommentAdapter extends BaseRecyclerAdapter<CommentItem, SellerCommentAdapter.CommentHolder> {
    public SellerCommentAdapter(Context context) {
        super(context);
    }

    public SellerCommentAdapter(Context context, List<CommentItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new CommentHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(CommentHolder holder, int position) {
        CommentItem item = getItem(position);

        // An empty thumbnail clears the image, so a recycled holder drops the previous row's avatar.
        if (!Formats.isEmptyStr(item.getThumb())) {
            // Glide.with(context) ties the load to that context's lifecycle, and loading into the
            // view replaces any earlier request still aimed at this recycled holder.
            Glide.with(context).load(item.getThumb()).into(holder.image_head);
        } else {
            Glide.with(context).clear(holder.image_head);
        }

        holder.text_name.setText(item.getName());
        // The star count is the one argument to comment_level; with 4 stars, the resource text is
        // built around the number 4.
        holder.text_status.setText(String.format(context.getResources().getString(R.string.comment_level), item.getStars()));
        holder.text_date.setText(item.getAddtime());
        holder.text_content.setText(item.getContent());
        holder.text_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.seller_item_comment;
    }

    /**
     * Finds the avatar and five text views once per inflated row, so binding only sets content.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        private final ImageView image_head;
        private final TextView text_name;
        private final TextView text_status;
        private final TextView text_date;
        private final TextView text_content;
        private final TextView text_repeat;

        CommentHolder(@NonNull View itemView) {
            super(itemView);
            image_head = itemView.findViewById(R.id.comment_image_head);
            text_name = itemView.findViewById(R.id.comment_text_name);
            text_status = itemView.findViewById(R.id.comment_text_status);
            text_date = itemView.findViewById(R.id.comment_text_date);
            text_content = itemView.findViewById(R.id.comment_text_content);
            text_repeat = itemView.findViewById(R.id.comment_text_repeat);
        }
    }
}
