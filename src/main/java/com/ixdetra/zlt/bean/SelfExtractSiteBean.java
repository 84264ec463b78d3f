package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * Self-pickup site; it travels as an Intent extra, so it is Serializable.
 */
public class SelfExtractSiteBean implements Serializable {

    private int id;
    private String name;
    private String address;
    private String phone;
    private double price;

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public double getPrice() {
        return price;
    }
}
