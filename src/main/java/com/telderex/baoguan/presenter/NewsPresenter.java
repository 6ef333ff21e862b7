/*
 * Loads the list of news columns for a NewsView behind a loading indicator, and exposes the
 * locally stored read records from DbRepository as a map.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.entity.NewsColumnData;
import com.telderex.baoguan.presenter.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class NewsPresenter extends BasePresenter<NewsView> {

    public NewsPresenter(NewsView view) {
        super(view);
    }

    public void loadData() {
        view.showLoading();
        // The indicator is hidden in both callbacks before the list or the error message is passed
        // on.
        repository.loadNewsColumn(new DataRepository.DataCallback<List<NewsColumnData>>() {
            @Override
            public void onSuccess(List<NewsColumnData> list) {
                view.hideLoading();
                view.refreshLayout(list);
            }

            @Override
            public void onFail(String msg) {
                view.hideLoading();
                view.errorLoadColumn(msg);
            }
        });
    }

    public HashMap<Long,Integer> getReadMap(){
        return DbRepository.getInstance().getReadMap();
    }

}
