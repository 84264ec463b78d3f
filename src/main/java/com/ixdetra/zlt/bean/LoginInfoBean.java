/*
 * Holds values returned at login: channel and user ids, two tickets, a domain and several URLs for
 * order details, product search and a general page.
 */
package com.ixdetra.zlt.bean;

public class LoginInfoBean {

    /**
     * bst_channelid and bst_ouid have getters only, so code here can read but not change them;
     * every other field also has a setter.
     */
    private String bst_channelid;
    private String bst_ouid;
    private String cticket;
    private String domain;
    private String orderDetailsOtherUrl;
    private String orderDetailsUrl;
    private String searchProductUrl;
    private String starTicket;
    private String url;

    public String getBst_channelid() {
        return bst_channelid;
    }

    public String getBst_ouid() {
        return bst_ouid;
    }

    public String getCticket() {
        return cticket;
    }

    /**
     * domain is a separate string; nothing here joins it with the URL fields.
     */
    public String getDomain() {
        return domain;
    }

    public String getOrderDetailsOtherUrl() {
        return orderDetailsOtherUrl;
    }

    public String getOrderDetailsUrl() {
        return orderDetailsUrl;
    }

    public String getSearchProductUrl() {
        return searchProductUrl;
    }

    public String getStarTicket() {
        return starTicket;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters store the value as given, including null, with no format or URL check.
     */
    public void setCticket(String cticket) {
        this.cticket = cticket;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }


    public void setOrderDetailsOtherUrl(String orderDetailsOtherUrl) {
        this.orderDetailsOtherUrl = orderDetailsOtherUrl;
    }

    public void setOrderDetailsUrl(String orderDetailsUrl) {
        this.orderDetailsUrl = orderDetailsUrl;
    }

    public void setSearchProductUrl(String searchProductUrl) {
        this.searchProductUrl = searchProductUrl;
    }

    public void setStarTicket(String starTicket) {
        this.starTicket = starTicket;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
