package com.ixdetra.zlt.bean;

/**
 * Display row of a fee list: its name and the already formatted amount.
 */
public class FeeItemBean {

    private String name;
    private String value;

    public FeeItemBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
