/*
 * Generic RecyclerView adapter that keeps a list of M items and leaves layout, holder creation and
 * binding to subclasses. onCreateViewHolder inflates setLayoutId, registers this adapter as click
 * listener when clickable, and asks createHolder for the holder; onBindViewHolder casts that
 * holder to VH for bindMyViewHolder. The list mutators call the matching notify method. Item
 * clicks reach OnItemClickListener with the position read from the view's tag.
 */
package com.lorlarix.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于设定RecyclerView Adapter泛型实现复用
 * 对于Adapter区别在于对ViewHolder的处理，故特共性抽象，待子类实现
 * 作用在于达到一定程度简化xml加载资源，页面适配器等相关性的复杂操作
 *
 * @param <M>(Class)作为数据内容的对象模型
 * @param <VH>作为界面绑定的数据对应的持有者对象
 */
public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * When false no click listener is attached, so OnItemClickListener never fires.
     */
    private boolean clickable = true;
    protected Context context;
    private List<M> dataList;


    /**
     * Leaves dataList null; getItemCount then reports 0, and addItem or addDataList later create
     * or adopt a list.
     */
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list are not seen;
     * null yields an empty list.
     */
    public BaseRecyclerAdapter(Context context, List<M> dataList) {
        this.context = context;
        this.dataList = new ArrayList<>();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public BaseRecyclerAdapter(Context context, List<M> dataList, boolean isClick) {
        this.context = context;
        this.dataList = new ArrayList<>();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        this.clickable = isClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(setLayoutId(), parent, false);
        if (clickable) {
            view.setOnClickListener(this);
        }
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: createHolder must return an instance of VH.
        bindMyViewHolder((VH) holder, position);
    }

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
    protected abstract void bindMyViewHolder(VH holder, int position);

    /**
     * 绑定items对应的页面布局
     *
     * @return resId
     */
    protected abstract int setLayoutId();

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Clamps the position into the list: with 5 items, -2 gives item 0 and 7 gives item 4.
     */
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
     * Keeps the caller's list itself, unlike the copying constructors, and rebinds every row.
     */
    public void setDataList(List<M> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * A null list adopts the given one; otherwise the result follows addAll, so adding an empty
     * list returns false and skips the refresh.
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
            notifyDataSetChanged();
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

    public void addItem(int index, M object) {
        dataList.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to object and animates that position; the rows below are
     * rebound, so their position tags move up with them.
     */
    public void removeItem(M object) {
        int position = dataList.indexOf(object);
        if (position < 0) {
            return;
        }
        dataList.remove(position);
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

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Subclasses must store the item position as an Integer tag on the item view, or this
            // cast fails.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
