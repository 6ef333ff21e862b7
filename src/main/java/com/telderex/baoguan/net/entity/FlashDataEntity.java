/*
 * Models one row of the flash list, either a flash parsed from the server or a date header built
 * with the three-argument constructor. For flash rows, initData turns the seconds timestamp into a
 * clock time and a date text; header rows get their date text at construction. The locally set
 * fields, apart from isShowLine, are transient, so Gson neither reads nor writes them.
 */
package com.telderex.baoguan.net.entity;

import android.text.Spanned;

import com.telderex.baoguan.presenter.FlashPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 快讯。列表里还夹着日期 item（type 1），它们只用 time 和 timeStamp_dateItem
 */
public class FlashDataEntity {

    private long flash_id;
    private String title;
    private String content;
    private long timestamp;
    private int support_num;
    private int oppose_num;
    private String original_url;
    private String source;
    private int important_level;

    // 以下不来自服务器
    public boolean isShowLine = true;
    /**
     * Gson never sets this, so every parsed row keeps the default 0 and counts as a flash.
     */
    private transient int type;             // 0 快讯 1 日期
    private transient String time;          // 日期文字，吸顶头读它
    private transient String timeStr;       // HH:mm
    /**
     * Only header rows set this; flash rows leave it at 0.
     */
    private transient long timeStamp_dateItem; // 日期 item 所在天结束的时间戳 s
    private transient Spanned titleSpanned;
    private transient Spanned contentSpanned;

    /**
     * 显式的无参构造，Gson 才会执行字段初始化（isShowLine = true）
     */
    public FlashDataEntity() {
    }

    /**
     * Leaves every server field at its default, so a header row has flash_id 0 and a null title
     * and content.
     */
    public FlashDataEntity(int type, String time, long timeStamp_dateItem) {
        this.type = type;
        this.time = time;
        this.timeStamp_dateItem = timeStamp_dateItem;
    }

    /**
     * 快讯 item 根据时间戳算出显示的时间和日期
     */
    public void initData() {
        // Header rows return here so initData cannot overwrite the date text they were given.
        if (type != 0) {
            return;
        }
        // timestamp is in seconds and Date wants milliseconds; the multiply is done in long, so
        // 3600 becomes 3600000 without overflow.
        Date date = new Date(timestamp * 1000);
        // Formats in the device's default time zone; Locale.CHINA only picks the symbols, not the
        // zone.
        timeStr = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // Uses FlashPresenter's static formatter, so the date pattern is set there, and calls
        // sharing it belong on one thread, since SimpleDateFormat keeps mutable state.
        time = FlashPresenter.dateFormat.format(date);
    }

    /**
     * Count as text for display, e.g. 12 becomes "12" and 0 becomes "0".
     */
    public String getSupport_num_str() {
        return String.valueOf(support_num);
    }

    public String getOppose_num_str() {
        return String.valueOf(oppose_num);
    }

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

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public long getTimeStamp_dateItem() {
        return timeStamp_dateItem;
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
