/*
 * Lists news hits from a search and opens the matching article when a row is tapped. Each row
 * shows a bean's styled title and content text plus a month-and-day date. The bean is stored as
 * the row view's tag, so the click listener, set once per holder, always reads the row's current
 * item. A tap sends only the news id to NewsActivity, inside a news data entity under the "data"
 * extra.
 */
package com.telderex.baoguan.ui.activity.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telderex.baoguan.R;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.ui.activity.news.NewsActivity;
import com.telderex.baoguan.ui.adapter.base.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchNewsAdapter extends BaseListAdapter<SearchNewsAdapter.NewsHolder, SearchResultEntity.NewsBean> {
    Activity activity;
    private final SimpleDateFormat format;
    /**
     * One Date and one formatter are shared by all rows and reset on each bind. This depends on
     * binding running on the UI thread.
     */
    private final Date date;

    public SearchNewsAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        format = new SimpleDateFormat("MM月dd日");
        date = new Date();
    }

    @Override
    protected NewsHolder getHolder(View root) {
        return new NewsHolder(root);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The tag is set after the base bind, so the listener from the holder constructor sees
        // this position's bean, not the one the recycled view showed before.
        holder.itemView.setTag(mDataList.get(position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_news;
    }

    class NewsHolder extends BaseListAdapter.BaseHolder<SearchResultEntity.NewsBean> {
        private final TextView tv_content;
        private final TextView tv_hint;
        private final TextView tv_time;

        public NewsHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_hint = itemView.findViewById(R.id.tv_hint);
            tv_time = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // The type check also skips a row whose tag has not been set yet.
                    if (tag instanceof SearchResultEntity.NewsBean) {
                        SearchResultEntity.NewsBean newsBean = (SearchResultEntity.NewsBean) tag;
                        Intent intent = new Intent(activity, NewsActivity.class);
                        NewsDataPageEntity.NewsDataEntity newsDataEntity = new NewsDataPageEntity.NewsDataEntity();
                        newsDataEntity.setNews_id(newsBean.getNews_id());
                        intent.putExtra("data", newsDataEntity);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void refresh(int position, SearchResultEntity.NewsBean newsBean) {
            tv_content.setText(newsBean.getTitleSpanned());
            tv_hint.setText(newsBean.getContentSpanned());
            // The timestamp is in seconds. Multiplying by the long 1000L turns it into
            // milliseconds in long arithmetic, so 1,600,000,000 becomes 1,600,000,000,000 without
            // overflowing an int.
            date.setTime(newsBean.getNews_timestamp() * 1000L);
            tv_time.setText(format.format(date));
        }
    }
}
