/*
 * Loads the list of member columns for a MemberView, showing a loading indicator while the request
 * runs.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.entity.MemberColumnEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;

import java.util.List;

public class MemberPresenter extends BasePresenter<MemberView> {

    public MemberPresenter(MemberView view) {
        super(view);
    }

    /**
     * hideLoading runs in both callbacks before the list or the error message is handed on, so the
     * indicator is dismissed whenever the repository answers.
     */
    public void loadData() {
        view.showLoading();
        repository.loadMemberColumn(new DataRepository.DataCallback<List<MemberColumnEntity>>() {
            @Override
            public void onSuccess(List<MemberColumnEntity> list) {
                view.hideLoading();
                view.refreshLayout(list);
            }

            @Override
            public void onFail(String msg) {
                view.hideLoading();
                view.refreshError(msg);
            }
        });
    }
}
