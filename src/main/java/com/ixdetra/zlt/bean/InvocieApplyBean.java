/*
 * Records one invoice application tied to an order: the money breakdown, the invoice title,
 * content and header type, delivery by express shipping or self pickup with their contacts, and a
 * state code with its text. It is Serializable, and its other-fee items use a nested static
 * Serializable type so they can be serialized along with it.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.List;

public class InvocieApplyBean implements Serializable {

    /**
     * Each amount is a separate stored double, 0.0 when unset; nothing here adds product, tax,
     * fee, express or other money to produce totalMoney or invoiceMoney, so callers must keep them
     * consistent.
     */
    private double expressMoney, feeMoney, invoiceMoney, productMoney, taxMoney, totalMoney, otherMoney;

    /**
     * Marks self pickup; the selfExtract fields and the express and contact fields are all kept
     * whatever its value.
     */
    private boolean isSelfExtract;

    /**
     * state is a raw int code and stateDesc its separate text; updating one does not update the
     * other.
     */
    private int selfExtractID, state;

    /**
     * Stays null until setOtherFeeItems is called or the list is filled from outside.
     */
    private List<OtherFeeItemsBean> otherFeeItems;

    /**
     * comment, creditCode, headerType, selfExtractName and selfExtractPhone have getters but no
     * setters in this class, so code here cannot change them.
     */
    private String applyCode, applyDate, comment, content, title, orderCode, expressCode, expressName, expressNo, expressTime, contactAddress,
            contactName, contactPhone, headerType, selfExtractName, selfExtractPhone, stateDesc, creditCode;


    public String getApplyCode() {
        return applyCode;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getComment() {
        return comment;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContent() {
        return content;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public double getExpressMoney() {
        return expressMoney;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public double getFeeMoney() {
        return feeMoney;
    }

    public String getHeaderType() {
        return headerType;
    }

    public double getInvoiceMoney() {
        return invoiceMoney;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * Returns the held list itself, so changes made through it are seen by this bean; it may be
     * null.
     */
    public List<OtherFeeItemsBean> getOtherFeeItems() {
        return otherFeeItems;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public double getProductMoney() {
        return productMoney;
    }

    public int getSelfExtractID() {
        return selfExtractID;
    }

    public String getSelfExtractName() {
        return selfExtractName;
    }

    public String getSelfExtractPhone() {
        return selfExtractPhone;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public double getTaxMoney() {
        return taxMoney;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public boolean isIsSelfExtract() {
        return isSelfExtract;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressMoney(double expressMoney) {
        this.expressMoney = expressMoney;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }

    public void setFeeMoney(double feeMoney) {
        this.feeMoney = feeMoney;
    }

    /**
     * invoiceMoney is stored on its own, with no link to totalMoney.
     */
    public void setInvoiceMoney(double invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }

    public void setIsSelfExtract(boolean isSelfExtract) {
        this.isSelfExtract = isSelfExtract;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Stores the given list reference without copying; later changes by the caller show up here.
     */
    public void setOtherFeeItems(List<OtherFeeItemsBean> otherFeeItems) {
        this.otherFeeItems = otherFeeItems;
    }

    public void setOtherMoney(double otherMoney) {
        this.otherMoney = otherMoney;
    }

    public void setProductMoney(double productMoney) {
        this.productMoney = productMoney;
    }

    public void setSelfExtractID(int selfExtractID) {
        this.selfExtractID = selfExtractID;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setTaxMoney(double taxMoney) {
        this.taxMoney = taxMoney;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * totalMoney is set directly; it is not checked against the parts above.
     */
    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * 其他项费用
     */
    public static class OtherFeeItemsBean implements Serializable {
        /**
         * One named extra charge; the bean's otherMoney is stored separately and is not computed
         * from these items here.
         */
        private double feeMoney;

        private String feeName;

        public double getFeeMoney() {
            return feeMoney;
        }

        public String getFeeName() {
            return feeName;
        }

        public void setFeeMoney(double feeMoney) {
            this.feeMoney = feeMoney;
        }

        public void setFeeName(String feeName) {
            this.feeName = feeName;
        }
    }
}
