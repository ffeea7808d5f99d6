/*
 * Binds a seller's products into a list. Each row shows a thumbnail through Glide (cleared when
 * empty), the name, the current price, the original price and the sold count. The current price
 * goes through the price resource. When it holds a decimal point, the formatted text is passed to
 * Formats.spanSize with that point's index so the part from the point onward is styled. The
 * original price and sold count go through their own resources without styling.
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
import com.lorlarix.bean.ProductItem;
import com.lorlarix.utils.Formats;

import java.util.List;

public class SellerProductAdapter extends BaseRecyclerAdapter<ProductItem, SellerProductAdapter.ProductHolder> {
    public SellerProductAdapter(Context context) {
        super(context);
    }

    public SellerProductAdapter(Context context, List<ProductItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new ProductHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(ProductHolder holder, int position) {
        holder.itemView.setTag(position);

        final ProductItem item = getItem(position);

        // An empty thumbnail clears the view, so a recycled row does not keep another product's
        // picture.
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_pic);
        } else {
            Glide.with(context).clear(holder.image_pic);
        }

        holder.text_title.setText(item.getName());

        // getPrice() must be non-null here, because indexOf is called on it directly and would
        // throw.
        String price = item.getPrice();
        int index = price.indexOf(".");
        // A decimal point after the first character lets spanSize style the part from it on in the
        // formatted text; "¥12.50" splits at index 3. A price with no point, or one starting with
        // ".", is shown as is.
        if (index > 0) {
            String text = String.format(context.getResources().getString(R.string.price), price);
            // The point is searched again in the formatted text instead of reusing index, because
            // any characters the resource puts before the price shift its position.
            holder.text_price.setText(Formats.spanSize(text, text.indexOf(".")));
        } else {
            holder.text_price.setText(String.format(context.getResources().getString(R.string.price), price));
        }

        // The original price and sold count are inserted unchanged into their format strings, with
        // no decimal styling.
        holder.text_price_ori.setText(String.format(context.getResources().getString(R.string.price), item.getOriginPrice()));
        holder.text_sold.setText(String.format(context.getResources().getString(R.string.sold_num), item.getSoldNum()));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.seller_item_product;
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        private final ImageView image_pic;
        private final TextView text_title;
        private final TextView text_price;
        private final TextView text_price_ori;
        private final TextView text_sold;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            image_pic = itemView.findViewById(R.id.product_image_pic);
            text_title = itemView.findViewById(R.id.product_text_title);
            text_price = itemView.findViewById(R.id.product_text_price);
            text_price_ori = itemView.findViewById(R.id.product_text_price_ori);
            text_sold = itemView.findViewById(R.id.product_text_sold);
        }
    }
}
