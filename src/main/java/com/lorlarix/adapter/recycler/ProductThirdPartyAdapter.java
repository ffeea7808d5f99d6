/*
 * Binds ProductItem values to product cells in the same way as the plain product list, showing
 * picture, name, sold count, price and a struck-through original price when it differs. Each cell
 * also shows the selling company's logo and name, taken from the same item. The cells use their
 * own layout, item_product_tp, which holds the two company views.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.graphics.Paint;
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

public class ProductThirdPartyAdapter extends BaseRecyclerAdapter<ProductItem, ProductThirdPartyAdapter.ProductHolder> {

    public ProductThirdPartyAdapter(Context context) {
        super(context);
    }

    public ProductThirdPartyAdapter(Context context, List<ProductItem> data) {
        super(context, data);
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        private final ImageView image_pic;
        private final TextView text_name;
        private final TextView text_sold;
        private final TextView text_price;
        private final TextView text_oriprice;
        /**
         * Company views, found only in this cell layout.
         */
        private final ImageView image_company_logo;
        private final TextView text_company_name;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            image_pic = itemView.findViewById(R.id.product_image_pic);
            text_name = itemView.findViewById(R.id.product_text_name);
            text_sold = itemView.findViewById(R.id.product_text_sold);
            text_price = itemView.findViewById(R.id.product_text_price);
            text_oriprice = itemView.findViewById(R.id.product_text_ori);
            image_company_logo = itemView.findViewById(R.id.product_image_company_logo);
            text_company_name = itemView.findViewById(R.id.product_text_company_name);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new ProductHolder(itemView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_product_tp;
    }

    @Override
    protected void bindMyViewHolder(ProductHolder holder, int position) {
        // Stores the row's position as the tag of its view.
        holder.itemView.setTag(position);
        ProductItem item = getItem(position);
        // With an empty thumb no image load starts, and the image view is left as it was.
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_pic);
        }
        holder.text_name.setText(item.getName());
        holder.text_sold.setText(String.format(context.getResources().getString(R.string.yi_xiao_shou), item.getSoldNum()));
        holder.text_price.setText(String.format(context.getResources().getString(R.string.price), item.getPrice()));
        // The prices are compared as strings, so the original shows only when it is non-empty and
        // not equal to the price; for example "9.9" against "12.0" shows "12.0" struck through.
        if (!Formats.isEmptyStr(item.getOriginPrice()) && !item.getPrice().equals(item.getOriginPrice())) {
            holder.text_oriprice.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed into the existing paint flags, so the other flags
            // stay as they were.
            holder.text_oriprice.getPaint().setFlags(holder.text_oriprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.text_oriprice.setText(String.format(context.getResources().getString(R.string.price), item.getOriginPrice()));
        } else {
            // Hidden again, so a recycled cell does not keep another product's original price.
            holder.text_oriprice.setVisibility(View.GONE);
        }
        // Company logo and name are filled in for every product, whatever its original price.
        if (!Formats.isEmptyStr(item.getCompanyPhoto())) {
            // Without a company photo no load starts, and the logo view keeps whatever it showed
            // before.
            Glide.with(context).load(item.getCompanyPhoto()).into(holder.image_company_logo);
        }
        // The company name is set on every bind, so each bind replaces the name of the product the
        // cell held before.
        holder.text_company_name.setText(item.getCompanyName());

    }

}
