// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): OnNetWorkErrorListener callback.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
