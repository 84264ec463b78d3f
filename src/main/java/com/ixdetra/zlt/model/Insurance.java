package com.ixdetra.zlt.model;

/**
 * Insurance that a booking may add; price is per person.
 */
public class Insurance {

    private String code;
    private String name;
    private double price;
    private String desc;
    private String notice;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public double getPrice() {
        return price;
    }
}
