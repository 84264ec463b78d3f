/*
 * Holds one record's apply time, bank account details, code, comment, amount, tax and status as
 * plain fields. Each field has a getter and a setter that store or return the value unchanged,
 * with no checks or conversion.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and instances serialized before that change then fail to
 * deserialize.
 */
public class ProfitExtractRecordItemBean implements Serializable {
    private String applyTime;//申请时间
    private String bank;//开户行
    private String bankAccCode;
    private String bankAccName;
    private String code;
    private String comment;
    /**
     * Money and tax are doubles, so they hold binary fractions: 0.1 plus 0.2 gives
     * 0.30000000000000004. Nothing here rounds them.
     */
    private double money;
    /**
     * Status is a bare int with no range check and reads 0 until set, so an unset status looks the
     * same as status 0. statusDesc is stored separately, and nothing keeps the two in step.
     */
    private int status;
    private String statusDesc;
    private double tax;

    public String getApplyTime() {
        return applyTime;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccCode() {
        return bankAccCode;
    }

    public String getBankAccName() {
        return bankAccName;
    }

    public String getCode() {
        return code;
    }

    public String getComment() {
        return comment;
    }

    public double getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public double getTax() {
        return tax;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankAccCode(String bankAccCode) {
        this.bankAccCode = bankAccCode;
    }

    public void setBankAccName(String bankAccName) {
        this.bankAccName = bankAccName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
