/*
 * Loads a news article's detail, its comments and its related articles through the inherited
 * repository, and passes each result or failure message to a NewsView. The three loads are
 * separate requests with their own callbacks, so they can be started together and finish in any
 * order. The detail load uses the base presenter's loading indicator, while comments use the
 * view's own comment indicator.
 */
package com.telderex.baoguan.ui.activity.news;

import com.telderex.baoguan.net.SimpleNetCallback;
import com.telderex.baoguan.net.SimpleNetListCallback;
import com.telderex.baoguan.net.entity.CommentEntity;
import com.telderex.baoguan.net.entity.NewsDetailEntity;
import com.telderex.baoguan.net.entity.RelativeNewsEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;

import java.util.List;

public class NewsPresenter extends BasePresenter<NewsView> {
    public NewsPresenter(NewsView view) {
        super(view);
    }

    public void loadData(long news_id) {
        showLoading();
        // Both success and failure end with hideLoading, so the indicator opened above closes
        // however the request ends.
        repository.loadNewsDetail(news_id, new SimpleNetCallback<NewsDetailEntity>() {
            @Override
            public void onSuccess(NewsDetailEntity newsDetailEntity) {
                view.refreshData(newsDetailEntity);
                hideLoading();
            }

            @Override
            public void onNetFail(String msg) {
                view.refreshError(msg);
                hideLoading();
            }
        });
    }

    public void loadComment(long news_id) {
        // This pairs with hideCommentLoading in both callbacks, which runs after the list or the
        // error has been delivered.
        view.showCommentLoading();
        repository.loadComment(news_id, 0L, new SimpleNetListCallback<CommentEntity>() {
            @Override
            public void onSuccess(List<CommentEntity> dataCommentEntityList) {
                view.refreshComment(dataCommentEntityList);
                view.hideCommentLoading();
            }

            @Override
            public void onNetFail(String msg) {
                view.refreshCommentError(msg);
                view.hideCommentLoading();
            }
        });
    }

    public void loadRecommend(long id) {
        // No loading indicator is shown here. Only the getCorrelatives list reaches the view, not
        // the entity that wraps it.
        repository.loadRelativeNews(id, new SimpleNetCallback<RelativeNewsEntity>() {
            @Override
            public void onSuccess(RelativeNewsEntity relativeNewsEntity) {
                view.refreshRelativeNews(relativeNewsEntity.getCorrelatives());
            }

            @Override
            public void onNetFail(String msg) {
                view.refreshRelativeError(msg);
            }
        });
    }
}
