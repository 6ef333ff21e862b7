package com.telderex.baoguan.net.entity;

import android.text.Spanned;

import java.util.List;

/**
 * 搜索结果，只有所查类型的列表有数据
 */
public class SearchResultEntity {

    private List<String> keywords;
    private List<NewsBean> news;
    private List<FlashesBean> flashes;
    private List<UsersBean> users;
    private List<CompanysBean> companys;

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public List<FlashesBean> getFlashes() {
        return flashes;
    }

    public void setFlashes(List<FlashesBean> flashes) {
        this.flashes = flashes;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public List<CompanysBean> getCompanys() {
        return companys;
    }

    public void setCompanys(List<CompanysBean> companys) {
        this.companys = companys;
    }

    /**
     * 搜到的资讯
     */
    public static class NewsBean {

        private long news_id;
        private String title;
        private String content;
        private long news_timestamp;
        private transient Spanned titleSpanned;
        private transient Spanned contentSpanned;

        public long getNews_id() {
            return news_id;
        }

        public void setNews_id(long news_id) {
            this.news_id = news_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getNews_timestamp() {
            return news_timestamp;
        }

        public void setNews_timestamp(long news_timestamp) {
            this.news_timestamp = news_timestamp;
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
     * 搜到的快讯
     */
    public static class FlashesBean {

        private long flash_id;
        private String title;
        private String content;
        private long timestamp;
        private int support_num;
        private int oppose_num;
        private String original_url;
        private String source;
        private int important_level;

        public long getFlash_id() {
            return flash_id;
        }

        public void setFlash_id(long flash_id) {
            this.flash_id = flash_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getSupport_num() {
            return support_num;
        }

        public void setSupport_num(int support_num) {
            this.support_num = support_num;
        }

        public int getOppose_num() {
            return oppose_num;
        }

        public void setOppose_num(int oppose_num) {
            this.oppose_num = oppose_num;
        }

        public String getOriginal_url() {
            return original_url;
        }

        public void setOriginal_url(String original_url) {
            this.original_url = original_url;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getImportant_level() {
            return important_level;
        }

        public void setImportant_level(int important_level) {
            this.important_level = important_level;
        }
    }

    /**
     * 搜到的会员
     */
    public static class UsersBean {

        private long user_id;
        private String nick_name;
        private String head_icon;
        private String company_name;
        private String title;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public void setHead_icon(String head_icon) {
            this.head_icon = head_icon;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 搜到的公司
     */
    public static class CompanysBean {

        private long company_id;
        private String company_name;
        private String company_profile;
        private String logo;
        private String tags;

        public long getCompany_id() {
            return company_id;
        }

        public void setCompany_id(long company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_profile() {
            return company_profile;
        }

        public void setCompany_profile(String company_profile) {
            this.company_profile = company_profile;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}
