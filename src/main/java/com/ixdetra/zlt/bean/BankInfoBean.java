package com.ixdetra.zlt.bean;

/**
 * Bank name entry; the bank list dialog shows toString(), so it returns the name.
 */
public class BankInfoBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
