/*
 * Holds an agreement's code, title and content as three strings with plain accessors and nothing
 * else; it is Serializable, and any field stays null until it is set.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

// 协议bean
public class AgreementBean implements Serializable{

    private String agreementCode;       // 协议编码
    /**
     * The content is stored as given, with no trimming or format handling.
     */
    private String agreementContent;    // 协议内容
    private String agreementTitle;      // 协议标题

    public String getAgreementCode() {
        return agreementCode;
    }

    public String getAgreementContent() {
        return agreementContent;
    }

    public String getAgreementTitle() {
        return agreementTitle;
    }

    public void setAgreementCode(String agreementCode) {
        this.agreementCode = agreementCode;
    }

    public void setAgreementContent(String agreementContent) {
        this.agreementContent = agreementContent;
    }

    public void setAgreementTitle(String agreementTitle) {
        this.agreementTitle = agreementTitle;
    }
}
