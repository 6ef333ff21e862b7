/*
 * Binds news items to rows showing a title, a formatted time, a thumbnail and a source. The title
 * color shows read state, looked up in a caller-owned map keyed by news id. A full bind sets every
 * field. A bind with any non-empty payload only recomputes the title color, so the caller can mark
 * an item read and call notifyItemChanged with a payload to recolor it without rebinding the
 * image.
 */
package com.telderex.baoguan.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.ui.adapter.base.ListBaseAdapter;
import com.telderex.baoguan.util.LogUtil;
import com.telderex.baoguan.view.BGImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsListAdapter extends ListBaseAdapter<NewsDataPageEntity.NewsDataEntity, NewsListAdapter.NewsHolder> {

    /**
     * The map is kept by reference, not copied. Changes the caller makes show up on the next bind
     * or color refresh.
     */
    private final HashMap<Long, Integer> readMap;
    private final View.OnClickListener onClickListener;
    /**
     * One formatter and one Date are reused for every bind. The Date is overwritten before each
     * format call, so no per-row objects are allocated.
     */
    private final SimpleDateFormat format;
    private final Date date;
    /**
     * These are static, so the first adapter constructed resolves them and every later instance
     * reuses those values. -1 marks the colors as not yet loaded.
     */
    private static int news_item_title_color;
    private static int news_item_date_color;
    private static int news_img_width;
    private static int news_img_height;
    static {
        news_item_date_color = news_item_title_color = -1;
        news_img_height = 0;
        news_img_width = 0;
    }

    public NewsListAdapter(Context context, HashMap<Long, Integer> readMap, View.OnClickListener onClickListener) {
        super(context);
        this.readMap = readMap;
        this.onClickListener = onClickListener;
        format = new SimpleDateFormat("M月d日 HH:mm");
        date = new Date();
        // Only the first construction reads the resources, because it replaces the -1 marker.
        if (news_item_date_color == -1) {
            Resources resources = context.getResources();
            news_item_title_color = resources.getColor(R.color.news_item_title_color);
            news_item_date_color = resources.getColor(R.color.news_item_date_color);
            news_img_height = (int) resources.getDimension(R.dimen.news_img_height);
            news_img_width = (int) resources.getDimension(R.dimen.news_img_width);
        }
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position, List<Object> payloads) {
        // Without payloads this is a full bind, not just a color refresh
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // The payload's contents are never inspected. Any non-empty list leads to a color-only
        // refresh and leaves the text, time and image as they were.
        refreshColor(holder, mDataList.get(position));
        LogUtil.i("test", "刷新了" + position);
    }

    private void refreshColor(@NonNull NewsHolder holder, NewsDataPageEntity.NewsDataEntity entity) {
        // Only a stored value of 1 counts as read, shown in the date color. A missing id or any
        // other value counts as unread and uses the title color.
        Integer isRead = readMap.get(entity.getNews_id());
        if (isRead != null && isRead == 1) {
            // Comparing first skips the setTextColor call when the row already has the right
            // color.
            if (holder.tv_content.getCurrentTextColor() != news_item_date_color)
                holder.tv_content.setTextColor(news_item_date_color);
        } else {
            if (holder.tv_content.getCurrentTextColor() != news_item_title_color)
                holder.tv_content.setTextColor(news_item_title_color);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
        NewsDataPageEntity.NewsDataEntity item = mDataList.get(position);
        holder.tv_content.setText(item.getTitle());
        refreshColor(holder, item);
        // The timestamp is in seconds, so it is scaled to milliseconds. The L suffix keeps the
        // math in long even if the getter returns int: 3,000,000 seconds gives 3,000,000,000 ms,
        // which is past Integer.MAX_VALUE.
        date.setTime(item.getTimestamp() * 1000L);
        holder.tv_time.setText(format.format(date));
        holder.dv_img.setImageURI(item.getThumb_img_url(), news_img_width, news_img_height);
        if (TextUtils.isEmpty(item.getSource())) {
            // Alpha hides tv_dian without removing it from the layout, so neighboring views keep
            // their positions, unlike with GONE.
            holder.tv_dian.setAlpha(0);
        } else {
            holder.tv_dian.setAlpha(1);
        }
        holder.tv_source.setText(item.getSource());
        // The shared click listener reads the entity from the row's tag. tv_content holds the
        // position at bind time, which goes stale if rows shift without a rebind.
        holder.itemView.setTag(item);
        holder.tv_content.setTag(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news;
    }


    @Override
    protected NewsHolder getViewHolder(View view) {
        return new NewsHolder(view);
    }


    public class NewsHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_time;
        private final TextView tv_dian;
        private final TextView tv_source;
        BGImageView dv_img;

        public NewsHolder(View view) {
            super(view);
            // A single listener from the caller serves every row and is attached once, when the
            // holder is created.
            view.setOnClickListener(onClickListener);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            tv_dian = view.findViewById(R.id.tv_dian);
            tv_source = view.findViewById(R.id.tv_source);
            dv_img = view.findViewById(R.id.dv_img);
        }
    }
}
