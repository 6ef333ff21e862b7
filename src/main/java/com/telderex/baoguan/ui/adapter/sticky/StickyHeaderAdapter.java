/*
 * Contract a list adapter fulfils to give each position a group id and to create and bind header
 * views.
 */
package com.telderex.baoguan.ui.adapter.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
