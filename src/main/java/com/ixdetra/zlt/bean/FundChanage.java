/*
 * Holds one fund change record: amount, resulting balance, a type string, a record date string, a
 * comment and a code. balance is stored as given, not computed by applying money to a previous
 * balance. The class is Serializable with no declared serialVersionUID.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class FundChanage implements Serializable{

    private double balance;
    private String code;
    private String recordDate;
    private String comment;
    /**
     * The type is a free string rather than an int code, so callers compare it as text.
     */
    private String type;
    private double money;

    public double getBalance() {
        return balance;
    }

    public String getComment() {
        return comment;
    }

    public double getMoney() {
        return money;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getType() {
        return type;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
