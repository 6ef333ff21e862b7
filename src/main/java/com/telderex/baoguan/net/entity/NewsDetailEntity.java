/*
 * Read-only news detail from news/detail; every getter returns the parsed value as is.
 */
package com.telderex.baoguan.net.entity;

/**
 * 资讯详情，content 是 Base64 编码的 HTML
 */
public class NewsDetailEntity {

    private long news_id;
    private String title;
    private String content;
    private String thumb_img_url;
    private String source;
    private String author;
    private String keywords;
    /**
     * desc and keywords come straight from the reply and are null when it leaves them out.
     */
    private String desc;

    public long getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the content still encoded; decoding it into HTML is left to the caller.
     */
    public String getContent() {
        return content;
    }

    public String getThumb_img_url() {
        return thumb_img_url;
    }

    public String getSource() {
        return source;
    }

    public String getAuthor() {
        return author;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getDesc() {
        return desc;
    }
}
