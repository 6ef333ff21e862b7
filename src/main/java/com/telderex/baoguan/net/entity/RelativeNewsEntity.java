/*
 * Wraps a list of related-news items, each holding a title, a long news id, a thumbnail URL and a
 * keywords string, all behind getters and setters.
 */
package com.telderex.baoguan.net.entity;

import java.util.List;

public class RelativeNewsEntity {

    /**
     * Null until set; the getter hands back this same list, so callers share it.
     */
    private List<CorrelativesBean> correlatives;

    public List<CorrelativesBean> getCorrelatives() {
        return correlatives;
    }

    public void setCorrelatives(List<CorrelativesBean> correlatives) {
        this.correlatives = correlatives;
    }

    /**
     * Static, so items can be built without an enclosing RelativeNewsEntity.
     */
    public static class CorrelativesBean {
        private String title;
        private long news_id;
        private String thumb_img_url;
        /**
         * Held as one string, not split into a list.
         */
        private String keywords;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getNews_id() {
            return news_id;
        }

        public void setNews_id(long news_id) {
            this.news_id = news_id;
        }

        public String getThumb_img_url() {
            return thumb_img_url;
        }

        public void setThumb_img_url(String thumb_img_url) {
            this.thumb_img_url = thumb_img_url;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
    }
}
