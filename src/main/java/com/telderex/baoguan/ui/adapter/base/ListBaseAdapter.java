/*
 * Base RecyclerView adapter that holds one list of items, inflates the layout id each subclass
 * supplies, and wraps the holder through getViewHolder. Its list operations pair every change with
 * the matching fine-grained or full notify call, so subclasses only bind rows.
 */
package com.telderex.baoguan.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * Stays null until setDataList or an add call. getItemCount treats null as zero rows.
     */
    protected List<T> mDataList;
    private LayoutInflater mInflater;


    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout params, and RecyclerView
        // attaches the view itself.
        return getViewHolder(mInflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * A null list is ignored. Otherwise the adapter adopts the caller's list by reference after
     * clearing the previous one.
     */
    public void setDataList(List<T> list) {
        if (list == null) return;
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        mDataList = list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public void addAll(Collection<T> list) {
        if (list == null) return;
        // The start index of the insert is the previous size. With 10 rows, adding 5 notifies
        // inserts at positions 10 through 14. An empty collection makes addAll return false, so
        // nothing is notified.
        int szie = 0;
        if (mDataList == null) {
            mDataList = new ArrayList<>(list.size());
        } else {
            szie=mDataList.size();
        }
        if (mDataList.addAll(list))
            notifyItemRangeInserted(szie, list.size());
    }

    public void addAllFirst(Collection<T> list) {
        if (list == null) return;
        if (mDataList == null) {
            mDataList = new ArrayList<>(list.size());
        }
        // Prepending shifts every existing row down by the size of the new collection.
        if (mDataList.addAll(0, list))
            notifyItemRangeInserted(0, list.size());
    }

    public void remove(int position) {
        if (mDataList != null) {
            mDataList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound so position-based state refreshes. With 5
            // rows, removing position 2 leaves 4 and rebinds positions 2 and 3. Removing the last
            // row skips this step.
            if (position != getDataList().size()) {
                notifyItemRangeChanged(position, mDataList.size() - position);
            }
        }
    }

    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    public abstract int getLayoutId();

    protected abstract VH getViewHolder(View view);
}
