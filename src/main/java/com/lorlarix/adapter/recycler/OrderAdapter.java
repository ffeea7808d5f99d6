/*
 * Binds each OrderItem to an order row, where the order's status sets the colour of the status
 * label and decides which of the two action buttons appear and what they say. Each button's click
 * is sent back, again by status, to the hosting order list screen. Each row also holds an inner
 * vertical list of the order's products, fed by a new ProductSimAdapter, and shows the total
 * through the price format string. Both constructors cast the context to OrderListActivity, so the
 * adapter must be built from that screen or the cast throws a ClassCastException.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.OrderItem;
import com.lorlarix.enums.OrderStatus;
import com.lorlarix.utils.CallUtils;
import com.lorlarix.utils.ColorResUtils;
import com.lorlarix.view.my.OrderListActivity;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<OrderItem, OrderAdapter.OrderHolder> {

    /**
     * Hosting screen that receives the cancel, confirm-receipt, pay and comment requests raised by
     * the row buttons; it is set once, from the constructor's context.
     */
    private OrderListActivity activity;

    public OrderAdapter(Context context) {
        super(context);
        this.activity = (OrderListActivity) context;
    }

    public OrderAdapter(Context context, List<OrderItem> data) {
        super(context, data);
        this.activity = (OrderListActivity) context;
    }

    /**
     * Holds the row's views, looked up once when the holder is made so that binding does not
     * search the layout again.
     */
    class OrderHolder extends RecyclerView.ViewHolder {

        private final TextView text_state;
        private final TextView text_date;
        private final RecyclerView rec_info;
        private final TextView text_sum_price;
        private final TextView text_first;
        private final TextView text_second;

        OrderHolder(@NonNull View itemView) {
            super(itemView);
            text_state = itemView.findViewById(R.id.order_text_state);
            text_date = itemView.findViewById(R.id.order_text_date);
            rec_info = itemView.findViewById(R.id.order_rec_info);
            text_sum_price = itemView.findViewById(R.id.order_text_sum_price);
            text_first = itemView.findViewById(R.id.order_text_first);
            text_second = itemView.findViewById(R.id.order_text_second);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new OrderHolder(itemView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_order;
    }

    /**
     * Every status branch sets both buttons' visibility, because a recycled row may still show
     * buttons from the status it displayed last; for example status 1 hides both, while status 2
     * shows only the first.
     */
    @Override
    protected void bindMyViewHolder(final OrderHolder holder, int position) {
        holder.itemView.setTag(position);
        final OrderItem item = getItem(position);
        // The status is read once and captured by both click listeners below, so each click acts
        // on the status this row was bound with.
        int state = item.getStatus();
        switch (state) {
            case 0://未支付
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.red_price));
                holder.text_first.setVisibility(View.VISIBLE);
                holder.text_first.setText("取消订单");
                holder.text_second.setVisibility(View.VISIBLE);
                holder.text_second.setText("立即付款");
                // The layout's pay-button look, which a row recycled from a review button had lost.
                holder.text_second.setBackground(context.getResources().getDrawable(R.drawable.bg_orange_btn));
                holder.text_second.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 1://待发货
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.yellow_pressed));
                holder.text_first.setVisibility(View.GONE);
                holder.text_second.setVisibility(View.GONE);
                break;
            case 2: //待收货
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.blue));
                holder.text_first.setVisibility(View.VISIBLE);
                holder.text_first.setText("确认收货");
                holder.text_second.setVisibility(View.GONE);
                break;
            case 3://已签收
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.gray_dark));
                holder.text_first.setVisibility(View.VISIBLE);
                holder.text_first.setText("联系售后");
                // Only a status 3 order with no comment yet (0) offers the review button; its
                // background and text colour are set here, and the pay branch sets its own back.
                if (item.getIs_comment() == 0) {//未评论
                    holder.text_second.setVisibility(View.VISIBLE);
                    holder.text_second.setText("去评价");
                    holder.text_second.setBackground(context.getResources().getDrawable(R.drawable.selectbtn_stroke_trans_4dp));
                    holder.text_second.setTextColor(context.getResources().getColor(R.color.black_text));
                } else {
                    holder.text_second.setVisibility(View.GONE);
                }

                break;
            // Any status outside 0 to 3 gets the muted colour and no buttons.
            default:
                holder.text_state.setTextColor(ColorResUtils.getColor(context, R.color.gray_senior));
                holder.text_first.setVisibility(View.GONE);
                holder.text_second.setVisibility(View.GONE);
        }
        // The label text is looked up in OrderStatus by the same index that chose the colour.
        holder.text_state.setText(OrderStatus.getNameByIndex(state));
        holder.text_date.setText(item.getAddtime());

        // A new layout manager and product adapter are made on every bind, so the inner list shows
        // this order's products and not those of the order the row held before.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.rec_info.setLayoutManager(manager);
        ProductSimAdapter adapter = new ProductSimAdapter(context, item.getProductList());
        holder.rec_info.setAdapter(adapter);
        // The total price is filled into the app's price format string.
        holder.text_sum_price.setText(String.format(context.getResources().getString(R.string.price), item.getTotal_price()));
        // Listeners are replaced on each bind so a click acts on this row's item: status 0 cancels
        // the order, status 2 confirms receipt, and status 3 passes a fixed number to
        // CallUtils.call.
        holder.text_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other statuses do nothing here, since their first button is hidden.
                switch (state) {
                    case 0:
                        activity.cancelOrder(item.getOrderId());
                        break;
                    case 2:
                        activity.confirmReceive(item.getOrderId());

                        break;
                    case 3:
                        CallUtils.call(activity, "139 0000 0000");
                        break;
                }
            }
        });

        holder.text_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 passes the order's product list to the activity's toActForResult, and
                // status 3 opens commenting with the order id and products; other statuses ignore
                // the click because their second button is hidden.
                switch (state) {
                    case 0:
                        activity.toActForResult(item.getProductList());
                        break;
                    case 3:
                        activity.toComment(item.getOrderId(), item.getProductList());
                        break;

                }
            }
        });

    }


}
