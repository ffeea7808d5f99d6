/*
 * Binds a seller's orders into a list. Each row colors and names the status, shows the date and
 * total price, and fills a nested vertical list with the order's products through
 * ProductSimAdapter. Only orders with status 1 show the first action button. Its click asks the
 * hosting SellerOrderActivity to confirm sending that order by id. Both constructors cast the
 * context to that activity, so the adapter must be built from it.
 */
package com.lorlarix.adapter.seller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ProductSimAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.OrderItem;
import com.lorlarix.enums.OrderStatus;
import com.lorlarix.utils.ColorResUtils;
import com.lorlarix.view.seller.SellerOrderActivity;

import java.util.List;

public class SellerOrderAdapter extends BaseRecyclerAdapter<OrderItem, SellerOrderAdapter.OrderHolder> {
    /**
     * Screen that receives confirmSend calls; it is the same object as the context, cast once at
     * construction.
     */
    private SellerOrderActivity activity;

    public SellerOrderAdapter(Context context) {
        super(context);
        this.activity = (SellerOrderActivity) context;
    }

    public SellerOrderAdapter(Context context, List<OrderItem> dataList) {
        super(context, dataList);
        this.activity = (SellerOrderActivity) context;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new OrderHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(OrderHolder holder, int position) {
        holder.itemView.setTag(position);

        final OrderItem item = getItem(position);

        int stateIndex = item.getStatus();

        // Status codes 0 to 3 each pick a color: 0 blue, 1 red, 2 green, 3 gray. Any other value
        // also falls back to gray.
        switch (stateIndex) {
            case 0:
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.blue));
                break;
            case 1:
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.red_price));
                break;
            case 2:
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.green_text));
                break;
            case 3:
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.gray_senior));
                break;
            default:
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.gray_senior));
                break;
        }

        // The label comes from OrderStatus by the same index, so the color and the name are both
        // keyed to one number.
        holder.text_state.setText(OrderStatus.getNameByIndex(stateIndex));
        holder.text_date.setText(item.getAddtime());

        // A fresh LinearLayoutManager is made on every bind because one manager cannot be attached
        // to two RecyclerViews. The nested list then gets a new ProductSimAdapter over this
        // order's product list.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        holder.rec_info.setLayoutManager(llm);
        ProductSimAdapter adapter = new ProductSimAdapter(context, item.getProductList());
        holder.rec_info.setAdapter(adapter);

        // The total price is the single argument to the price resource string, the same format
        // used for product prices.
        holder.text_sum_price.setText(String.format(context.getResources().getString(R.string.price), item.getTotal_price()));

        // Status 1 is the only state with an action. The else branch hides the button with GONE,
        // so a recycled row from a status-1 order does not keep showing it.
        if (stateIndex == 1) {
            holder.text_first.setVisibility(View.VISIBLE);
            holder.text_first.setText("确认发货");
            holder.text_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is final so the listener captures this row's order; the click
                    // passes its order id, not the row position.
                    activity.confirmSend(item.getOrderId());
                }
            });
        } else {
            holder.text_first.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.seller_item_order;
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        private final TextView text_state;
        private final TextView text_date;
        private final RecyclerView rec_info;
        private final TextView text_sum_price;
        private final TextView text_first;

        OrderHolder(@NonNull View itemView) {
            super(itemView);
            text_state = itemView.findViewById(R.id.order_text_state);
            text_date = itemView.findViewById(R.id.order_text_date);
            rec_info = itemView.findViewById(R.id.order_rec_info);
            text_sum_price = itemView.findViewById(R.id.order_text_sum_price);
            text_first = itemView.findViewById(R.id.order_text_first);
        }
    }
}
