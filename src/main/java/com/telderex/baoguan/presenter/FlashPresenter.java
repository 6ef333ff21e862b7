/*
 * Keeps the flash list for a FlashView and grows it at both ends. loadData fetches the first page,
 * loadDataUp requests from the first type-0 entry's flash id, and loadDataDown requests from the
 * last entry's id. The list lives in data, is edited in place, and gets a date header entry before
 * each run of same-day entries. The placement helpers expect entries ordered newest first and take
 * day boundaries from getTodayFirstTime.
 */
package com.telderex.baoguan.presenter;

import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.model.DataRepository;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.presenter.base.BasePresenter;
import com.telderex.baoguan.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FlashPresenter extends BasePresenter<FlashView> {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
    public static final long DAY = 24 * 60 * 60; //一天的秒数
    /**
     * The list the view shows, headers included; it is the object handed to refreshLayout, and
     * later changes are reported to the view by position only.
     */
    private List<FlashDataEntity> data;
    private SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");


    public FlashPresenter(FlashView mvpView) {
        super(mvpView);
    }

    /**
     * 获取当天最后时间的时间戳
     *
     * @param timestamp 时间戳 s
     */
    private long getTodayLastTime(long timestamp) {
        // Adds one DAY to the day's start, e.g. 14:30 on day D gives D 00:00 plus 86400 seconds.
        return getTodayFirstTime(timestamp) + DAY;
    }

    /**
     * 获取当天第一时间的时间戳
     *
     * @param timestamp 时间 s
     */
    private long getTodayFirstTime(long timestamp) {
        try {
            // Formats the time to a date-only string and parses it back, dropping the time of day;
            // seconds go in and seconds come out.
            return yyyyMMdd.parse(yyyyMMdd.format(new Date(timestamp * 1000))).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 请求数据
     */
    public void loadData() {
        view.showLoading();
        repository.loadFlash(0, new DataRepository.DataCallback<List<FlashDataEntity>>() {
            @Override
            public void onSuccess(List<FlashDataEntity> data) {
                // Stored even when empty, so loadDataUp then sends id 0 and lays out its reply as
                // a first page.
                FlashPresenter.this.data = data;
                if (AppUtil.isEmpty(data)) {
                    view.refreshEmpty();
                } else {
                    HashMap<Long, Integer> supportMap = DbRepository.getInstance().getSupportMap();
                    addDateItem(data);
                    view.refreshLayout(data, supportMap);
                }
                view.hideLoading();
            }

            @Override
            public void onFail(String msg) {
                view.refreshError(msg);
                view.hideLoading();
            }
        });
    }

    /**
     * 向上刷新获取数据
     */
    public void loadDataUp() {
        // For example, if index 0 has type 1 and index 1 is type 0 with flash id 57, then 57 is
        // sent. With no type-0 entry the id stays 0.
        long id = 0;
        if (!AppUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == 0) {
                    id = data.get(i).getFlash_id();
                    break;
                }
            }
        }
        repository.loadFlash(id, new DataRepository.DataCallback<List<FlashDataEntity>>() {
            @Override
            public void onSuccess(List<FlashDataEntity> data) {
                if (AppUtil.isEmpty(data)) {
                    view.refreshTopNoMore();
                } else if (AppUtil.isEmpty(FlashPresenter.this.data)) {
                    // Nothing is listed yet (the first load failed or was empty), so this page is
                    // laid out as the first one.
                    FlashPresenter.this.data = data;
                    addDateItem(data);
                    view.refreshLayout(data, DbRepository.getInstance().getSupportMap());
                    view.refreshLayoutUp();
                } else {
                    addDateItemTop(FlashPresenter.this.data, data);
                }
            }

            @Override
            public void onFail(String msg) {
                view.refreshErrorUp(msg);
            }
        });
    }

    /**
     * 向下刷新获取数据
     */
    public void loadDataDown() {
        long flashId = 0;
        if (!AppUtil.isEmpty(data)) {
            flashId = data.get(data.size() - 1).getFlash_id();
        }
        repository.loadFlashDown(flashId, new DataRepository.DataCallback<List<FlashDataEntity>>() {
            @Override
            public void onSuccess(List<FlashDataEntity> data) {
                if (AppUtil.isEmpty(data)) {
                    view.refreshNoMore();
                } else {
                    // The old size is the first new position, and the count includes inserted
                    // headers, e.g. 20 entries growing to 24 gives (20, 4).
                    int positionStart = FlashPresenter.this.data.size();
                    addItemBottom(FlashPresenter.this.data, data);
                    view.refreshLayoutDown(positionStart, FlashPresenter.this.data.size() - positionStart);
                }
            }

            @Override
            public void onFail(String msg) {
                view.refreshErrorDown(msg);
            }
        });
    }

    /**
     * 添加日期item到日期下面
     *
     * @param data 要添加的数据源
     */
    private void addDateItem(List<FlashDataEntity> data) {
        Date d = new Date();
        String dateText;
        long preDateItemTime = 0;
        for (int i = 0; i < data.size(); i++) {
            FlashDataEntity entity = data.get(i);
            entity.initData();
            long time = entity.getTimestamp();
            // Example with entries at D 10:00, D 08:00 and D-1 22:00: i=0 adds a D header and sets
            // the threshold to D 00:00; D 08:00 passes; D-1 22:00 gets a D-1 header. The result is
            // [H(D), 10:00, 08:00, H(D-1), 22:00].
            if (time < preDateItemTime || i == 0) { //日期变化
                d.setTime(time * 1000);
                dateText = dateFormat.format(d);
                long todayLastTime = getTodayLastTime(time);
                preDateItemTime = todayLastTime - DAY;
                FlashDataEntity dateItem = new FlashDataEntity(1, dateText, todayLastTime);
                int preIndex = i - 1;
                if (preIndex >= 0) { //倒数第二条也许需要隐藏连接线
                    data.get(preIndex).isShowLine = false;
                }
                data.add(i, dateItem);
                // Lands on the entry just shifted to i+1, so the loop's increment moves past it
                // and initData runs once per entry.
                i++;  //要向后移动一个位置 避免死循环
            }
        }
    }

    /**
     * 添加数据到底部
     *
     * @param data    数据源
     * @param newData 要添加的新数据
     */
    private void addItemBottom(List<FlashDataEntity> data, List<FlashDataEntity> newData) {
        FlashDataEntity bottomEntity = data.get(data.size() - 1);
        // This is the start of the bottom entry's day; new entries from that day join its group
        // without a header.
        long dateTime = getTodayFirstTime(bottomEntity.getTimestamp());
        Iterator<FlashDataEntity> iterator = newData.iterator();
        while (iterator.hasNext()) {
            FlashDataEntity entity = iterator.next();
            entity.initData();
            long time = entity.getTimestamp();
            // Example with the bottom entry at D 09:00 and new entries D 07:00, D 03:00 and D-1
            // 23:00: the two D entries move onto data, and the scan stops at D-1 23:00, which gets
            // its own header.
            if (time < dateTime) {
                break;
            }
            data.add(entity);
            iterator.remove();
        }
        if (!AppUtil.isEmpty(data)) {
            // The last same-day entry now ends its group, so its line is hidden.
            data.get(data.size() - 1).isShowLine = false;
        }
        addDateItem(newData);
        data.addAll(newData);
    }

    /**
     * 1. 早于顶部日期item时间的新数据 插到顶部日期item之后
     * 2. 其余新数据添加日期item后 添加到list头部
     *
     * @param data    原始数据
     * @param newData 要添加到头部的最新数据
     */
    private void addDateItemTop(List<FlashDataEntity> data, List<FlashDataEntity> newData) {
        long dateTime = 0;
        if (!AppUtil.isEmpty(data)) {
            // With an empty list the cut-off stays 0, so new entries with non-negative times all
            // go to the prepend path.
            dateTime = data.get(0).getTimeStamp_dateItem();
        }
        // Walks from the oldest new entry, and each entry earlier than the cut-off goes in at
        // index 1, so newest-first order holds. For example, with cut-off T and new entries [T+5,
        // T-1, T-3], T-3 and then T-1 go in, and the walk stops at T+5.
        for (int i = newData.size() - 1; i >= 0; i--) { //属于顶部日期的数据直接插到日期item之后
            FlashDataEntity entity = newData.get(i);
            entity.initData();
            long time = entity.getTimestamp();
            if (time >= dateTime) {
                break;
            }
            data.add(1, entity);
            newData.remove(i);
        }
        if (!AppUtil.isEmpty(newData)) {
            addDateItem(newData);
            //最后一条数据---数组下标0-size-1
            if (!AppUtil.isEmpty(newData)) {
                newData.get(newData.size() - 1).isShowLine = false;
            }
            data.addAll(0, newData);
        }
        view.refreshLayoutUp();
    }

    public void reload() {
        // No cursor needs stepping back, because loadDataDown recomputes it from the last listed
        // entry.
        loadDataDown();
    }

}
