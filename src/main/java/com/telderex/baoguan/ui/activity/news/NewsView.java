/*
 * Callbacks the news presenter uses to deliver an article's detail, comments and related news, or
 * an error message for each, to the screen.
 */
package com.telderex.baoguan.ui.activity.news;

import com.telderex.baoguan.net.entity.CommentEntity;
import com.telderex.baoguan.net.entity.NewsDetailEntity;
import com.telderex.baoguan.net.entity.RelativeNewsEntity;
import com.telderex.baoguan.presenter.base.BaseView;

import java.util.List;

public interface NewsView extends BaseView {
    void refreshData(NewsDetailEntity newsDetailEntity);

    void refreshError(String msg);

    void refreshComment(List<CommentEntity> dataCommentEntityList);

    void refreshCommentError(String msg);

    void refreshRelativeNews(List<RelativeNewsEntity.CorrelativesBean> list);

    void refreshRelativeError(String msg);

    /**
     * The presenter calls this before a comment request and calls hideCommentLoading once either
     * comment result has arrived.
     */
    void showCommentLoading();

    void hideCommentLoading();
}
