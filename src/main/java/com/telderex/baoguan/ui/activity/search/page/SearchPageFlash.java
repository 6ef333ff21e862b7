/*
 * Shows flash-news results. getList builds a FlashDataEntity for each response item and, when the
 * item has an original URL, appends clickable link text to the content. It then colors the
 * keywords in both title and content. A first page replaces the adapter's data together with the
 * map from DbRepository.getSupportMap, and later pages are appended.
 */
package com.telderex.baoguan.ui.activity.search.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import com.telderex.baoguan.R;
import com.telderex.baoguan.db.DbRepository;
import com.telderex.baoguan.net.entity.FlashDataEntity;
import com.telderex.baoguan.net.entity.SearchResultEntity;
import com.telderex.baoguan.ui.adapter.FlashListAdapter;
import com.telderex.baoguan.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快讯
 */

public class SearchPageFlash extends BaseSearchPage<FlashDataEntity> {

    public SearchPageFlash(Activity activity) {
        super(activity);
    }


    /**
     * Set while the base constructor runs, through getAdapter. It has no initializer, so that
     * value is kept.
     */
    private FlashListAdapter flashListAdapter;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        flashListAdapter = new FlashListAdapter(activity, FlashListAdapter.FROM_SEARCH);
        return flashListAdapter;
    }

    @Override
    protected void refreshAddList(List<FlashDataEntity> list) {
        flashListAdapter.addAll(list);
    }

    @Override
    protected void refreshList(List<FlashDataEntity> list) {
        // The wrapping LRecyclerViewAdapter does not exist yet when getAdapter runs. It is handed
        // over here, once it exists, before the data is set.
        flashListAdapter.setAdapter(lRecyclerViewAdapter);
        HashMap<Long, Integer> supportMap = DbRepository.getInstance().getSupportMap();
        flashListAdapter.setDataList(list, supportMap);
    }

    @Override
    protected List<FlashDataEntity> getList(SearchResultEntity searchResultEntity) {
        List<SearchResultEntity.FlashesBean> beanList = searchResultEntity.getFlashes();
        List<String> keywords = searchResultEntity.getKeywords();

        ArrayList<FlashDataEntity> flashDataEntities = new ArrayList<>();
        // One click span and one link string are shared by every item built in this call.
        ClickableSpan clickableSpan = AppUtil.getClickSpan(activity);
        String flash_link = activity.getString(R.string.flash_link);

        for (SearchResultEntity.FlashesBean bean : beanList) {
            FlashDataEntity entity = new FlashDataEntity(0, "", bean.getTimestamp());
            entity.setFlash_id(bean.getFlash_id());
            entity.setContent(bean.getContent());
            entity.setOppose_num(bean.getOppose_num());
            entity.setSupport_num(bean.getSupport_num());
            entity.setOriginal_url(bean.getOriginal_url());
            entity.setSource(bean.getSource());
            entity.setTitle(bean.getTitle());
            entity.setTimestamp(bean.getTimestamp());
            entity.setImportant_level(bean.getImportant_level());

            String content = bean.getContent();
            boolean isOriginUrl = !TextUtils.isEmpty(entity.getOriginal_url());
            // The span below starts at the length of the original content. For content of 10
            // characters and a link string of 4, the text has 14 characters and the span covers
            // offsets 10 to 14, exactly the appended link.
            if (isOriginUrl) {
                content = String.format("%s%s", bean.getContent(), flash_link);
            }
            SpannableString contentSpan = new SpannableString(content);
            if (isOriginUrl) {
                int start = bean.getContent().length();
                contentSpan.setSpan(clickableSpan, start, start + flash_link.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            String title = bean.getTitle();
            SpannableString titleSpan = new SpannableString(title);

            // Keywords are matched in the combined content, so text inside the appended link can
            // be highlighted too. The title is matched against its own plain string so the offsets
            // line up.
            for (String keyword : keywords) {
                repleceAll(contentSpan, content, keyword);
                repleceAll(titleSpan, title, keyword);
            }
            entity.setTitleSpanned(titleSpan);
            entity.setContentSpanned(contentSpan);
            entity.initData();
            flashDataEntities.add(entity);
        }

        return flashDataEntities;
    }

    @Override
    protected int getType() {
        return TYPE_FLASH;
    }
}
