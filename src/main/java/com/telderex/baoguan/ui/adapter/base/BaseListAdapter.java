/*
 * Base RecyclerView adapter that holds the item list and leaves the row layout and holder type to
 * subclasses. Each holder is built from getLayoutId's layout, and onBindViewHolder passes it the
 * position and item to draw in refresh.
 */
package com.telderex.baoguan.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over mDataList whose holders draw themselves in refresh(). A null list
 * counts as empty.
 */
public abstract class BaseListAdapter<VH extends BaseListAdapter.BaseHolder, T> extends RecyclerView.Adapter<VH> {
    protected List<T> mDataList;
    private final LayoutInflater mInflater;

    public BaseListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected abstract VH getHolder(View root);

    protected abstract int getLayoutId();

    /**
     * Keeps the reference it is given rather than a copy, so later addAll calls write into the
     * caller's list object.
     */
    public void setList(List<T> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list == null) return;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The insert range starts at the old size: with 10 items and 5 added, positions 10 to 14
        // are announced instead of a full redraw.
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(mInflater.inflate(getLayoutId(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.refresh(position, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public abstract static class BaseHolder<T> extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void refresh(int position, T t);
    }
}
