/*
 * Search reply with one list per result kind plus a list of keyword strings; news hits add their
 * own transient styled text, while the other hit types inherit styled slots from the matching list
 * entity. Lists the reply omits stay null, not empty.
 */
package com.telderex.baoguan.net.entity;

import android.text.Spanned;

import java.util.List;

/**
 * 搜索结果，只有所查类型的列表有数据
 */
public class SearchResultEntity {

    /**
     * keywords are plain strings; nothing here applies them to the styled fields.
     */
    private List<String> keywords;
    private List<NewsBean> news;
    private List<FlashesBean> flashes;
    private List<UsersBean> users;
    private List<CompanysBean> companys;

    public List<String> getKeywords() {
        return keywords;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public List<FlashesBean> getFlashes() {
        return flashes;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public List<CompanysBean> getCompanys() {
        return companys;
    }

    /**
     * 搜到的资讯
     */
    public static class NewsBean {

        private long news_id;
        private String title;
        private String content;
        private long news_timestamp;
        /**
         * transient, so Gson skips them; they stay null until a setter runs.
         */
        private transient Spanned titleSpanned;
        private transient Spanned contentSpanned;

        public long getNews_id() {
            return news_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * news_timestamp is kept as the raw number the server sent.
         */
        public long getNews_timestamp() {
            return news_timestamp;
        }

        public Spanned getTitleSpanned() {
            return titleSpanned;
        }

        public void setTitleSpanned(Spanned titleSpanned) {
            this.titleSpanned = titleSpanned;
        }

        public Spanned getContentSpanned() {
            return contentSpanned;
        }

        public void setContentSpanned(Spanned contentSpanned) {
            this.contentSpanned = contentSpanned;
        }
    }

    /**
     * Flash, member and company hits carry the same fields as their list entities.
     */
    public static class FlashesBean extends FlashDataEntity {
    }

    /**
     * User hits get user_id, nick_name and the styled nick_name slot from MemberDataEntity.
     */
    public static class UsersBean extends MemberDataEntity {
    }

    /**
     * Company hits get company_id, tags and the styled name slot from CompanyDataEntity.
     */
    public static class CompanysBean extends CompanyDataEntity {
    }
}
