/*
 * Lists housing entries from FangItem and supports text search through Filterable. Binding shows
 * the thumbnail, the title, a village/type/size line and a price string passed to Formats.spanSize
 * when it contains "元". getFilter builds one MyFilter lazily, and that filter keeps the data list
 * that existed at that first call. Each query is matched against this kept list. The result
 * replaces the adapter's list through setDataList and is also handed to an optional
 * FilterListener.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.FangItem;
import com.lorlarix.utils.Formats;

import java.util.ArrayList;
import java.util.List;

public class FangListAdapter extends BaseRecyclerAdapter<FangItem, FangListAdapter.FangListHolder> implements Filterable {
    private MyFilter filter;
    private FilterListener listener;

    public FangListAdapter(Context context) {
        super(context);
    }

    public FangListAdapter(Context context, List<FangItem> list) {
        super(context, list);
    }

    @Override
    protected void bindMyViewHolder(FangListHolder holder, int position) {
        // Stores the adapter position on the row view as its tag.
        holder.itemView.setTag(position);
        FangItem item = getItem(position);
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_photo);
        }
        holder.text_title.setText(item.getTitle());
        // Example: village "Park", type "2B" and size "90" show "Park/2B/90平米".
        holder.text_info.setText(String.format("%s/%s/%s平米", item.getVillageName(),
                item.getType(), item.getSize()));

        String price = item.getPrice();
        // getPrice must not be null here; for "120元" the text and the index 3 of "元" go to
        // Formats.spanSize, and a price without it is shown as plain text.
        if (price.contains("元")) {
            holder.text_price.setText(Formats.spanSize(price, price.indexOf("元")));
        } else {
            holder.text_price.setText(price);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_fanglist;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new FangListHolder(itemView);
    }

    class FangListHolder extends RecyclerView.ViewHolder {
        private final ImageView image_photo;
        private final TextView text_title;
        private final TextView text_info;
        private final TextView text_price;

        FangListHolder(@NonNull View itemView) {
            super(itemView);
            image_photo = itemView.findViewById(R.id.fanglist_image_photo);
            text_title = itemView.findViewById(R.id.fanglist_text_title);
            text_info = itemView.findViewById(R.id.fanglist_text_info);
            text_price = itemView.findViewById(R.id.fanglist_text_price);
        }
    }

    class MyFilter extends Filter {
        /**
         * Every query searches this kept list, so an empty query brings back the full set even
         * after earlier filtering.
         */
        private final List<FangItem> originalList;
        private List<FangItem> resultsList;

        public MyFilter(List<FangItem> originalList) {
            this.originalList = originalList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the whole kept list.
            if (TextUtils.isEmpty(charSequence)) {
                results.values = originalList;
                results.count = originalList.size();
            } else {
                ArrayList<FangItem> mResultList = new ArrayList<>();
                for (FangItem item : originalList) {
                    // Fields are joined with no separator, so a match can span two fields: title
                    // "Sun" plus village "ny" matches the query "sunny".
                    String text = item.getTitle() + item.getVillageName() + item.getType()
                            + item.getSize() + item.getPrice();
                    // Both sides are trimmed and lowercased, so case and leading or trailing
                    // spaces are ignored.
                    if (text.trim().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                        mResultList.add(item);
                    }
                }
                results.values = mResultList;
                results.count = mResultList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs after performFiltering; the listener sees the results before the adapter's list
            // is replaced.
            resultsList = (List<FangItem>) filterResults.values;
            if (listener != null) {
                listener.getFilterData(resultsList);
            }
            setDataList(resultsList);
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Built once; the list captured here stays the search source for all later queries.
            filter = new MyFilter(getDataList());
        }
        return filter;
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public interface FilterListener {
        void getFilterData(List<FangItem> filterData);
    }
}
