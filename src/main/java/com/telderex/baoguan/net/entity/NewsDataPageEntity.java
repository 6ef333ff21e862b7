package com.telderex.baoguan.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表一页：轮播图和资讯
 */
public class NewsDataPageEntity {

    /**
     * Either list is null if its key is missing from the response.
     */
    private List<BannerEntity> banner;
    private List<NewsDataEntity> data;

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<NewsDataEntity> getData() {
        return data;
    }

    /**
     * 轮播图，banner_type 1 资讯 2 网页 3 商品
     */
    public static class BannerEntity {

        private int banner_type;
        private String image_url;
        private String detail_url;
        private String title;
        private long news_id;

        public int getBanner_type() {
            return banner_type;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getTitle() {
            return title;
        }

        /**
         * 转成资讯，给详情页用
         */
        public NewsDataEntity toNewsData() {
            // Only news_id, title and the image are copied; in the result timestamp stays 0 and
            // source and description stay null.
            NewsDataEntity entity = new NewsDataEntity();
            entity.setNews_id(news_id);
            entity.setTitle(title);
            // The banner image stands in as the thumbnail.
            entity.setThumb_img_url(image_url);
            return entity;
        }
    }

    /**
     * 一条资讯
     */
    public static class NewsDataEntity implements Serializable {

        /**
         * Serializable, unlike BannerEntity, so a banner must go through toNewsData before Java
         * serialization.
         */
        private long news_id;
        private String title;
        private long timestamp;
        private String thumb_img_url;
        private String source;
        private String description;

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

        public long getTimestamp() {
            return timestamp;
        }

        public String getThumb_img_url() {
            return thumb_img_url;
        }

        public void setThumb_img_url(String thumb_img_url) {
            this.thumb_img_url = thumb_img_url;
        }

        public String getSource() {
            return source;
        }

        public String getDescription() {
            return description;
        }
    }
}
