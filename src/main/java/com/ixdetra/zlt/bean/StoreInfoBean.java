/*
 * Bundles a store's identity, lock flag and description, site and site-company references, check,
 * signing and renewal details, web store link and state, and a nested customer-service object.
 * Each field is read and written through its own accessor with no checks and no link between
 * fields. As a result, storeIsWebStore and storeWebStoreCode, or storeIsRenewal and
 * storeRenewalCode, can disagree.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * 门店信息实体类
 */
public class StoreInfoBean implements Serializable {

    /**
     * 客服信息
     */
    private CustomerInfoBean customerService;
    /**
     * 是否锁定
     */
    private boolean isLock;
    /**
     * 锁定说明
     */
    private String lockDesc;
    /**
     * 点位所属公司编号
     */
    private String siteCompanyCode;
    /**
     * 点位所属公司名称
     */
    private String siteCompanyName;
    /**
     * 门店检测编号
     */
    private String storeCheckCode;
    /**
     * 门店检测日期
     */
    private String storeCheckDate;
    /**
     * 门店检测状态
     */
    private int storeCheckStatus;
    /**
     * 门店编号
     */
    private String storeCode;
    /**
     * 门店是否续签
     */
    private boolean storeIsRenewal;
    /**
     * 门店是否生成web商城
     */
    private boolean storeIsWebStore;
    /**
     * 门店名称
     */
    private String storeName;
    /**
     * 门店所属续签编号
     */
    private String storeRenewalCode;
    /**
     * 门店签约开始日期
     */
    private String storeSignBeginDate;
    /**
     * 门店签约编号
     */
    private String storeSignCode;
    /**
     * 门店签约日期
     */
    private String storeSignDate;
    /**
     * 门店签约结束日期
     */
    private String storeSignEndDate;
    /**
     * 门店签约状态
     */
    private int storeSignStatus;
    /**
     * 门店所属点位编号
     */
    private String storeSiteCode;
    /**
     * 门店所属点位名称
     */
    private String storeSiteName;
    /**
     * 门店状态
     */
    private int storeStatus;
    /**
     * 门店所属web商城编号
     */
    private String storeWebStoreCode;
    /**
     * Web商城的状态
     */
    private int webStoreState;


    /**
     * getCustomerService returns the held object itself, which is null until setCustomerService
     * runs. When this bean is Java-serialized, a non-null CustomerInfoBean must itself be
     * serializable, or NotSerializableException is thrown.
     */
    public CustomerInfoBean getCustomerService() {
        return customerService;
    }

    public String getLockDesc() {
        return lockDesc;
    }

    public String getSiteCompanyCode() {
        return siteCompanyCode;
    }

    public String getSiteCompanyName() {
        return siteCompanyName;
    }

    public String getStoreCheckCode() {
        return storeCheckCode;
    }

    public String getStoreCheckDate() {
        return storeCheckDate;
    }

    /**
     * storeCheckStatus, like the other int status fields here, reads 0 until set and has no range
     * check. An unset status therefore looks the same as status 0.
     */
    public int getStoreCheckStatus() {
        return storeCheckStatus;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreRenewalCode() {
        return storeRenewalCode;
    }

    /**
     * The signing begin date, sign date and end date are plain strings. Nothing here parses them
     * or checks that the begin date comes before the end date.
     */
    public String getStoreSignBeginDate() {
        return storeSignBeginDate;
    }

    public String getStoreSignCode() {
        return storeSignCode;
    }

    public String getStoreSignDate() {
        return storeSignDate;
    }

    public String getStoreSignEndDate() {
        return storeSignEndDate;
    }

    public int getStoreSignStatus() {
        return storeSignStatus;
    }

    public String getStoreSiteCode() {
        return storeSiteCode;
    }

    public String getStoreSiteName() {
        return storeSiteName;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public String getStoreWebStoreCode() {
        return storeWebStoreCode;
    }

    public int getWebStoreState() {
        return webStoreState;
    }

    /**
     * The field is isLock while the accessors are isLock() and setIsLock(). JavaBeans
     * introspection therefore reports a readable property lock and a writable property isLock, two
     * different names.
     */
    public boolean isLock() {
        return isLock;
    }

    /**
     * isStoreIsRenewal and isStoreIsWebStore return false until set, so an unset flag reads the
     * same as a false one. Meanwhile storeRenewalCode and storeWebStoreCode stay null.
     */
    public boolean isStoreIsRenewal() {
        return storeIsRenewal;
    }

    public boolean isStoreIsWebStore() {
        return storeIsWebStore;
    }

    /**
     * setCustomerService stores the reference it is given, so later changes to that
     * CustomerInfoBean show through this bean.
     */
    public void setCustomerService(CustomerInfoBean customerService) {
        this.customerService = customerService;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public void setSiteCompanyCode(String siteCompanyCode) {
        this.siteCompanyCode = siteCompanyCode;
    }

    public void setSiteCompanyName(String siteCompanyName) {
        this.siteCompanyName = siteCompanyName;
    }

    public void setStoreCheckCode(String storeCheckCode) {
        this.storeCheckCode = storeCheckCode;
    }

    public void setStoreCheckDate(String storeCheckDate) {
        this.storeCheckDate = storeCheckDate;
    }

    public void setStoreCheckStatus(int storeCheckStatus) {
        this.storeCheckStatus = storeCheckStatus;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreIsRenewal(boolean storeIsRenewal) {
        this.storeIsRenewal = storeIsRenewal;
    }

    public void setStoreIsWebStore(boolean storeIsWebStore) {
        this.storeIsWebStore = storeIsWebStore;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreRenewalCode(String storeRenewalCode) {
        this.storeRenewalCode = storeRenewalCode;
    }

    public void setStoreSignBeginDate(String storeSignBeginDate) {
        this.storeSignBeginDate = storeSignBeginDate;
    }

    public void setStoreSignCode(String storeSignCode) {
        this.storeSignCode = storeSignCode;
    }

    public void setStoreSignDate(String storeSignDate) {
        this.storeSignDate = storeSignDate;
    }

    public void setStoreSignEndDate(String storeSignEndDate) {
        this.storeSignEndDate = storeSignEndDate;
    }

    public void setStoreSignStatus(int storeSignStatus) {
        this.storeSignStatus = storeSignStatus;
    }

    public void setStoreSiteCode(String storeSiteCode) {
        this.storeSiteCode = storeSiteCode;
    }

    public void setStoreSiteName(String storeSiteName) {
        this.storeSiteName = storeSiteName;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setStoreWebStoreCode(String storeWebStoreCode) {
        this.storeWebStoreCode = storeWebStoreCode;
    }

    /**
     * webStoreState is an int kept apart from the boolean storeIsWebStore, and setting one leaves
     * the other unchanged.
     */
    public void setWebStoreState(int webStoreState) {
        this.webStoreState = webStoreState;
    }


}
