/*
 * One comment as Gson reads it from news/comments, with setters so a comment can also be filled in
 * by hand.
 */
package com.telderex.baoguan.net.entity;

/**
 * 评论
 */
public class CommentEntity {

    /**
     * user_id has a setter but no getter, so it cannot be read back through this class.
     */
    private long user_id;
    private String content;
    private String head_icon;
    private String nick_name;

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_icon() {
        return head_icon;
    }

    public void setHead_icon(String head_icon) {
        this.head_icon = head_icon;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
