/*
 * Carries one product's data for the home page: adult, child and room prices, type codes, route
 * cities and traffic, supplier and service contacts, and a site code. Every field has a plain
 * getter and setter with no checks, so the bean can be built in code or filled by a mapper that
 * uses setters.
 */
package com.ixdetra.zlt.bean;

/**
 * 首页数据
 */
public class HomepageBean {

    /**
     * Sales and settlement prices for adults and children are four independent doubles; no method
     * derives one from another, and an unset price reads as 0.0.
     */
    private double adultSalesPrice, adultSettPrice, childSalesPrice, childSettPrice, roomPrice;

    /**
     * Type, class, realTime and sort codes are raw ints that default to 0; their meanings are
     * decided by the code that reads them.
     */
    private int groupType, productClass, productType, domesticType, realTime, sort;

    /**
     * String fields default to null, so callers must handle null for any value the source did not
     * supply.
     */
    private String startCity, endCity, startTraffic, endTraffic, desc, headImg,
            supplierName, classCode, className, productCode, productName, supplierContact,
            supplierPhone, serviceCompany, serviceAddress, servicePhone, serviceContact, supplierFullName, siteCode;


    /**
     * Returned as stored; any rounding or formatting for display is left to the caller.
     */
    public double getAdultSalesPrice() {
        return adultSalesPrice;
    }

    public double getAdultSettPrice() {
        return adultSettPrice;
    }

    public double getChildSalesPrice() {
        return childSalesPrice;
    }

    public double getChildSettPrice() {
        return childSettPrice;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getClassName() {
        return className;
    }

    public String getDesc() {
        return desc;
    }

    public int getDomesticType() {
        return domesticType;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getEndTraffic() {
        return endTraffic;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getProductClass() {
        return productClass;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public int getRealTime() {
        return realTime;
    }

    /**
     * roomPrice sits beside the per-person prices but is not added to them anywhere here.
     */
    public double getRoomPrice() {
        return roomPrice;
    }

    /**
     * Service and supplier contact fields are independent strings; filling one does not fill the
     * other.
     */
    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getServiceCompany() {
        return serviceCompany;
    }

    public String getServiceContact() {
        return serviceContact;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getSiteCode() {
        return siteCode;
    }

    /**
     * sort is returned unchanged; ordering a list by it is up to the caller.
     */
    public int getSort() {
        return sort;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getStartTraffic() {
        return startTraffic;
    }

    public String getSupplierContact() {
        return supplierContact;
    }

    public String getSupplierFullName() {
        return supplierFullName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    /**
     * Setters overwrite the field with no validation, so negative or NaN prices are kept as given.
     */
    public void setAdultSalesPrice(double adultSalesPrice) {
        this.adultSalesPrice = adultSalesPrice;
    }

    public void setAdultSettPrice(double adultSettPrice) {
        this.adultSettPrice = adultSettPrice;
    }

    public void setChildSalesPrice(double childSalesPrice) {
        this.childSalesPrice = childSalesPrice;
    }

    public void setChildSettPrice(double childSettPrice) {
        this.childSettPrice = childSettPrice;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * domesticType is kept as a bare int; no constant or enum in this class names its values.
     */
    public void setDomesticType(int domesticType) {
        this.domesticType = domesticType;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndTraffic(String endTraffic) {
        this.endTraffic = endTraffic;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setProductClass(int productClass) {
        this.productClass = productClass;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Stores any int; nothing here limits realTime to particular values.
     */
    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setRoomPrice(double roomPrice) {
        this.roomPrice = roomPrice;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceCompany(String serviceCompany) {
        this.serviceCompany = serviceCompany;
    }

    public void setServiceContact(String serviceContact) {
        this.serviceContact = serviceContact;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    /**
     * Any int is accepted, including negative values and the same sort value on several beans.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartTraffic(String startTraffic) {
        this.startTraffic = startTraffic;
    }

    public void setSupplierContact(String supplierContact) {
        this.supplierContact = supplierContact;
    }

    public void setSupplierFullName(String supplierFullName) {
        this.supplierFullName = supplierFullName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * Like every setter here, a null argument simply clears the field.
     */
    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }
}
