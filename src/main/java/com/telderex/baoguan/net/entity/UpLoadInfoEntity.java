/*
 * Copies the editable fields of an existing profile into a new object of the same type, so changes
 * can be made without touching the source instance.
 */
package com.telderex.baoguan.net.entity;

/**
 * 修改资料时的可编辑副本
 */
public class UpLoadInfoEntity extends UserInfoEntity {

    /**
     * is_vip and expire_date are not copied, because the parent has no setters for them, so in the
     * copy they stay 0 and null.
     */
    public UpLoadInfoEntity(UserInfoEntity info) {
        setUser_id(info.getUser_id());
        setHead_icon(info.getHead_icon());
        setNick_name(info.getNick_name());
        setPhone(info.getPhone());
        setTitle(info.getTitle());
        setCompany_name(info.getCompany_name());
        setProfile(info.getProfile());
        setDemands(info.getDemands());
        setSpecialty(info.getSpecialty());
        setWechat(info.getWechat());
    }
}
