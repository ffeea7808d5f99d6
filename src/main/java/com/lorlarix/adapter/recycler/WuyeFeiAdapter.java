/*
 * Binds fee records into a list. Each row shows the amount through the price string resource, plus
 * the start and paid times as given.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.WuyeFeiItem;

import java.util.List;

public class WuyeFeiAdapter extends BaseRecyclerAdapter<WuyeFeiItem, WuyeFeiAdapter.WuyeFeiHolder> {
    public WuyeFeiAdapter(Context context) {
        super(context);
    }

    public WuyeFeiAdapter(Context context, List<WuyeFeiItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new WuyeFeiHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(WuyeFeiHolder holder, int position) {
        WuyeFeiItem item = getItem(position);

        // The amount is the single argument to the price format string from resources, so the
        // surrounding currency text comes from that resource, not from this code.
        holder.text_amount.setText(String.format(context.getResources().getString(R.string.price), item.getAmount()));
        // Start and paid times are shown unchanged; nothing here formats or checks them.
        holder.text_start.setText(item.getStartTime());
        holder.text_paid.setText(item.getPaidTime());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_wuyefei;
    }

    /**
     * Looks up the three text views once, when the row is created, so binding only fills them.
     */
    class WuyeFeiHolder extends RecyclerView.ViewHolder {
        private final TextView text_amount;
        private final TextView text_start;
        private final TextView text_paid;

        WuyeFeiHolder(@NonNull View itemView) {
            super(itemView);
            text_amount = itemView.findViewById(R.id.wuyefei_text_amount);
            text_start = itemView.findViewById(R.id.wuyefei_text_startdate);
            text_paid = itemView.findViewById(R.id.wuyefei_text_paiddate);
        }
    }
}
