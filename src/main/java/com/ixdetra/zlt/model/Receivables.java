/*
 * Holds one payment entry as private fields, each with a getter and a setter, and stores whatever
 * is set with no checks or conversions. Codes such as TradeStatus and TradePayWay sit beside their
 * description Strings, amounts are doubles, and dates are Strings. Fields start at null or 0 until
 * a setter runs. Unlike ReceivablesRecord, the identifier here is Id, and the trade-number and
 * contact fields are typed String.
 */
package com.ixdetra.zlt.model;

/**
 * Only the implicit no-argument constructor exists, and there is no equals or hashCode override,
 * so instances compare by identity.
 */
public class Receivables {
    /**
     * Id is a String, so an entry that has not been filled holds null rather than an empty or zero
     * id.
     */
    private String Id;
    private String UserCode;
    private String UserName;
    private int UserId;
    private String Remark;
    private String WebUrl;
    private int BranchId;
    private String BranchName;
    /**
     * TradeAmount and FeeAmount are stored separately and no net amount is computed. Arithmetic on
     * them shows binary rounding; for example, 0.3 minus 0.1 gives 0.19999999999999998.
     */
    private double TradeAmount;
    /**
     * TradeStatus and TradeStatusDesc are set by separate setters that never update each other, so
     * changing only the code leaves the old description text in place.
     */
    private int TradeStatus;
    private String TradeStatusDesc;
    /**
     * TradePayWay and TradePayWayDesc follow the same rule: the int code and its text can disagree
     * when only one of them is set.
     */
    private int TradePayWay;
    private String TradePayWayDesc;
    private String TradeNo;
    private String CodeUrl;
    private String OpenId;
    private String VerifyCode;
    /**
     * CreateDate and PayDate are unparsed Strings. PayDate can stay null while CreateDate is set,
     * and no order between the two dates is checked.
     */
    private String CreateDate;
    private String PayDate;
    private String OutTradeData;
    /**
     * RetailAfter and BusinessTradeType are plain int codes accepted at any value.
     */
    private int RetailAfter;
    private int BusinessTradeType;
    private String BusinessNo;
    /**
     * OutTradeNo, TradeNo and BusinessNo are three separate Strings and none is derived from
     * another.
     */
    private String OutTradeNo;
    private double FeeAmount;
    /**
     * UserPhone is a String here but an Object in ReceivablesRecord. Moving a value across with
     * String.valueOf turns a null into the text "null".
     */
    private String UserPhone;

    public int getBranchId() {
        return BranchId;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getBusinessNo() {
        return BusinessNo;
    }

    public int getBusinessTradeType() {
        return BusinessTradeType;
    }

    public String getCodeUrl() {
        return CodeUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public double getFeeAmount() {
        return FeeAmount;
    }

    public String getId() {
        return Id;
    }

    public String getOpenId() {
        return OpenId;
    }

    public String getOutTradeData() {
        return OutTradeData;
    }

    public String getOutTradeNo() {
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

    public String getUserPhone() {
        return UserPhone;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setBranchId(int branchId) {
        BranchId = branchId;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setBusinessNo(String businessNo) {
        BusinessNo = businessNo;
    }

    public void setBusinessTradeType(int businessTradeType) {
        BusinessTradeType = businessTradeType;
    }

    public void setCodeUrl(String codeUrl) {
        CodeUrl = codeUrl;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setFeeAmount(double feeAmount) {
        FeeAmount = feeAmount;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public void setOutTradeData(String outTradeData) {
        OutTradeData = outTradeData;
    }

    public void setOutTradeNo(String outTradeNo) {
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

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    /**
     * The text is stored as given, with no URL syntax check.
     */
    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }
}
