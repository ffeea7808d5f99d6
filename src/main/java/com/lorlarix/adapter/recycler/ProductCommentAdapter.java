/*
 * Shows the comments left on a product, one row per CommentItem, with the commenter's name, a star
 * display, a date line and the comment text.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.CommentItem;
import com.lorlarix.widget.CommentStarView;

import java.util.List;

public class ProductCommentAdapter extends BaseRecyclerAdapter<CommentItem, ProductCommentAdapter.ProductCommentHolder> {

    public ProductCommentAdapter(Context context) {
        super(context);
    }

    public ProductCommentAdapter(Context context, List<CommentItem> data) {
        super(context, data);
    }

    /**
     * Holds the row's views, looked up once when the holder is made.
     */
    class ProductCommentHolder extends RecyclerView.ViewHolder {

        private final TextView text_name;
        private final CommentStarView star;
        private final TextView text_date;
        private final TextView text_content;

        ProductCommentHolder(@NonNull View itemView) {
            super(itemView);
            text_name = itemView.findViewById(R.id.comment_text_name);
            star = itemView.findViewById(R.id.comment_star);
            text_date = itemView.findViewById(R.id.comment_text_date);
            text_content = itemView.findViewById(R.id.comment_text_content);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new ProductCommentHolder(itemView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_product_comment;
    }

    @Override
    protected void bindMyViewHolder(ProductCommentHolder holder, int position) {
        CommentItem item  = getItem(position);
        holder.text_name.setText(item.getName());
        // The star view receives the item's star count directly.
        holder.star.setNum(item.getStars());
        // The date line repeats the name and then the time, joined by two spaces.
        holder.text_date.setText(String.format("%s  %s",item.getName(),item.getAddtime()));
        holder.text_content.setText(item.getContent());
    }


}
