package com.telderex.baoguan.net.entity;

/**
 * 添加地址的结果 {status, tips}
 */
public class AddAddrEntity extends BaseStatusEntity {
}
