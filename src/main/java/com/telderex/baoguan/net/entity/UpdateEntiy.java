/*
 * Describes an app update: a force flag, an id, an upgrade status, per-platform version strings,
 * tips text and download URLs for iOS and Android.
 */
package com.telderex.baoguan.net.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java serialization derives one from the class
 * shape, and that value changes when fields change.
 */
public class UpdateEntiy implements Serializable {
    /**
     * Read as a flag by isForce, where only 1 counts as forced.
     */
    private int is_force;
    private long id;
    /**
     * No helper interprets this status; callers get the raw int.
     */
    private int upgrade_status;
    private String ios_version;
    private String android_version;
    private String upgrade_tips;
    private String ios_url;
    /**
     * Both URLs are kept side by side; nothing here picks one by platform.
     */
    private String apk_url;

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public boolean isForce(){
        return is_force == 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUpgrade_status() {
        return upgrade_status;
    }

    public void setUpgrade_status(int upgrade_status) {
        this.upgrade_status = upgrade_status;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getUpgrade_tips() {
        return upgrade_tips;
    }

    public void setUpgrade_tips(String upgrade_tips) {
        this.upgrade_tips = upgrade_tips;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
