/*
 * Shows a row of title tabs and tracks which one is selected. The selected tab gets orange text
 * and an orange indicator; the others get gray text and a transparent indicator. curIndex holds
 * the selection, and a click moves it and redraws only the old and new tabs. The host reads the
 * current choice through getCurIndex.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.TitleBarItem;
import com.lorlarix.utils.ColorResUtils;

import java.util.List;

public class TitleBarAdapter extends BaseRecyclerAdapter<TitleBarItem, TitleBarAdapter.TitleBarHolder> {
    /**
     * Index of the highlighted item; it starts at 0, so the first item shows as selected before
     * any click.
     */
    private int curIndex = 0;

    public TitleBarAdapter(Context context) {
        super(context);
    }

    public TitleBarAdapter(Context context, List<TitleBarItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new TitleBarHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(TitleBarHolder holder, int position) {
        holder.itemView.setTag(position);

        TitleBarItem item = getItem(position);

        holder.text.setText(item.getName());

        // Both branches set both views, so a recycled holder never keeps the colors of the row it
        // showed before.
        if (curIndex == position) {
            holder.text.setTextColor(ColorResUtils.getColor(context, R.color.orange_main));
            holder.v_index.setBackgroundResource(R.color.orange_main);
        } else {
            holder.text.setTextColor(ColorResUtils.getColor(context, R.color.gray_senior));
            holder.v_index.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Reads back the position stored as the tag in bindMyViewHolder; clicking the tab that is
        // already selected redraws nothing.
        if ((int) v.getTag() == curIndex) {
            return;
        }

        // The old index has to be refreshed before it is overwritten; moving from 0 to 2 rebinds
        // item 0 in gray and item 2 in orange.
        notifyItemChanged(curIndex);
        curIndex = (int) v.getTag();
        notifyItemChanged(curIndex);
    }

    public int getCurIndex() {
        return curIndex;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_titlebar;
    }

    class TitleBarHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final View v_index;

        TitleBarHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.titlebar_text);
            v_index = itemView.findViewById(R.id.titlebar_v_index);
        }
    }
}
