package com.telderex.baoguan.net.entity;

import java.util.List;

/**
 * 公司详情
 */
public class CompanyInfoEntity {

    private String company_name;
    private String logo;
    private String company_address;
    private String tags;
    private String financing_stage;
    private String company_info;
    private String enterprise_name;
    private String found_date;
    private String registered_capital;
    private String legal_representative;
    private String innovation_point;
    private List<TeamlistBean> teamlist;
    private List<ProductlistBean> productlist;
    private List<EventlistBean> eventlist;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFinancing_stage() {
        return financing_stage;
    }

    public void setFinancing_stage(String financing_stage) {
        this.financing_stage = financing_stage;
    }

    public String getCompany_info() {
        return company_info;
    }

    public void setCompany_info(String company_info) {
        this.company_info = company_info;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getFound_date() {
        return found_date;
    }

    public void setFound_date(String found_date) {
        this.found_date = found_date;
    }

    public String getRegistered_capital() {
        return registered_capital;
    }

    public void setRegistered_capital(String registered_capital) {
        this.registered_capital = registered_capital;
    }

    public String getLegal_representative() {
        return legal_representative;
    }

    public void setLegal_representative(String legal_representative) {
        this.legal_representative = legal_representative;
    }

    public String getInnovation_point() {
        return innovation_point;
    }

    public void setInnovation_point(String innovation_point) {
        this.innovation_point = innovation_point;
    }

    public List<TeamlistBean> getTeamlist() {
        return teamlist;
    }

    public void setTeamlist(List<TeamlistBean> teamlist) {
        this.teamlist = teamlist;
    }

    public List<ProductlistBean> getProductlist() {
        return productlist;
    }

    public void setProductlist(List<ProductlistBean> productlist) {
        this.productlist = productlist;
    }

    public List<EventlistBean> getEventlist() {
        return eventlist;
    }

    public void setEventlist(List<EventlistBean> eventlist) {
        this.eventlist = eventlist;
    }

    /**
     * 团队成员
     */
    public static class TeamlistBean {

        private String head_img;
        private String name;
        private String title;
        private String profile;

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }
    }

    /**
     * 产品
     */
    public static class ProductlistBean {

        private String product_logo;
        private String product_name;

        public String getProduct_logo() {
            return product_logo;
        }

        public void setProduct_logo(String product_logo) {
            this.product_logo = product_logo;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
    }

    /**
     * 大事记
     */
    public static class EventlistBean {

        private String event_time;
        private String event;

        public String getEvent_time() {
            return event_time;
        }

        public void setEvent_time(String event_time) {
            this.event_time = event_time;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }
}
