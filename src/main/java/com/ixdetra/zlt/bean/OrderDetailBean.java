/*
 * Carries the full detail of one order, including head counts, product and supplier data, a money
 * breakdown, tourists, the latest change, the bill and the progress of several follow-up
 * applications, as plain fields with accessors and no computation. Inner types EcInfo, InvoiceInfo
 * and PcInfo each keep their own state alongside the outer ecState, invoiceState and pcState ints,
 * and OtherInsuranceFeeitemBean holds one line of the other-insurance list. No amount is derived
 * from another, so totals and their parts agree only if they are set that way. Java serialization
 * of a populated order also writes every object it reaches, so each bean and list it holds must be
 * Serializable as well, and because no serialVersionUID is declared, changing the fields of any of
 * these classes changes the derived id and older serialized copies no longer load.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详细实体类
 */
public class OrderDetailBean implements Serializable {
    /**
     * adultCount, childCount and roomCount are stored as given; nothing checks them against the
     * size of the persons list.
     */
    private int adultCount;//成人数量
    /**
     * Null until setBill is called, so callers check for null before reading the bill's own
     * fields.
     */
    private OrderBillInfoBean bill;//账单信息
    /**
     * Its accessors isCanChange and setCanChange give the bean property name canChange, which
     * matches the field, unlike the isApply and is-prefixed flags further down.
     */
    private boolean canChange;
    /**
     * canPayStagesOrder and isStagesOrder are separate flags; nothing here makes one imply the
     * other, so both are read as they were set.
     */
    private boolean canPayStagesOrder;
    private String cancelDesc;
    private String cancelTime;
    private int childCount;
    private String comment;
    private String contact;
    /**
     * Neither this nor fixedContractMoney is computed from totalMoney or the fee fields;
     * fixedContractMoney and the isFixedContract flag have getters but no setters in this class,
     * so they keep 0 and false unless assigned without these accessors.
     */
    private double contractMoney;
    private String ctripDetailsUrl;//携程订单页面URL
    private String ctripOrderId;//携程订单号
    private EcInfo ecInfo;
    /**
     * The ecInfo object has its own state field, and this outer ecState is set separately; nothing
     * keeps the two equal, and the same holds for invoiceState and pcState against their info
     * objects.
     */
    private int ecState;
    private String expireDate;
    private double fixedContractMoney;
    /**
     * insuranceFeeChangeMoney and otherFeeChangeMoney are kept apart from insuranceMoney and
     * otherMoney; none of the four is added into another here.
     */
    private double insuranceFeeChangeMoney;//保险变更费用
    /**
     * Stored as set, not derived from insurancePrice and the head count; with a price of 20 and 3
     * people it holds 60 only if whoever fills the bean sets 60.
     */
    private double insuranceMoney;//保险费
    private String insuranceName;//保险名称
    private double insurancePrice;//保险单价
    /**
     * Null until setInvoiceInfo is called; the same holds for ecInfo, pcInfo and lastChange.
     */
    private InvoiceInfo invoiceInfo;

    private int invoiceState;
    /**
     * These flags keep the is prefix in the field name while the accessors are isApplyEC and
     * setApplyEC, so bean introspection sees a property named applyEC while the field is
     * isApplyEC; a mapper that goes by fields and one that goes by accessors therefore use
     * different names, and renaming either side changes which one matches.
     */
    private boolean isApplyEC;
    private boolean isApplyInvoice;
    private boolean isApplyPC;
    private boolean isApplyRefund;
    private boolean isCtrip;//是否携程订单
    private boolean isFixedContract;
    private boolean isSavePersions;//是否已保存游客信息
    private boolean isStagesOrder;
    /**
     * Only the latest change is kept, as a single reference; it is null when none has been set.
     */
    private OrderChangeRecordBean lastChange;//最新的变更信息
    private String orderCode;//订单号
    private double otherFeeChangeMoney;//其它变更费用
    /**
     * Like the other list fields, null until its setter runs rather than empty; the getter returns
     * and the setter keeps the very same list object, so edits on either side show in the bean.
     */
    private List<OtherFeeitemBean> otherFeeItem;//费用明细
    /**
     * Elements are OrderDetailBean inner-class instances, each tied to the OrderDetailBean it was
     * made from, which Java serialization writes along with it; that enclosing order need not be
     * this one.
     */
    private List<OtherInsuranceFeeitemBean> otherInsuranceDetails;//其他保险明细
    /**
     * Not recomputed from otherInsuranceDetails: items priced 30 and 50 leave this at whatever was
     * set, not 80.
     */
    private double otherInsuranceMoney;//其他保险总费用
    private double otherMoney;//其它费用
    private PcInfo pcInfo;
    private int pcState;
    private List<TouristInfoBean> persons;//游客信息
    private String phone;
    private String productCaseName;//产品套餐
    private String productCode;
    /**
     * productClass, productClassDesc, realProductMoney and refundMoney have getters but no setters
     * in this class, so no method here assigns them and they read 0 or null unless set by other
     * means.
     */
    private int productClass;
    private String productClassDesc;
    private double productMoney;//产品价格
    private String productName;//产品名称
    private String productRecommend;//产品推荐度
    private double realProductMoney;//实际的产品价格
    private double refundMoney;//退款金额
    /**
     * The int code and refundStatusDesc are set separately, and nothing keeps them consistent; the
     * same split applies to state and stateDesc.
     */
    private int refundStatus;
    private String refundStatusDesc;
    private int roomCount;
    private String stagesOrderPayMsg;
    /**
     * Defaults to 0, so an order whose state was never set is indistinguishable from one whose
     * state code is 0.
     */
    private int state;//订单状态int值
    private String stateDesc;//订单状态描述
    /**
     * Dates here, like cancelTime and expireDate, are unparsed strings with no format enforced by
     * this class.
     */
    private String submitDate;//下单日期
    private String supplierContact;//联系人
    private String supplierName;//供应商名称
    private String supplierOrderCode;//供应商订单号
    private String supplierPhone;//供应商电话
    private String supplierQQ;
    /**
     * Stored as set; nothing sums productMoney, otherMoney, insuranceMoney or the change amounts
     * into it, so if those are 1000, 50 and 60 this still reads whatever setTotalMoney last
     * stored.
     */
    private double totalMoney;//合同总额
    private String travelDate;//出游日期

    public int getAdultCount() {
        return adultCount;
    }

    public OrderBillInfoBean getBill() {
        return bill;
    }

    public String getCancelDesc() {
        return cancelDesc;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getComment() {
        return comment;
    }

    public String getContact() {
        return contact;
    }

    public double getContractMoney() {
        return contractMoney;
    }

    public String getCtripDetailsUrl() {
        return ctripDetailsUrl;
    }

    public String getCtripOrderId() {
        return ctripOrderId;
    }

    public EcInfo getEcInfo() {
        return ecInfo;
    }

    public int getEcState() {
        return ecState;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public double getFixedContractMoney() {
        return fixedContractMoney;
    }

    public double getInsuranceFeeChangeMoney() {
        return insuranceFeeChangeMoney;
    }

    public double getInsuranceMoney() {
        return insuranceMoney;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public int getInvoiceState() {
        return invoiceState;
    }

    public OrderChangeRecordBean getLastChange() {
        return lastChange;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public double getOtherFeeChangeMoney() {
        return otherFeeChangeMoney;
    }

    public List<OtherFeeitemBean> getOtherFeeItem() {
        return otherFeeItem;
    }

    public List<OtherInsuranceFeeitemBean> getOtherInsuranceDetails() {
        return otherInsuranceDetails;
    }

    public double getOtherInsuranceMoney() {
        return otherInsuranceMoney;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public PcInfo getPcInfo() {
        return pcInfo;
    }

    public int getPcState() {
        return pcState;
    }

    public List<TouristInfoBean> getPersons() {
        return persons;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductCaseName() {
        return productCaseName;
    }

    public int getProductClass() {
        return productClass;
    }

    public String getProductClassDesc() {
        return productClassDesc;
    }

    public String getProductCode() {
        return productCode;
    }

    public double getProductMoney() {
        return productMoney;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductRecommend() {
        return productRecommend;
    }

    public double getRealProductMoney() {
        return realProductMoney;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundStatusDesc() {
        return refundStatusDesc;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getStagesOrderPayMsg() {
        return stagesOrderPayMsg;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getSupplierContact() {
        return supplierContact;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierOrderCode() {
        return supplierOrderCode;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public String getSupplierQQ() {
        return supplierQQ;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public boolean isApplyEC() {
        return isApplyEC;
    }

    public boolean isApplyInvoice() {
        return isApplyInvoice;
    }

    public boolean isApplyPC() {
        return isApplyPC;
    }

    public boolean isApplyRefund() {
        return isApplyRefund;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public boolean isCanPayStagesOrder() {
        return canPayStagesOrder;
    }

    public boolean isCtrip() {
        return isCtrip;
    }

    public boolean isFixedContract() {
        return isFixedContract;
    }

    public boolean isSavePersions() {
        return isSavePersions;
    }

    public boolean isStagesOrder() {
        return isStagesOrder;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setApplyEC(boolean isApplyEC) {
        this.isApplyEC = isApplyEC;
    }

    public void setApplyInvoice(boolean isApplyInvoice) {
        this.isApplyInvoice = isApplyInvoice;
    }

    public void setApplyPC(boolean isApplyPC) {
        this.isApplyPC = isApplyPC;
    }

    public void setApplyRefund(boolean isApplyRefund) {
        this.isApplyRefund = isApplyRefund;
    }

    /**
     * Stores the bill object by reference, so the order and any other holder of that bill share
     * one instance.
     */
    public void setBill(OrderBillInfoBean bill) {
        this.bill = bill;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public void setCanPayStagesOrder(boolean canPayStagesOrder) {
        this.canPayStagesOrder = canPayStagesOrder;
    }

    public void setCancelDesc(String cancelDesc) {
        this.cancelDesc = cancelDesc;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContractMoney(double contractMoney) {
        this.contractMoney = contractMoney;
    }

    public void setEcInfo(EcInfo ecInfo) {
        this.ecInfo = ecInfo;
    }

    public void setEcState(int ecState) {
        this.ecState = ecState;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setInsuranceFeeChangeMoney(double insuranceFeeChangeMoney) {
        this.insuranceFeeChangeMoney = insuranceFeeChangeMoney;
    }

    public void setInsuranceMoney(double insuranceMoney) {
        this.insuranceMoney = insuranceMoney;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setInvoiceState(int invoiceState) {
        this.invoiceState = invoiceState;
    }

    /**
     * Replaces the single latest change; the previous one is not kept anywhere in this bean.
     */
    public void setLastChange(OrderChangeRecordBean lastChange) {
        this.lastChange = lastChange;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOtherFeeChangeMoney(double otherFeeChangeMoney) {
        this.otherFeeChangeMoney = otherFeeChangeMoney;
    }

    public void setOtherFeeItem(List<OtherFeeitemBean> otherFeeItem) {
        this.otherFeeItem = otherFeeItem;
    }

    public void setOtherInsuranceDetails(List<OtherInsuranceFeeitemBean> otherInsuranceDetails) {
        this.otherInsuranceDetails = otherInsuranceDetails;
    }

    public void setOtherInsuranceMoney(double otherInsuranceMoney) {
        this.otherInsuranceMoney = otherInsuranceMoney;
    }

    public void setOtherMoney(double otherMoney) {
        this.otherMoney = otherMoney;
    }

    public void setPcInfo(PcInfo pcInfo) {
        this.pcInfo = pcInfo;
    }

    public void setPcState(int pcState) {
        this.pcState = pcState;
    }

    /**
     * Keeps the caller's list object itself, so later edits by the caller, such as adding a
     * tourist, show up in this order.
     */
    public void setPersons(List<TouristInfoBean> persons) {
        this.persons = persons;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductCaseName(String productCaseName) {
        this.productCaseName = productCaseName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductMoney(double productMoney) {
        this.productMoney = productMoney;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductRecommend(String productRecommend) {
        this.productRecommend = productRecommend;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundStatusDesc(String refundStatusDesc) {
        this.refundStatusDesc = refundStatusDesc;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setSavePersions(boolean isSavePersions) {
        this.isSavePersions = isSavePersions;
    }

    public void setStagesOrder(boolean isStagesOrder) {
        this.isStagesOrder = isStagesOrder;
    }

    public void setStagesOrderPayMsg(String stagesOrderPayMsg) {
        this.stagesOrderPayMsg = stagesOrderPayMsg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public void setSupplierContact(String supplierContact) {
        this.supplierContact = supplierContact;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierOrderCode(String supplierOrderCode) {
        this.supplierOrderCode = supplierOrderCode;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setSupplierQQ(String supplierQQ) {
        this.supplierQQ = supplierQQ;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    /**
     * Non-static inner class: an instance is created as order.new EcInfo() and holds a hidden
     * reference to that order, which Java serialization writes too; InvoiceInfo, PcInfo and
     * OtherInsuranceFeeitemBean follow the same rule.
     */
    public class EcInfo implements Serializable {
        private String applyCode;//申请单号
        private String contactName;//联系人
        private String contactPhone;//电话
        private String contractCode;//合同单号
        /**
         * contractMoney and totalMoney are separate values set independently; nothing here relates
         * them to each other or to the outer order's amounts.
         */
        private double contractMoney;//合同总额
        private String displayCode;//显示单号
        private String downloadUrl;
        /**
         * Accessors isIsFill and setIsFill give introspection a property named isFill, the same as
         * the field, unlike the outer isApply flags.
         */
        private boolean isFill;
        private int state;
        private String stateDesc;
        private double totalMoney;

        public String getApplyCode() {
            return applyCode;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContractCode() {
            return contractCode;
        }

        public double getContractMoney() {
            return contractMoney;
        }

        public String getDisplayCode() {
            return displayCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getState() {
            return state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public boolean isIsFill() {
            return isFill;
        }

        public void setApplyCode(String applyCode) {
            this.applyCode = applyCode;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public void setContractMoney(double contractMoney) {
            this.contractMoney = contractMoney;
        }

        public void setDisplayCode(String displayCode) {
            this.displayCode = displayCode;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setIsFill(boolean isFill) {
            this.isFill = isFill;
        }

        /**
         * Changes only this inner state; the outer order's ecState keeps its own value.
         */
        public void setState(int state) {
            this.state = state;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    //发票信息
    public class InvoiceInfo implements Serializable{
        private String applyCode;//申请单号
        private String expressName;
        /**
         * Accessors isSelfExtract and setSelfExtract expose a property named selfExtract, whereas
         * PcInfo's field of the same name uses isIsSelfExtract and setIsSelfExtract and so exposes
         * isSelfExtract; code reading both by property name has to use the two different keys.
         */
        private boolean isSelfExtract;//是否自取
        private int state;//申请状态
        private String stateDesc;//状态
        /**
         * Stored as set and not tied to the outer order's totalMoney or any other amount.
         */
        private double totalMoney;//总金额

        public String getApplyCode() {
            return applyCode;
        }

        public String getExpressName() {
            return expressName;
        }

        public int getState() {
            return state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public boolean isSelfExtract() {
            return isSelfExtract;
        }

        public void setApplyCode(String applyCode) {
            this.applyCode = applyCode;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public void setSelfExtract(boolean isSelfExtract) {
            this.isSelfExtract = isSelfExtract;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    public class PcInfo implements Serializable{
        private String applyCode;
        private String contactAddress;
        private String contactName;
        private String contactPhone;
        /**
         * totalMoney is not computed from these parts: with costMoney 100, expressMoney 10 and
         * otherMoney 5 it holds 115 only if setTotalMoney(115) is called.
         */
        private double costMoney;
        private double expressMoney;
        private String expressName;
        private boolean isSelfExtract;
        private double otherMoney;
        /**
         * Own state, separate from the outer pcState; a state never set reads as 0.
         */
        private int state;
        private String stateDesc;
        private double totalMoney;

        public String getApplyCode() {
            return applyCode;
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

        public double getCostMoney() {
            return costMoney;
        }

        public double getExpressMoney() {
            return expressMoney;
        }

        public String getExpressName() {
            return expressName;
        }

        public double getOtherMoney() {
            return otherMoney;
        }

        public int getState() {
            return state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        /**
         * Doubled is prefix: introspection sees this as property isSelfExtract, matching the field
         * name.
         */
        public boolean isIsSelfExtract() {
            return isSelfExtract;
        }

        public void setApplyCode(String applyCode) {
            this.applyCode = applyCode;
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

        public void setCostMoney(double costMoney) {
            this.costMoney = costMoney;
        }

        public void setExpressMoney(double expressMoney) {
            this.expressMoney = expressMoney;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public void setIsSelfExtract(boolean isSelfExtract) {
            this.isSelfExtract = isSelfExtract;
        }

        public void setOtherMoney(double otherMoney) {
            this.otherMoney = otherMoney;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    //其他保险明细
    public class OtherInsuranceFeeitemBean implements Serializable{
        private String insuranceName;
        /**
         * Price of this single line; the outer otherInsuranceMoney is not updated when it changes.
         */
        private double insurancePrice;

        public String getInsuranceName() {
            return insuranceName;
        }

        public double getInsurancePrice() {
            return insurancePrice;
        }

        public void setInsuranceName(String insuranceName) {
            this.insuranceName = insuranceName;
        }

        public void setInsurancePrice(double insurancePrice) {
            this.insurancePrice = insurancePrice;
        }
    }
}
