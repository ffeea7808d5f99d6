/*
 * Lists the products of an order for review, each row with product details, a star bar and an
 * editable text box. The row's current ProductCommentItem is kept on the holder, and the text
 * watcher, added once per holder, writes every change of the box into that item. The items
 * therefore end up holding the typed text and the chosen star count. Picking a star count replaces
 * the text with a set phrase for that rating, and that phrase also reaches the item through the
 * watcher.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.ProductCommentItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.MyRatingBar;

import java.util.List;

public class OrderCommentAdapter extends BaseRecyclerAdapter<ProductCommentItem, OrderCommentAdapter.OrderCommentHolder> {

    public OrderCommentAdapter(Context context, List<ProductCommentItem> data) {
        super(context, data);
    }


    class OrderCommentHolder extends RecyclerView.ViewHolder {

        private final ImageView image_pic;
        private final TextView text_name;
        private final TextView text_num;
        private final TextView text_price;
        private final MyRatingBar rating_star;
        private final EditText edit_msg;
        /**
         * The item currently bound to this row; it is reassigned on every bind so the watcher
         * writes into the row's present item and not one it showed earlier.
         */
        private ProductCommentItem item;

        OrderCommentHolder(@NonNull View itemView) {
            super(itemView);
            image_pic = itemView.findViewById(R.id.comment_image);
            text_name = itemView.findViewById(R.id.comment_text_name);
            text_num = itemView.findViewById(R.id.comment_text_num);
            text_price = itemView.findViewById(R.id.comment_text_price);
            rating_star = itemView.findViewById(R.id.comment_rating_star);
            edit_msg = itemView.findViewById(R.id.comment_edit_msg);
            // Stores what is typed (or set) in the box into the item bound to this row.
            edit_msg.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    item.setContent(s.toString());
                }
            });
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new OrderCommentHolder(itemView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_order_comment;
    }

    @Override
    protected void bindMyViewHolder(final OrderCommentHolder holder, int position) {
        ProductCommentItem item = getItem(position);
        // This must come before setText below, or the watcher would write this row's text into the
        // previously bound item.
        holder.item = item;
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_pic);
        }
        holder.text_name.setText(item.getName());
        // Appending an empty string turns the count into text; passing the int on its own would
        // make setText read it as a resource id.
        holder.text_num.setText(item.getNum() + "");
        holder.text_price.setText(String.format(context.getResources().getString(R.string.price), item.getPrice()));


        // A row without text yet gets the default top-rating text; a row bound again keeps its text.
        String text = item.getContent() != null ? item.getContent() : String.format("十分满意，%s简直完美", item.getName());
        item.setContent(text);
        holder.edit_msg.setText(text);
        // Replaced on each bind so that star changes update this row's item.
        holder.rating_star.setOnStarChangeListener(new MyRatingBar.OnStarChangeListener() {
            String content;

            @Override
            public void OnStarChanged(float rate, int num) {

                // num is zero-based, stars run from 1 to 5
                item.setStars(num + 1);
                switch (num) {
                    case 0:
                        content = "十分不满意，吐槽无力";
                        break;
                    case 1:
                        content = "不满意，需要加油";
                        break;
                    case 2:
                        content = "一般般，中规中矩";
                        break;
                    case 3:
                        content = String.format("满意，%s太棒了", item.getName());
                        break;
                    case 4:
                        content = String.format("十分满意，%s简直完美", item.getName());
                        break;
                }
                // The text is stored directly and then put in the box, and the watcher then writes
                // the same text into the item again.
                item.setContent(content);
                holder.edit_msg.setText(content);
            }

        });

    }

}
