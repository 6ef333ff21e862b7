/*
 * Loads pages of member data for one column and hands them to a MemberPageView. loadData resets to
 * page 1 and replaces the list. loadDataDown advances the page counter and appends, reporting an
 * empty page as no more data. reload steps the counter back and requests the same page again.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.NetListCallback;
import com.telderex.baoguan.net.entity.MemberDataEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;
import com.telderex.baoguan.util.AppUtil;

import java.util.List;

public class MemberPagePresenter extends BasePresenter<MemberPageView> {

    public MemberPagePresenter(MemberPageView view) {
        super(view);
    }

    /**
     * Page counter shared by all three loaders; it starts at 0, so calling loadDataDown before
     * loadData requests page 1.
     */
    private int pageIndex;

    public void loadDataDown(long column_id){
        // The counter moves forward before the request and stays there if it fails; reload undoes
        // the step, e.g. page 3 fails, reload sets 2, then loadDataDown asks for 3 again.
        pageIndex++;
        repository.loadMemberData(pageIndex, column_id, new NetListCallback<MemberDataEntity>() {
            @Override
            public void onSuccess(List<MemberDataEntity> list) {
                if (AppUtil.isEmpty(list)){
                    view.refreshNoMore();
                }else {
                    view.refreshLayoutDown(list);
                }
            }

            @Override
            public void onServerFail(String msg) {
                view.refreshNetError();
            }

            @Override
            public void onNetFail(String msg) {
                view.refreshNetError();
            }
        });
    }


    public void loadData(long column_id) {
        pageIndex=1;
        repository.loadMemberData(pageIndex, column_id, new NetListCallback<MemberDataEntity>() {
            @Override
            public void onSuccess(List<MemberDataEntity> list) {
                view.refreshLayout(list);
            }

            @Override
            public void onServerFail(String msg) {
                view.refreshError();
            }

            @Override
            public void onNetFail(String msg) {
                view.refreshError();
            }
        });
    }

    public void reload(long column_id) {
        pageIndex--;
        loadDataDown(column_id);
    }
}
