/*
 * Pages through one company's data for a CompanyPageView. loadData resets to page 1 and replaces
 * the list, loadDataDown requests the next page to append, and reload retries that page after a
 * failed append. pageIndex is the only state and is shared by all three.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.NetListCallback;
import com.telderex.baoguan.net.entity.CompanyDataEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;
import com.telderex.baoguan.util.AppUtil;

import java.util.List;

public class CompanyPagePresenter extends BasePresenter<CompanyPageView> {
    private int pageIndex;

    public CompanyPagePresenter(CompanyPageView mvpView) {
        super(mvpView);
    }

    public void loadDataDown(long companyId) {
        // The page is advanced before the request, so a failed page stays counted. For example, a
        // failure on page 3 leaves 3; reload steps back to 2 and asks for 3 again.
        pageIndex++;
        repository.loadCompanyData(pageIndex, companyId, new NetListCallback<CompanyDataEntity>() {
            @Override
            public void onSuccess(List<CompanyDataEntity> data) {
                // An empty page ends paging rather than counting as an error.
                if (AppUtil.isEmpty(data)) {
                    view.refreshNoMore();
                } else {
                    view.refreshLayoutDown(data);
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

    public void loadData(long companyId) {
        pageIndex = 1;
        repository.loadCompanyData(pageIndex, companyId, new NetListCallback<CompanyDataEntity>() {
            @Override
            public void onSuccess(List<CompanyDataEntity> data) {
                view.refreshLayout(data);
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

    public void reload(long companyId) {
        pageIndex--;
        loadDataDown(companyId);
    }
}
