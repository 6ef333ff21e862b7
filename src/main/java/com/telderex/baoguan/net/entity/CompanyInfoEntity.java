/*
 * Company detail as Gson parses it from company/info: plain strings plus three lists of nested
 * beans for team, products and events. The outer class and every nested bean implement
 * Serializable, because serializing the outer object also serializes each list element, and a bean
 * lacking it would make the whole write fail with NotSerializableException.
 */
package com.telderex.baoguan.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公司详情
 */
public class CompanyInfoEntity implements Serializable {

    /**
     * No setters: values come only from parsing, and any key missing from the JSON leaves its
     * field null.
     */
    private String company_name;
    private String logo;
    private String company_address;
    private String tags;
    private String financing_stage;
    private String company_info;
    private String enterprise_name;
    /**
     * found_date and registered_capital are kept as the server's text, not parsed into numbers or
     * dates.
     */
    private String found_date;
    private String registered_capital;
    private String legal_representative;
    private String innovation_point;
    /**
     * Gson fills these as ArrayList, which is Serializable; a list absent from the reply stays
     * null rather than empty.
     */
    private List<TeamlistBean> teamlist;
    private List<ProductlistBean> productlist;
    private List<EventlistBean> eventlist;

    public String getCompany_name() {
        return company_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getTags() {
        return tags;
    }

    public String getFinancing_stage() {
        return financing_stage;
    }

    public String getCompany_info() {
        return company_info;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public String getFound_date() {
        return found_date;
    }

    public String getRegistered_capital() {
        return registered_capital;
    }

    public String getLegal_representative() {
        return legal_representative;
    }

    public String getInnovation_point() {
        return innovation_point;
    }

    /**
     * Returns the parsed list itself, so changes made by a caller show up in this object.
     */
    public List<TeamlistBean> getTeamlist() {
        return teamlist;
    }

    public List<ProductlistBean> getProductlist() {
        return productlist;
    }

    public List<EventlistBean> getEventlist() {
        return eventlist;
    }

    /**
     * 团队成员
     */
    public static class TeamlistBean implements Serializable {

        private String head_img;
        private String name;
        private String title;
        private String profile;

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getProfile() {
            return profile;
        }
    }

    /**
     * 产品
     */
    public static class ProductlistBean implements Serializable {

        private String product_logo;
        private String product_name;

        public String getProduct_logo() {
            return product_logo;
        }

        public String getProduct_name() {
            return product_name;
        }
    }

    /**
     * 大事记
     */
    public static class EventlistBean implements Serializable {

        /**
         * event_time is kept as text; nothing here parses it.
         */
        private String event_time;
        private String event;

        public String getEvent_time() {
            return event_time;
        }

        public String getEvent() {
            return event;
        }
    }
}
