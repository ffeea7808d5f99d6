/*
 * Shows a popup menu as one RecyclerView row holding three tappable sections. Each section is
 * reported to the registered listener with a fixed index 0, 1 or 2 instead of the adapter
 * position. The first section is hidden whenever the shared LoginInfo.isLogin flag is set, and
 * this flag is read again on each bind.
 */
package com.lorlarix.adapter.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorlarix.R;
import com.lorlarix.common.LoginInfo;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.MyViewHolder> {
    //创建接口
    public interface MyOnClickListener {
        /**
         * position is one of the fixed section indexes 0, 1 or 2, not an adapter position.
         */
        void onItemClick(View v, int position);
    }

    private List<String> list;
    private Context mContext;
    private MyOnClickListener myItemClickListener;

    public PopupAdapter(Context context) {
        this.mContext = context;
    }

    //提供set方法
    public void setOnItemClickListener(MyOnClickListener listener) {
        // Can be set before or after binding, because the click handlers read the field only when
        // tapped; a null listener makes taps do nothing.
        myItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both branches set visibility, so the row matches the login state at the time of this
        // bind; a later login change shows only after the row is bound again.
        if (LoginInfo.isLogin) {
            holder.ll_0.setVisibility(View.GONE);
        } else {
            holder.ll_0.setVisibility(View.VISIBLE);
        }

        holder.ll_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myItemClickListener != null) {
                    myItemClickListener.onItemClick(v, 0);
                }
            }
        });
        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myItemClickListener != null) {
                    myItemClickListener.onItemClick(v, 1);
                }
            }
        });
        holder.ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myItemClickListener != null) {
                    myItemClickListener.onItemClick(v, 2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one row: the three menu entries are sections inside popup_item, not separate
        // items.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_0;
        LinearLayout ll_1;
        LinearLayout ll_2;

        public MyViewHolder(View view) {
            super(view);
            // The three section views are looked up once per holder and reused by every bind.
            ll_0 = view.findViewById(R.id.pop_ll_0);
            ll_1 = view.findViewById(R.id.pop_ll_1);
            ll_2 = view.findViewById(R.id.pop_ll_2);
        }
    }
}
