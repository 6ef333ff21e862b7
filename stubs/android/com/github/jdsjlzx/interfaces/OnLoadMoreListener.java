// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): OnLoadMoreListener callback.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
