/*
 * Holds a payment entry shaped like Receivables, but its identifier is _id. Its BusinessNo,
 * OutTradeData, OutTradeNo, UserPhone and VerifyCode fields are typed Object, so these five accept
 * values of any type. It has no WebUrl, BranchName, CodeUrl or OpenId fields. Each field is stored
 * and returned exactly as set, with no validation, and starts at null or 0.
 */
package com.ixdetra.zlt.model;

public class ReceivablesRecord {
    private int BranchId;
    /**
     * Because BusinessNo is an Object, callers must check its runtime type before casting it;
     * casting a Number to String throws ClassCastException.
     */
    private Object BusinessNo;
    private int BusinessTradeType;
    private String CreateDate;
    private double FeeAmount;
    /**
     * OutTradeData and OutTradeNo hold whatever object was set, or null. Equality depends on that
     * runtime type, so the String "12" and the Integer 12 are unequal.
     */
    private Object OutTradeData;
    private Object OutTradeNo;
    private String PayDate;
    private String Remark;
    private int RetailAfter;
    private double TradeAmount;
    private String TradeNo;
    private int TradePayWay;
    private String TradePayWayDesc;
    private int TradeStatus;
    private String TradeStatusDesc;
    private String UserCode;
    private int UserId;
    private String UserName;
    private Object UserPhone;
    private Object VerifyCode;
    /**
     * The leading underscore carries into the accessors get_id and set_id, and JavaBeans naming
     * gives the property name _id.
     */
    private String _id;

    public int getBranchId() {
        return BranchId;
    }

    /**
     * The stored reference is returned without copying, so if it points to a mutable object,
     * changes made through the returned reference also show up in this record.
     */
    public Object getBusinessNo() {
        return BusinessNo;
    }

    public int getBusinessTradeType() {
        return BusinessTradeType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public double getFeeAmount() {
        return FeeAmount;
    }

    public Object getOutTradeData() {
        return OutTradeData;
    }

    public Object getOutTradeNo() {
        return OutTradeNo;
    }

    public String getPayDate() {
        return PayDate;
    }

    public String getRemark() {
        return Remark;
    }

    public int getRetailAfter() {
        return RetailAfter;
    }

    public double getTradeAmount() {
        return TradeAmount;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public int getTradePayWay() {
        return TradePayWay;
    }

    public String getTradePayWayDesc() {
        return TradePayWayDesc;
    }

    public int getTradeStatus() {
        return TradeStatus;
    }

    public String getTradeStatusDesc() {
        return TradeStatusDesc;
    }

    public String getUserCode() {
        return UserCode;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public Object getUserPhone() {
        return UserPhone;
    }

    public Object getVerifyCode() {
        return VerifyCode;
    }

    public String get_id() {
        return _id;
    }

    public void setBranchId(int branchId) {
        BranchId = branchId;
    }

    public void setBusinessNo(Object businessNo) {
        BusinessNo = businessNo;
    }

    public void setBusinessTradeType(int businessTradeType) {
        BusinessTradeType = businessTradeType;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setFeeAmount(double feeAmount) {
        FeeAmount = feeAmount;
    }

    public void setOutTradeData(Object outTradeData) {
        OutTradeData = outTradeData;
    }

    public void setOutTradeNo(Object outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRetailAfter(int retailAfter) {
        RetailAfter = retailAfter;
    }

    public void setTradeAmount(double tradeAmount) {
        TradeAmount = tradeAmount;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public void setTradePayWay(int tradePayWay) {
        TradePayWay = tradePayWay;
    }

    public void setTradePayWayDesc(String tradePayWayDesc) {
        TradePayWayDesc = tradePayWayDesc;
    }

    public void setTradeStatus(int tradeStatus) {
        TradeStatus = tradeStatus;
    }

    public void setTradeStatusDesc(String tradeStatusDesc) {
        TradeStatusDesc = tradeStatusDesc;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserPhone(Object userPhone) {
        UserPhone = userPhone;
    }

    public void setVerifyCode(Object verifyCode) {
        VerifyCode = verifyCode;
    }

    /**
     * The id text is stored as given; null is accepted, and nothing checks for duplicate ids
     * across records.
     */
    public void set_id(String _id) {
        this._id = _id;
    }
}
