/*
 * Callbacks NewsPagePresenter uses for the first load, for insertions at the top and for appends
 * at the bottom, each with its own error and no-more-data signal.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.entity.NewsDataPageEntity;
import com.telderex.baoguan.presenter.base.BaseView;

public interface NewsPageView extends BaseView {

    void refreshLayout(NewsDataPageEntity entity);

    void refreshLayoutUp(NewsDataPageEntity entity, int size);

    void refreshLayoutDown(int sum, int size);


    void errorLoad(String msg);

    void errorLoadUp(String msg);

    void errorLoadDown(String msg);

    void refreshNoMoreUp();

    void refreshNoMoreDown();


}
