/*
 * Binds shopping-cart rows from ProductSimItem entries and passes every edit back to the hosting
 * CartActivity. The check box and the plus and minus buttons change the item in place and then
 * call refreshSumPrice. The delete button asks for confirmation before it calls removeItem. The
 * constructors cast the context to CartActivity, so the adapter works only inside that activity.
 * BaseRecyclerAdapter gets the layout and holder through setLayoutId and createHolder, and
 * bindMyViewHolder fills each row.
 */
package com.lorlarix.adapter.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.ProductSimItem;
import com.lorlarix.utils.Formats;
import com.lorlarix.view.my.CartActivity;
import com.lorlarix.widget.CommomDialog;

import java.util.List;

public class CartAdapter extends BaseRecyclerAdapter<ProductSimItem, CartAdapter.CartHolder> {
    private CartActivity activity;

    public CartAdapter(Context context) {
        super(context);
        // Throws ClassCastException if the context is anything other than a CartActivity.
        activity = (CartActivity) context;
    }

    public CartAdapter(Context context, List<ProductSimItem> list) {
        super(context, list);
        activity = (CartActivity) context;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void bindMyViewHolder(final CartHolder holder, int position) {
        final ProductSimItem item = getItem(position);

        // Replaced on every bind, so a recycled box writes to the item now shown and then has the
        // activity recompute the total.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
                activity.refreshSumPrice();
            }
        });
        // Set after the listener, so the box shows this item's flag and no other item is changed.
        holder.check.setChecked(item.isCheck());

        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image);
        }
        holder.text_name.setText(item.getName());
        holder.text_standard.setText(item.getStandard());
        // The price string resource is used as a format with the item's price as its one argument.
        holder.text_price.setText(String.format(context.getResources().getString(R.string.price), item.getPrice()));

        int num = item.getNum();
        holder.text_num.setText(num + "");
        // Minus starts enabled only above one: a quantity of 1 disables it, a quantity of 3
        // enables it.
        holder.text_sub.setEnabled(num > 1);

        holder.layout_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit; going from 1 to 2 turns minus back on.
                int num = item.getNum() + 1;
                item.setNum(num);
                holder.text_num.setText(num + "");
                if (num > 1) {
                    holder.text_sub.setEnabled(true);
                }
                // Marks the item as changed after every quantity edit, before the total is
                // refreshed.
                item.setChange(true);
                activity.refreshSumPrice();
            }
        });

        holder.layout_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getNum() - 1;
                // Clamps at one: from 1 the result 0 is raised back to 1, so the quantity stays 1
                // but the item is still marked changed and the total refreshed.
                if (num <= 0) {
                    num = 1;
                }
                item.setNum(num);
                holder.text_num.setText(num + "");
                // Disables minus once the quantity is back at 1.
                if (num < 2) {
                    holder.text_sub.setEnabled(false);
                }
                item.setChange(true);
                activity.refreshSumPrice();
            }
        });

        holder.layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommomDialog dialog = new CommomDialog(activity, "是否要将" +
                        item.getName() + "从购物车中删除",
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(CommomDialog dialog, boolean confirm) {
                                // The item is removed only on confirm; the dialog is dismissed
                                // either way.
                                if (confirm) {
                                    activity.removeItem(item);
                                }
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_gouwuche;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        // Must return a CartHolder, because bindMyViewHolder receives the holder typed as one.
        return new CartHolder(itemView);
    }

    class CartHolder extends RecyclerView.ViewHolder {
        private final CheckBox check;
        private final ImageView image;
        private final TextView text_name;
        private final TextView text_standard;
        private final TextView text_price;
        private final TextView text_num;
        private final TextView text_sub;
        private final TextView text_plus;
        private final RelativeLayout layout_sub;
        private final RelativeLayout layout_plus;
        private final RelativeLayout layout_delete;

        public CartHolder(@NonNull View itemView) {
            super(itemView);
            // Each view of item_gouwuche is looked up once per holder and reused on every bind.
            check = itemView.findViewById(R.id.cart_check);
            image = itemView.findViewById(R.id.cart_image);
            text_name = itemView.findViewById(R.id.cart_text_name);
            text_standard = itemView.findViewById(R.id.cart_text_standard);
            text_price = itemView.findViewById(R.id.cart_text_price);
            text_num = itemView.findViewById(R.id.cart_text_num);
            text_sub = itemView.findViewById(R.id.cart_text_sub);
            text_plus = itemView.findViewById(R.id.cart_text_plus);
            layout_sub = itemView.findViewById(R.id.cart_layout_sub);
            layout_plus = itemView.findViewById(R.id.cart_layout_plus);
            layout_delete = itemView.findViewById(R.id.cart_layout_delete);
        }
    }
}
