/*
 * Binds saved delivery-address items into list rows: each row shows a default marker, the name, a
 * masked phone number, and the address code joined to the address text. The edit control on a row
 * packs that item's fields into one string and hands it to the hosting screen, which opens the
 * edit screen with it. The hosting screen comes from the context given to the one-argument
 * constructor, so that context must be a ShouhuoDizhiActivity or the cast throws when the adapter
 * is built.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.ShouHuoItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.ShouhuoDizhiActivity;
import com.lorlarix.view.my.ShouhuoDizhiEditActivity;

import java.util.List;

public class ShouHuoAdapter extends BaseRecyclerAdapter<ShouHuoItem, ShouHuoAdapter.ShouHuoHolder> {
    /**
     * Screen used to open the edit screen; it is assigned from the context in the one-argument
     * constructor.
     */
    private ShouhuoDizhiActivity activity;

    public ShouHuoAdapter(Context context) {
        super(context);
        this.activity = (ShouhuoDizhiActivity) context;
    }

    public ShouHuoAdapter(Context context, List<ShouHuoItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new ShouHuoHolder(itemView);
    }

    @Override
    protected void bindMyViewHolder(ShouHuoHolder holder, int position) {
        // Stores the position as the row's tag, the same kind of value TitleBarAdapter.onClick
        // reads back from a row.
        holder.itemView.setTag(position);

        final ShouHuoItem item = getItem(position);

        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
        // are the default; only a def value of 1 shows the marker.
        holder.text_def.setVisibility(item.getDef() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.text_name.setText(item.getName());
        holder.text_tel.setText(Formats.hideTel(item.getTel()));
        // The code and the address are joined by one space, so code "A1" with address "B2" shows
        // as "A1 B2".
        holder.text_addr.setText(String.format("%s %s", item.getAddr_code(), item.getAddr()));

        holder.v_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address fields are passed to the edit screen as one comma-separated string
                String shouhuo = item.getId() + "," + item.getName() + "," + item.getTel() + "," + item.getAddr_code() + ","
                        + item.getAddr() + "," + item.getDef();
                // Field order is id, name, tel, addr_code, addr, def, and the whole string is
                // passed as the extra argument of toAct.
                activity.toAct(ShouhuoDizhiEditActivity.class, shouhuo);
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_shouhuo;
    }

    class ShouHuoHolder extends RecyclerView.ViewHolder {
        private final TextView text_def;
        private final TextView text_name;
        private final TextView text_tel;
        private final TextView text_addr;
        private final View v_edit;

        ShouHuoHolder(@NonNull View itemView) {
            super(itemView);
            text_def = itemView.findViewById(R.id.shouhuo_text_def);
            text_name = itemView.findViewById(R.id.shouhuo_text_name);
            text_tel = itemView.findViewById(R.id.shouhuo_text_tel);
            text_addr = itemView.findViewById(R.id.shouhuo_text_addr);
            v_edit = itemView.findViewById(R.id.shouhuo_v_edit);
        }
    }
}
