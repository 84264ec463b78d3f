package com.ixdetra.zlt.model;

/**
 * One movement of the rebate balance; a negative money is an expense.
 */
public class BalanceChangeRecord {

    private String time;
    private String remark;
    private String typeDescription;
    private double money;

    public double getMoney() {
        return money;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public String getTypeDescription() {
        return typeDescription;
    }
}
