/*
 * Holds one rebate order row as private fields, each with a getter that reads it and a setter that
 * overwrites it, and no other logic. Nothing is computed, parsed or validated: times stay Strings,
 * counts and codes stay ints, and amounts stay doubles. A new instance has its String fields null
 * and its numbers at 0 until setters run. The order of setter calls does not matter because no
 * setter reads or changes another field.
 */
package com.ixdetra.zlt.model;

/**
 * Only the implicit no-argument constructor exists, so an instance is filled through the setters
 * alone. There is no equals or hashCode override, so two instances holding identical values are
 * unequal under equals.
 */
public class RebateOrderDetailModel {
    /**
     * Field names keep a leading capital, but under JavaBeans naming the accessor pair
     * getInsuranceCompanyName and setInsuranceCompanyName maps to the property
     * insuranceCompanyName, with a lower-case first letter.
     */
    private String InsuranceCompanyName;
    /**
     * AdultCount, ChildCount and CustomerCount are stored independently. A record set to 2 adults
     * and 1 child keeps whatever customer count it was given, because nothing sums the first two.
     */
    private int OrderSync_AdultCount;
    private String OrderSync_Advisor;
    private String OrderSync_ApplicantMobile;
    private String OrderSync_ApplicantName;
    private String OrderSync_Arrive;
    /**
     * BstProfit, Money and ShopProfit are doubles, so decimal amounts carry binary rounding; for
     * example, adding 0.1 and 0.2 gives 0.30000000000000004. Totals built from these fields need
     * rounding before they are displayed or compared.
     */
    private double OrderSync_BstProfit;
    private int OrderSync_ChildCount;
    private String OrderSync_ContractMobile;
    private String OrderSync_ContractUser;
    /**
     * CreateTime, EffDate, InsCreateTime, LastUpdateTime, MateDate, PayTime and TakeoffDate are
     * plain Strings with no format check. String order matches time order only when all values
     * share one zero-padded format, so sorting them safely means parsing them first.
     */
    private String OrderSync_CreateTime;
    private int OrderSync_CustomerCount;
    private String OrderSync_Departure;
    /**
     * DisplayId is a String while OrderSync_Id is an int. The two are set separately and no link
     * between them is kept.
     */
    private String OrderSync_DisplayId;
    private String OrderSync_EffDate;
    /**
     * An unset Id reads as 0, so a value of 0 cannot distinguish an order with id 0 from one that
     * was never filled.
     */
    private int OrderSync_Id;
    private String OrderSync_InsCreateTime;
    /**
     * InsuranceType, OrderType and RefundType are raw int codes with no range check. Any int,
     * including a negative one, is stored as given.
     */
    private int OrderSync_InsuranceType;
    private String OrderSync_LastUpdateTime;
    private String OrderSync_MateDate;
    private double OrderSync_Money;
    /**
     * OpType and OrderStatus are Strings, so comparing them needs equals rather than ==. Either
     * one reads null when unset, and that null must be handled before calling methods on it.
     */
    private String OrderSync_OpType;
    private String OrderSync_OrderStatus;
    private int OrderSync_OrderType;
    private String OrderSync_PayTime;
    private String OrderSync_ProductId;
    /**
     * RebateUserID is an int beside the String RebateUserName. As with the other int ids, 0 is
     * both the default and a value that can be set.
     */
    private int OrderSync_RebateUserID;
    private String OrderSync_RebateUserName;
    /**
     * RefundId is a String and reads null when unset, while the int RefundType reads 0, so testing
     * for an absent refund works differently for the two fields.
     */
    private String OrderSync_RefundId;
    private int OrderSync_RefundType;
    private String OrderSync_Remark;
    private String OrderSync_ShopId;
    private String OrderSync_ShopName;
    private double OrderSync_ShopProfit;
    /**
     * OrderSync_Status is an int code, while OrderSync_OrderStatus on the line above is a String.
     * Both are kept side by side, and either can be set without the other.
     */
    private int OrderSync_Status;
    private String OrderSync_TakeoffDate;
    private String OrderSync_Title;
    private String OrderSync_TraceId;
    private String StatusDescription;

    /**
     * Getters return the field as stored: for a String field this is the same reference passed to
     * the setter, and an unset field gives null or 0.
     */
    public String getInsuranceCompanyName() {
        return InsuranceCompanyName;
    }

    public int getOrderSync_AdultCount() {
        return OrderSync_AdultCount;
    }

    public String getOrderSync_Advisor() {
        return OrderSync_Advisor;
    }

    public String getOrderSync_ApplicantMobile() {
        return OrderSync_ApplicantMobile;
    }

    public String getOrderSync_ApplicantName() {
        return OrderSync_ApplicantName;
    }

    public String getOrderSync_Arrive() {
        return OrderSync_Arrive;
    }

    public double getOrderSync_BstProfit() {
        return OrderSync_BstProfit;
    }

    public int getOrderSync_ChildCount() {
        return OrderSync_ChildCount;
    }

    public String getOrderSync_ContractMobile() {
        return OrderSync_ContractMobile;
    }

    public String getOrderSync_ContractUser() {
        return OrderSync_ContractUser;
    }

    public String getOrderSync_CreateTime() {
        return OrderSync_CreateTime;
    }

    public int getOrderSync_CustomerCount() {
        return OrderSync_CustomerCount;
    }

    public String getOrderSync_Departure() {
        return OrderSync_Departure;
    }

    public String getOrderSync_DisplayId() {
        return OrderSync_DisplayId;
    }

    public String getOrderSync_EffDate() {
        return OrderSync_EffDate;
    }

    public int getOrderSync_Id() {
        return OrderSync_Id;
    }

    public String getOrderSync_InsCreateTime() {
        return OrderSync_InsCreateTime;
    }

    public int getOrderSync_InsuranceType() {
        return OrderSync_InsuranceType;
    }

    public String getOrderSync_LastUpdateTime() {
        return OrderSync_LastUpdateTime;
    }

    public String getOrderSync_MateDate() {
        return OrderSync_MateDate;
    }

    /**
     * Returns the stored double with no rounding to a currency scale, so a value set as 19.9 comes
     * back as the nearest double to 19.9.
     */
    public double getOrderSync_Money() {
        return OrderSync_Money;
    }

    public String getOrderSync_OpType() {
        return OrderSync_OpType;
    }

    public String getOrderSync_OrderStatus() {
        return OrderSync_OrderStatus;
    }

    public int getOrderSync_OrderType() {
        return OrderSync_OrderType;
    }

    public String getOrderSync_PayTime() {
        return OrderSync_PayTime;
    }

    public String getOrderSync_ProductId() {
        return OrderSync_ProductId;
    }

    public int getOrderSync_RebateUserID() {
        return OrderSync_RebateUserID;
    }

    public String getOrderSync_RebateUserName() {
        return OrderSync_RebateUserName;
    }

    public String getOrderSync_RefundId() {
        return OrderSync_RefundId;
    }

    public int getOrderSync_RefundType() {
        return OrderSync_RefundType;
    }

    public String getOrderSync_Remark() {
        return OrderSync_Remark;
    }

    public String getOrderSync_ShopId() {
        return OrderSync_ShopId;
    }

    public String getOrderSync_ShopName() {
        return OrderSync_ShopName;
    }

    public double getOrderSync_ShopProfit() {
        return OrderSync_ShopProfit;
    }

    public int getOrderSync_Status() {
        return OrderSync_Status;
    }

    public String getOrderSync_TakeoffDate() {
        return OrderSync_TakeoffDate;
    }

    public String getOrderSync_Title() {
        return OrderSync_Title;
    }

    public String getOrderSync_TraceId() {
        return OrderSync_TraceId;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    /**
     * Setters accept null for String fields and any value for numeric ones, and they overwrite the
     * field outright. If a setter is called twice, only the last value is kept.
     */
    public void setInsuranceCompanyName(String insuranceCompanyName) {
        InsuranceCompanyName = insuranceCompanyName;
    }

    /**
     * Setting AdultCount does not adjust CustomerCount. After adults go from 2 to 3, the customer
     * count keeps its old value until setOrderSync_CustomerCount is called as well.
     */
    public void setOrderSync_AdultCount(int orderSync_AdultCount) {
        OrderSync_AdultCount = orderSync_AdultCount;
    }

    public void setOrderSync_Advisor(String orderSync_Advisor) {
        OrderSync_Advisor = orderSync_Advisor;
    }

    public void setOrderSync_ApplicantMobile(String orderSync_ApplicantMobile) {
        OrderSync_ApplicantMobile = orderSync_ApplicantMobile;
    }

    public void setOrderSync_ApplicantName(String orderSync_ApplicantName) {
        OrderSync_ApplicantName = orderSync_ApplicantName;
    }

    public void setOrderSync_Arrive(String orderSync_Arrive) {
        OrderSync_Arrive = orderSync_Arrive;
    }

    public void setOrderSync_BstProfit(double orderSync_BstProfit) {
        OrderSync_BstProfit = orderSync_BstProfit;
    }

    public void setOrderSync_ChildCount(int orderSync_ChildCount) {
        OrderSync_ChildCount = orderSync_ChildCount;
    }

    public void setOrderSync_ContractMobile(String orderSync_ContractMobile) {
        OrderSync_ContractMobile = orderSync_ContractMobile;
    }

    public void setOrderSync_ContractUser(String orderSync_ContractUser) {
        OrderSync_ContractUser = orderSync_ContractUser;
    }

    public void setOrderSync_CreateTime(String orderSync_CreateTime) {
        OrderSync_CreateTime = orderSync_CreateTime;
    }

    public void setOrderSync_CustomerCount(int orderSync_CustomerCount) {
        OrderSync_CustomerCount = orderSync_CustomerCount;
    }

    public void setOrderSync_Departure(String orderSync_Departure) {
        OrderSync_Departure = orderSync_Departure;
    }

    public void setOrderSync_DisplayId(String orderSync_DisplayId) {
        OrderSync_DisplayId = orderSync_DisplayId;
    }

    public void setOrderSync_EffDate(String orderSync_EffDate) {
        OrderSync_EffDate = orderSync_EffDate;
    }

    /**
     * Any int is accepted, including 0 and negatives, and nothing here checks that the value is
     * unique across instances.
     */
    public void setOrderSync_Id(int orderSync_Id) {
        OrderSync_Id = orderSync_Id;
    }

    public void setOrderSync_InsCreateTime(String orderSync_InsCreateTime) {
        OrderSync_InsCreateTime = orderSync_InsCreateTime;
    }

    public void setOrderSync_InsuranceType(int orderSync_InsuranceType) {
        OrderSync_InsuranceType = orderSync_InsuranceType;
    }

    public void setOrderSync_LastUpdateTime(String orderSync_LastUpdateTime) {
        OrderSync_LastUpdateTime = orderSync_LastUpdateTime;
    }

    public void setOrderSync_MateDate(String orderSync_MateDate) {
        OrderSync_MateDate = orderSync_MateDate;
    }

    /**
     * The amount is stored as given, so a negative value or NaN is kept without complaint.
     */
    public void setOrderSync_Money(double orderSync_Money) {
        OrderSync_Money = orderSync_Money;
    }

    public void setOrderSync_OpType(String orderSync_OpType) {
        OrderSync_OpType = orderSync_OpType;
    }

    public void setOrderSync_OrderStatus(String orderSync_OrderStatus) {
        OrderSync_OrderStatus = orderSync_OrderStatus;
    }

    public void setOrderSync_OrderType(int orderSync_OrderType) {
        OrderSync_OrderType = orderSync_OrderType;
    }

    public void setOrderSync_PayTime(String orderSync_PayTime) {
        OrderSync_PayTime = orderSync_PayTime;
    }

    public void setOrderSync_ProductId(String orderSync_ProductId) {
        OrderSync_ProductId = orderSync_ProductId;
    }

    public void setOrderSync_RebateUserID(int orderSync_RebateUserID) {
        OrderSync_RebateUserID = orderSync_RebateUserID;
    }

    public void setOrderSync_RebateUserName(String orderSync_RebateUserName) {
        OrderSync_RebateUserName = orderSync_RebateUserName;
    }

    public void setOrderSync_RefundId(String orderSync_RefundId) {
        OrderSync_RefundId = orderSync_RefundId;
    }

    public void setOrderSync_RefundType(int orderSync_RefundType) {
        OrderSync_RefundType = orderSync_RefundType;
    }

    public void setOrderSync_Remark(String orderSync_Remark) {
        OrderSync_Remark = orderSync_Remark;
    }

    public void setOrderSync_ShopId(String orderSync_ShopId) {
        OrderSync_ShopId = orderSync_ShopId;
    }

    public void setOrderSync_ShopName(String orderSync_ShopName) {
        OrderSync_ShopName = orderSync_ShopName;
    }

    public void setOrderSync_ShopProfit(double orderSync_ShopProfit) {
        OrderSync_ShopProfit = orderSync_ShopProfit;
    }

    public void setOrderSync_Status(int orderSync_Status) {
        OrderSync_Status = orderSync_Status;
    }

    public void setOrderSync_TakeoffDate(String orderSync_TakeoffDate) {
        OrderSync_TakeoffDate = orderSync_TakeoffDate;
    }

    public void setOrderSync_Title(String orderSync_Title) {
        OrderSync_Title = orderSync_Title;
    }

    public void setOrderSync_TraceId(String orderSync_TraceId) {
        OrderSync_TraceId = orderSync_TraceId;
    }

    /**
     * Only the text is overwritten: OrderSync_Status keeps its code, so keeping the code and the
     * description consistent is up to the caller that sets them.
     */
    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }
}
