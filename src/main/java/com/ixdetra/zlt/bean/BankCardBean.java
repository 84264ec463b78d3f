/*
 * Holds one bank card's details as eight strings, each with a plain getter and setter; it is
 * Serializable and does no validation.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

// 银行卡bean
public class BankCardBean implements Serializable {

    /**
     * bankCode, cardCode, code and regionCode are all kept as strings, so leading zeros and values
     * of any length pass through unchanged.
     */
    private String bankCode;            // 银行编码
    /**
     * bankImg is stored as given; nothing here loads or checks it.
     */
    private String bankImg;
    private String bankName;            // 银行名称
    private String bankPhone;
    /**
     * cardCode and cardName are not derived from bankCode or bankName; each field must be set on
     * its own.
     */
    private String cardCode;
    private String cardName;
    private String code;
    private String regionCode;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankImg() {
        return bankImg;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCode() {
        return code;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
