/*
 * Binds notice items into a list, one row each, showing the item's title and date text exactly as
 * given, with no formatting.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.TongZhiItem;

import java.util.List;

public class TongZhiAdapter extends BaseRecyclerAdapter<TongZhiItem, TongZhiAdapter.TongZhiHolder> {
    public TongZhiAdapter(Context context) {
        super(context);
    }

    public TongZhiAdapter(Context context, List<TongZhiItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected TongZhiHolder createHolder(View itemView) {
        return new TongZhiHolder(itemView);
    }

    @Override
    public void bindMyViewHolder(TongZhiHolder holder, int position) {
        // Keeps the position as the row's tag, like the other adapters here that set one, so a
        // click can be mapped back to its item.
        holder.itemView.setTag(position);

        final TongZhiItem item = getItem(position);

        holder.text_title.setText(item.getTitle());
        holder.text_date.setText(item.getDate());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_tongzhi;
    }

    /**
     * Caches the two text views once per inflated row, so each bind only sets text and does not
     * search the layout again.
     */
    class TongZhiHolder extends RecyclerView.ViewHolder {
        private final TextView text_title;
        private final TextView text_date;

        TongZhiHolder(@NonNull View itemView) {
            super(itemView);
            text_title = itemView.findViewById(R.id.tongzhi_text_title);
            text_date = itemView.findViewById(R.id.tongzhi_text_date);
        }
    }
}
