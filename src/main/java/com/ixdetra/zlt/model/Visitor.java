package com.ixdetra.zlt.model;

/**
 * Entry of the global configuration: a name such as "ApiBasic" and its value.
 */
public class Visitor {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
