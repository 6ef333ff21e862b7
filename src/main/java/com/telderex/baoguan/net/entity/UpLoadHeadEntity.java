/*
 * Holds the image URL returned by the head-icon upload response; the field has a getter but no
 * setter.
 */
package com.telderex.baoguan.net.entity;

/**
 * 上传头像的结果
 */
public class UpLoadHeadEntity {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
