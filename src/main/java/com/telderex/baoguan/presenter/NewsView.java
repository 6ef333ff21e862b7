/*
 * Receives the news column list, or the failure message when loading columns fails.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.entity.NewsColumnData;
import com.telderex.baoguan.presenter.base.BaseView;

import java.util.List;

public interface NewsView extends BaseView{
        void refreshLayout(List<NewsColumnData> list);
        void errorLoadColumn(String msg);
}
