package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * Lists residential names and marks the row at psn with a hook.
 */
public class ResidentialAdapter extends BaseRecyclerAdapter<String, ResidentialAdapter.ResidentialHolder> {

    /**
     * Stays 0 when the one-argument constructor is used, so the first row gets marked; setPsn
     * moves the mark to a tapped row.
     */
    private int psn;
    public ResidentialAdapter(Context context) {
        super(context);
    }

    public ResidentialAdapter(Context context, List<String> data, int psn) {
        super(context, data);
        this.psn = psn;
    }

    public void setPsn(int psn) {
        this.psn = psn;
        notifyDataSetChanged();
    }

    class ResidentialHolder extends RecyclerView.ViewHolder {

        private final TextView item_text;
        private final View item_hook;

        ResidentialHolder(@NonNull View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.residential_item_text);
            item_hook = itemView.findViewById(R.id.residential_item_hook);
        }
    }

    @Override
    protected ResidentialHolder createHolder(View itemView) {
        return new ResidentialHolder(itemView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_residential;
    }

    @Override
    public void bindMyViewHolder(ResidentialHolder holder, int position) {
        // A recycled view may carry the hook of another row, so it is shown or hidden every time.
        holder.item_hook.setVisibility(position == psn ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(position);
        holder.item_text.setText(getItem(position));
    }

}
