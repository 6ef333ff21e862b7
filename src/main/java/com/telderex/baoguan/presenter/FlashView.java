/*
 * Receives the flash list with its support map, empty and error states, and separate results for
 * the top and bottom ends; refreshLayoutDown gets the first new position and the count added.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.presenter.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface FlashView extends BaseView {

    void refreshLayout(List<FlashDataEntity> data, HashMap<Long, Integer> supportMap);

    void refreshError(String msg);

    void refreshEmpty();

    void refreshErrorDown(String msg);

    void refreshLayoutDown(int positionStart, int itemCount);

    void refreshNoMore();

    void refreshErrorUp(String msg);

    void refreshLayoutUp();

    void refreshTopNoMore();
}
