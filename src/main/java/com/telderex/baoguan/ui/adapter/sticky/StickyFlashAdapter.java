/*
 * Drives a RecyclerView of 50 placeholder rows and implements StickyHeaderAdapter so the rows can
 * be grouped under headers. Rows and headers show text generated from their position. getHeaderId
 * groups items in runs of seven, and the header text reuses that id. A separately held string list
 * can be replaced or extended at either end, with matching change notifications.
 */
package com.telderex.baoguan.ui.adapter.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderex.baoguan.R;

import java.util.ArrayList;
import java.util.List;

public class StickyFlashAdapter extends RecyclerView.Adapter<StickyFlashAdapter.ViewHolder> implements StickyHeaderAdapter<StickyFlashAdapter.HeaderHolder>{

    private LayoutInflater mInflater;
    private List<String> mDataList;
    private Context mContext;

    public StickyFlashAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_flash, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The text comes from the position alone; position 12 shows "Item 12".
        String item = "Item " + position;
        holder.tv_content.setText(item);
    }

    @Override
    public int getItemCount() {
        return 50;
    }

    // Every 7 consecutive items share one header
    @Override
    public long getHeaderId(int position) {
        // Integer division groups the positions: 0 to 6 give id 0, 7 to 13 give id 1, and the last
        // position, 49, gives id 7.
        return position /7;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.sticky_header_flash, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The header number is derived from the row position, so position 15 shows "Header 2".
        String text = "Header " + getHeaderId(position);
        viewholder.tv_head.setText(text);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView tv_head;

        public HeaderHolder(View itemView) {
            super(itemView);
            tv_head = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public void setDataList(List<String> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void addAllFirst(List<String> dataList) {
        // A null batch is ignored rather than inserted.
        if (dataList == null) {
            return;
        }

        // Creates the backing list lazily, sized to the incoming batch, when no list has been set
        // yet.
        if (mDataList == null) {
            mDataList = new ArrayList<>(dataList.size());
        }

        boolean changed = mDataList.addAll(0, dataList);
        // addAll reports no change for an empty batch, so no zero-length insertion is signalled.
        if (changed) notifyItemRangeInserted(0, dataList.size());
    }

    public void addAll(List<String> dataList) {
        if (dataList == null) {
            return;
        }

        if (mDataList == null) {
            mDataList = new ArrayList<>(dataList.size());
        }

        // The size before appending is where the new range starts; with 4 items and 3 added, rows
        // 4 to 6 are reported as inserted.
        int srcSize = mDataList.size();
        boolean changed = mDataList.addAll(dataList);
        if (changed) notifyItemRangeInserted(srcSize, dataList.size());
    }
}
