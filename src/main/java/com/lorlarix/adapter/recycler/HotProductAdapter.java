/*
 * Binds product cards from HotProductItem: a thumbnail, a description and the current price. When
 * an original price is present and differs, it is also shown with a strike-through.
 * BaseRecyclerAdapter gets the layout and holder through setLayoutId and createHolder, and
 * bindMyViewHolder fills the holder for each position.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.HotProductItem;
import com.lorlarix.utils.Formats;

import java.util.List;

public class HotProductAdapter extends BaseRecyclerAdapter<HotProductItem, HotProductAdapter.HotProductHolder> {
    public HotProductAdapter(Context context) {
        super(context);
    }

    public HotProductAdapter(Context context, List<HotProductItem> list) {
        super(context, list);
    }

    @Override
    public void bindMyViewHolder(HotProductHolder holder, int position) {
        HotProductItem item = getItem(position);
        // Stores the adapter position on the row view as its tag.
        holder.itemView.setTag(position);

        // An empty thumbnail URL skips loading and leaves the image view unchanged.
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_pic);
        }
        holder.text_description.setText(item.getDescription());
        // The price string resource is used as a format with the price as its single argument.
        holder.text_price.setText(String.format(context.getResources().getString(R.string.price), item.getPrice()));

        // Shown only when the original price is non-empty and textually differs: price "99" with
        // original "129" shows both, while "99" with "99" hides it; getPrice must be non-null for
        // equals.
        if (!Formats.isEmptyStr(item.getOriprice()) && !item.getPrice().equals(item.getOriprice())) {
            holder.text_oriprice.setVisibility(View.VISIBLE);
            TextPaint paint = holder.text_oriprice.getPaint();
            // Strike-through is added to the paint's other flags, such as antialiasing.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.text_oriprice.setText(String.format(context.getResources().getString(R.string.price), item.getOriprice()));
        } else {
            // Hidden again, so a recycled holder does not keep another product's original price.
            holder.text_oriprice.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_commodity;
    }

    @Override
    protected HotProductHolder createHolder(View itemView) {
        // Must return a HotProductHolder, since bindMyViewHolder receives the holder typed as one.
        return new HotProductHolder(itemView);
    }

    class HotProductHolder extends RecyclerView.ViewHolder {
        private final ImageView image_pic;
        private final TextView text_description;
        private final TextView text_price;
        private final TextView text_oriprice;

        HotProductHolder(@NonNull View itemView) {
            super(itemView);
            // The four views of item_commodity are found once per holder and reused on every bind.
            image_pic = itemView.findViewById(R.id.commodity_image_pic);
            text_description = itemView.findViewById(R.id.commodity_text_description);
            text_price = itemView.findViewById(R.id.commodity_text_price);
            text_oriprice = itemView.findViewById(R.id.commodity_text_oriprice);
        }
    }
}
