// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter): wraps the app's
// adapter. Positions: 0 refresh header, then added header views, then the inner items, then one footer.
// Inner change notifications are forwarded shifted by 1 + getHeaderViewsCount().
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // reserved view types, inner adapters use their own types unchanged
    private static final int TYPE_REFRESH_HEADER = -10001;
    /**
     * The library reserves 10000 for the refresh header, 10001 for the footer and 10002 upward for
     * header views. This stub uses negative types, so an inner type in the library's range does
     * not collide here.
     */
    private static final int TYPE_FOOTER = -10002;
    private static final int TYPE_HEADER_START = -20000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private LRecyclerView mRecyclerView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + offset(), toPosition + offset());
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    void setRecyclerView(LRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    private int offset() {
        return 1 + mHeaderViews.size();
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        notifyItemInserted(mHeaderViews.size());
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    int getInnerItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isInner(int position) {
        return position >= offset() && position < getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return offset() + mInnerAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        } else if (position < offset()) {
            return TYPE_HEADER_START - (position - 1);
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new ViewHolder(mRecyclerView.getmRefreshHeader().getHeaderView());
        } else if (viewType == TYPE_FOOTER) {
            return new ViewHolder(mRecyclerView.getFooterView());
        } else if (viewType <= TYPE_HEADER_START && viewType > TYPE_HEADER_START - mHeaderViews.size()) {
            return new ViewHolder(mHeaderViews.get(TYPE_HEADER_START - viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isInner(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - offset());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position); // a full bind, as the library does
        } else if (isInner(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - offset(), payloads);
        }
    }

    /** Holder of the refresh header, the added header views and the footer. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
