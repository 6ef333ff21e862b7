/*
 * Shows news results using the response's own NewsBean objects. getList sets highlighted title and
 * content spans on each bean in place and returns the response's news list. The adapter then takes
 * that list through setList for page 1 or addAll for later pages.
 */
package com.telderex.baoguan.ui.activity.search.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;

import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.ui.activity.search.adapter.SearchNewsAdapter;

import java.util.List;

/**
 * 资讯
 */

public class SearchPageNews extends BaseSearchPage<SearchResultEntity.NewsBean> {

    public SearchPageNews(Activity activity) {
        super(activity);
    }

    private SearchNewsAdapter searchNewsAdapter;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        searchNewsAdapter = new SearchNewsAdapter(activity);
        return searchNewsAdapter;
    }

    @Override
    protected void refreshAddList(List<SearchResultEntity.NewsBean> list) {
        searchNewsAdapter.addAll(list);
    }

    @Override
    protected void refreshList(List<SearchResultEntity.NewsBean> list) {
        searchNewsAdapter.setList(list);
    }

    @Override
    protected List<SearchResultEntity.NewsBean> getList(SearchResultEntity searchResultEntity) {

        List<SearchResultEntity.NewsBean> newsBeanList = searchResultEntity.getNews();
        List<String> keywords = searchResultEntity.getKeywords();

        // No copies are made: the spans go onto the beans the response already holds, so the list
        // returned below carries them.
        for (SearchResultEntity.NewsBean bean : newsBeanList) {
            String title = bean.getTitle();
            SpannableString titleSpan = new SpannableString(title);
            String content = bean.getContent();
            SpannableString contentSpan = new SpannableString(content);

            // Title and content are each scanned for every keyword against their own plain string,
            // so the offsets match their SpannableString.
            for (String keyword : keywords) {
                repleceAll(titleSpan, title, keyword);
                repleceAll(contentSpan, content, keyword);
            }
            bean.setContentSpanned(contentSpan);
            bean.setTitleSpanned(titleSpan);
        }
        return searchResultEntity.getNews();
    }

    @Override
    protected int getType() {
        return TYPE_NEWS;
    }


}
