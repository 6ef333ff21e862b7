/*
 * Holds shared values for the app: its package name, the string "data", a page size of 15 items
 * per load, three int flags and an analytics app key.
 */
package com.telderex.baoguan.model;

public class Constant {

    public static final String PACKNAME = "com.telderex.baoguan";

    public static final String DATA = "data";

    // 每次加载多少条
    public static final int REFRESH_COUNT = 15;

    public static int unSupport  = 0;
    public static int Support  = 1;
    public static int Normal  = -1;

    public static String Umeng_appkey = "YOUR_UMENG_APPKEY";
}
