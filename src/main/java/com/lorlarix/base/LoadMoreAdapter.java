/*
 * RecyclerView adapter that shows a list of M items followed by one footer row reporting the
 * paging state. getItemCount adds one slot for the footer and getItemViewType marks the last
 * position as the footer. onCreateViewHolder and onBindViewHolder branch on that type: items go to
 * the subclass's setLayoutId, createHolder and bindHolder, and the footer goes to FootViewHolder,
 * drawn from loadState. Callers set LOADING while fetching a page and LOADING_END when no more
 * exist; replacing or appending data resets the state to LOADING_COMPLETE and rebinds.
 */
package com.lorlarix.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlarix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此为RecyclerView Adapter
 * 其中对item分类型进行布局设置，在正常数据项item后增加一个Footer
 * 用于显示底部正在加载或已无数据项
 *
 * @param <M>
 * @param <VH>
 */
public abstract class LoadMoreAdapter<M, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View types that tell item rows from the single footer row.
     */
    private final int TYPE_ITEM = 1; //普通布局
    private final int TYPE_FOOTER = 2;  //脚布局
    //加载状态，默认为加载完成
    private int loadState = 2;
    /**
     * Values for loadState; the footer starts as LOADING_COMPLETE (2). A value outside 1 to 3
     * matches no case in onBindViewHolder, so the footer views stay as they were.
     */
    public final int LOADING = 1; //正在加载
    public final int LOADING_COMPLETE = 2;//加载完成
    public final int LOADING_END = 3;//没有数据了

    protected Context context;
    private List<M> dataList;

    /**
     * Leaves dataList null, which still gives a count of 1, so only the footer is shown.
     */
    public LoadMoreAdapter(Context context) {
        this.context = context;
    }

    public LoadMoreAdapter(Context context, List<M> dataList) {
        this.context = context;
        this.dataList = new ArrayList<>();
        this.dataList.addAll(dataList);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position: with 3 items the count is 4 and position 3 is
        // the footer, and with no items position 0 is.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(setLayoutId(), parent, false);
            // Only item rows get the click listener; the footer never reports clicks.
            view.setOnClickListener(this);
            return createHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            // Item positions start at 0 and the footer follows them, so the position here equals
            // the data index.
            bindHolder((VH) holder, position);
        } else if (holder.getItemViewType() == TYPE_FOOTER) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    viewHolder.pbLoading.setVisibility(View.VISIBLE);
                    viewHolder.tvLoading.setVisibility(View.VISIBLE);
                    viewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE:
                    // INVISIBLE rather than GONE keeps the footer's height while hiding the
                    // spinner and text.
                    viewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    viewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    viewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    viewHolder.pbLoading.setVisibility(View.GONE);
                    viewHolder.tvLoading.setVisibility(View.GONE);
                    viewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 绑定items对应的页面布局
     *
     * @return resId
     */
    protected abstract int setLayoutId();

    /**
     * 对封装的不同界面使用不同的数据holder，只在该处做不同处理
     *
     * @param view
     * @return ViewHolder
     */
    protected abstract RecyclerView.ViewHolder createHolder(View view);

    /**
     * 绑定数据与界面
     *
     * @param holder   获取数据与控件进行数据绑定
     * @param position 元素位置
     */
    protected abstract void bindHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        return dataList == null ? 1 : dataList.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read once, at attach time, so it must be set before the adapter;
        // otherwise no span lookup is installed.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //判断是否是GridLayoutManager
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            //重新设置：如果是2列，取得每列所占用的数量为1，如果各为footer则占用全部的列数，这样就保证了footer在RecyclerView底部居中显示
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer spans the full grid width: with a span count of 2, each item
                    // takes 1 column and the footer takes both.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Rebinds every row, not just the footer, so the new state is drawn.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        if (dataList == null) {
            return null;
        }
        if (position <= 0) {
            return dataList.get(0);
        }
        if (position >= dataList.size() - 1) {
            return dataList.get(dataList.size() - 1);
        }
        return dataList.get(position);
    }

    public List<M> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list and marks loading complete, which also triggers the rebind.
     */
    public void setDataList(List<M> dataList) {
        this.dataList = dataList;
        setLoadState(LOADING_COMPLETE);
    }

    /**
     * A null list adopts the given one; otherwise appending nothing returns false and leaves
     * loadState as it was, for example still LOADING.
     */
    public boolean addDataList(List<M> dataList) {
        boolean isAdd = false;
        if (this.dataList == null) {
            this.dataList = dataList;
            isAdd = true;
        } else {
            isAdd = this.dataList.addAll(dataList);
        }
        if (isAdd) {
            setLoadState(LOADING_COMPLETE);
        }
        return isAdd;
    }

    public boolean addItem(M object) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        boolean isAdd = dataList.add(object);
        if (isAdd) {
            notifyDataSetChanged();
        }
        return isAdd;
    }

    public void removeItem(M object) {
        int position = dataList.indexOf(object);
        if (position < 0) {
            return;
        }
        dataList.remove(position);
        // The removed data index is also the adapter position, since the footer comes after all
        // items. The rows below are rebound too, so their position tags move up with them.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void clear() {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        dataList.clear();
        notifyDataSetChanged();
    }

    private BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Subclasses must set the item position as an Integer tag on each item view for this
            // cast to work.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View view) {
            super(view);
            pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) view.findViewById(R.id.ll_end);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
