/*
 * Base RecyclerView adapter that inflates one fixed layout for every row and hands each item to a
 * subclass's convert. onBindViewHolder stores the row's position in the item view's tag, and the
 * shared onClick and onLongClick read that tag back and pass it to the registered item listeners.
 * The adapter keeps the caller's list reference rather than a copy, so changes subclasses make
 * through mDatas are seen by the caller too.
 */
package com.brarera.user.ui.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends
        RecyclerView.Adapter<CommonViewHolder> implements
        View.OnClickListener, View.OnLongClickListener {

    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public CommonRecyclerAdapter(Context context, List<T> mDatas, int layoutId) {
        mContext = context;
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        // Listeners are attached only while holders are created, so setOnItemClickLitener and
        // setOnItemLongClickLitener must be called before the first rows are created; rows built
        // earlier get no click hook.
        if (mOnItemClickLitener != null) {
            view.setOnClickListener(this);
        }
        if (mOnItemLongClickLitener != null) {
            view.setOnLongClickListener(this);
        }
        CommonViewHolder commonViewHolder = new CommonViewHolder(view);
        return commonViewHolder;
    }

    // 2 click listener
    protected OnItemClickLitener mOnItemClickLitener;
    protected OnItemLongClickLitener mOnItemLongClickLitener;

    @Override
    public void onClick(View v) {
        // The tag holds the position from the latest bind, set in onBindViewHolder; the position
        // >= 0 check keeps a negative value from reaching the listener.
        int position = (int) v.getTag();
        if (mOnItemClickLitener != null && position >= 0) {
            mOnItemClickLitener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (int) v.getTag();
        if (mOnItemLongClickLitener != null && position >= 0) {
            return mOnItemLongClickLitener.onItemLongClick(v, position);
        }
        // Returning false tells the framework the long click was not consumed.
        return false;
    }

    public CommonRecyclerAdapter<T> setOnItemClickLitener(
            OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
        // Returning this lets setter calls be chained.
        return this;
    }

    public CommonRecyclerAdapter<T> setOnItemLongClickLitener(
            OnItemLongClickLitener onItemLongClickLitener) {
        this.mOnItemLongClickLitener = onItemLongClickLitener;
        return this;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        holder.getConvertView().setTag(position);
        T t = mDatas.get(position);
        convert(holder, position, t);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void refreshData(List<T> datas) {
        // Replaces the list reference rather than its contents, so getItemCount and later binds
        // read the new list.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickLitener {
        boolean onItemLongClick(View view, int position);
    }

    public abstract void convert(CommonViewHolder holder, int position, T item);
}
