/*
 * Keeps the list of news items shown for one column and extends it in both directions by news id.
 * loadData fetches the first page and takes its data as dataList. loadDataUp asks for items
 * relative to the first item's id and inserts them at the front, while loadDataDown asks relative
 * to the last item's id and appends them. Either paging call falls back to loadData while nothing
 * is loaded. saveRead records a news id as read in the local database.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.db.entity.ReadEntity;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;
import com.telderex.baoguan.util.AppUtil;

import java.util.List;

public class NewsPagePresenter extends BasePresenter<NewsPageView> {

    /**
     * Null until the first loadData succeeds; its first and last news ids are the paging cursors
     * for loadDataUp and loadDataDown.
     */
    private List<NewsDataPageEntity.NewsDataEntity> dataList;

    public NewsPagePresenter(NewsPageView view) {
        super(view);
    }

    // 下拉刷新
    public void loadDataUp(final long column_id) {
        // A cursor of 0 means nothing is loaded, the same value loadData sends for a first page.
        long startId = 0L;
        if (!AppUtil.isEmpty(dataList)){
            startId = dataList.get(0).getNews_id();
        }
        if (startId==0){
            loadData(column_id);
            return;
        }
        repository.loadNewsPage(column_id, startId, new DataRepository.DataCallback<NewsDataPageEntity>() {
            @Override
            public void onSuccess(NewsDataPageEntity data) {
                List<NewsDataPageEntity.NewsDataEntity> list = data.getData();
                if (AppUtil.isEmpty(list)){
                    view.refreshNoMoreUp();
                }else {
                    // New items go in at index 0, ahead of the existing ones, and the view gets
                    // their count, e.g. 10 items plus 3 new gives 13, with the new ones at
                    // positions 0 to 2.
                    dataList.addAll(0,list);
                    view.refreshLayoutUp(data,list.size());
                }
            }

            @Override
            public void onFail(String msg) {
                view.errorLoadUp(msg);
            }
        });
    }

    // 上拉加载
    public void loadDataDown(final long column_id) {
        long startId = 0L;
        if (!AppUtil.isEmpty(dataList)){
            // Last item's id is the cursor for older items.
            startId = dataList.get(dataList.size()-1).getNews_id();
        }
        // As with a pull-down, nothing loaded yet means a full first load.
        if (startId==0){
            loadData(column_id);
            return;
        }
        repository.loadNewsPageDown(column_id, startId, new DataRepository.DataCallback<List<NewsDataPageEntity.NewsDataEntity>>() {
            @Override
            public void onSuccess(List<NewsDataPageEntity.NewsDataEntity> list) {
                if (AppUtil.isEmpty(list)){
                    view.refreshNoMoreDown();
                }else {
                    // sum is the size before appending, which is the position of the first new
                    // item, e.g. 20 items plus 5 gives refreshLayoutDown(20, 5).
                    int sum = dataList.size();
                    dataList.addAll(list);
                    view.refreshLayoutDown(sum,list.size());
                }
            }

            @Override
            public void onFail(String msg) {
                view.errorLoadDown(msg);
            }
        });
    }

    // 初次加载
    public void loadData(long column_id) {
        repository.loadNewsPage(column_id, 0L, new DataRepository.DataCallback<NewsDataPageEntity>() {
            @Override
            public void onSuccess(NewsDataPageEntity entity) {
                dataList = entity.getData();
                view.refreshLayout(entity);
            }

            @Override
            public void onFail(String msg) {
                view.errorLoad(msg);
            }
        });
    }




    public void saveRead(long news_id){
        DbRepository.getInstance().saveRead(new ReadEntity(news_id, 1));
    }

}
