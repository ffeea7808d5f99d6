/*
 * Binds compact product rows, each with a picture, name, quantity and price; OrderAdapter uses it
 * for the inner list of products in each order row.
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
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.utils.Formats;

import java.util.List;

public class ProductSimAdapter extends BaseRecyclerAdapter<ProductSimItem, ProductSimAdapter.OrderSimpleHolder> {

    public ProductSimAdapter(Context context) {
        super(context);
    }

    public ProductSimAdapter(Context context, List<ProductSimItem> data) {
        super(context, data);
    }

    /**
     * Holds the row's views, looked up once when the holder is made.
     */
    class OrderSimpleHolder extends RecyclerView.ViewHolder {

        private final ImageView image_pic;
        private final TextView text_name;
        private final TextView text_num;
        private final TextView text_price;

        OrderSimpleHolder(@NonNull View itemView) {
            super(itemView);
            image_pic = itemView.findViewById(R.id.order_sim_image);
            text_name = itemView.findViewById(R.id.order_sim_text_name);
            text_num = itemView.findViewById(R.id.order_sim_text_num);
            text_price = itemView.findViewById(R.id.order_sim_text_price);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new OrderSimpleHolder(itemView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_product_sim;
    }

    @Override
    protected void bindMyViewHolder(OrderSimpleHolder holder, int position) {
        ProductSimItem item = getItem(position);
        // With an empty thumb no image load starts, and the image view is left as it was.
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_pic);
        }
        holder.text_name.setText(item.getName());
        // Appending an empty string turns the quantity into text, so setText does not read the int
        // as a resource id.
        holder.text_num.setText(item.getNum() + "");
        // The price is filled into the shared price format string.
        holder.text_price.setText(String.format(context.getResources().getString(R.string.price), item.getPrice()));
    }

}
