/*
 * Holds the details of one product as plain fields, each with a getter and a setter, and is
 * Serializable so an instance can be passed on or stored in serialized form. The one computed
 * accessor is getMonthGroupDate. It reads the groupDate field and rebuilds it as a list of short
 * dates through DateUtils. Every other accessor just returns or replaces a field. No setter
 * validates its argument, and nothing here ties one field to another, so callers decide which
 * fields must be filled.
 */
package com.ixdetra.zlt.model;

import com.ab.util.DateUtils;

import java.io.Serializable;

/**
 * Fields start at null, 0, 0.0 or false until their setter runs, so a getter on an unfilled
 * instance returns those defaults rather than failing.
 */
public class ProductDetailBean implements Serializable {


    private String feeUrl;
    private String noticelUrl;
    private String feature;
    private String shareUrl;
    private String featureUrl;
    private boolean isFavorite;

    /**
     * minSettPrice and minSalesPrice are separate doubles; nothing here compares them, and as
     * binary floating point they may show rounding when added or printed.
     */
    private double minSettPrice;
    private String code;
    private String shipPort;
    private String serviceAddress;
    private String recommend;
    /**
     * Raw date list with entries separated by the "、" character; getGroupDate returns it
     * unchanged, while getMonthGroupDate splits it on that character.
     */
    private String groupDate;
    private String name;
    private String servicePhone;
    /**
     * days and nights are independent ints; nothing checks that they agree or are positive.
     */
    private int days;
    private double minSalesPrice;
    private int type;
    private String travelUrl;
    private int nights;
    private String startCity;
    private int domesticType;

    private String supplierQQ;
    private String supplierPhone;
    private int status;
    private String feeCategoryEx;
    private String feeCategory;
    private String image;
    private String endTraffic;
    /**
     * shipTicket, status, type and the other int codes are stored as given with no range check,
     * and this class gives no meaning to any particular number.
     */
    private int shipTicket;
    private String supplierName;
    private String serviceCompany;
    private String shipLine;
    private int groupType;
    private int productClass;
    private String supplierFullName;
    private String shipName;
    private int realTime;
    private String serviceContact;
    private String supplierContact;

    private String startTraffic;
    private String endCity;

    public String getCode() {
        return code;
    }


    public int getDays() {
        return days;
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

    public String getFeature() {
        return feature;
    }

    public String getFeatureUrl() {
        return featureUrl;
    }






    public String getFeeCategory() {
        return feeCategory;
    }

    public String getFeeCategoryEx() {
        return feeCategoryEx;
    }

    public String getFeeUrl() {
        return feeUrl;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getImage() {
        return image;
    }

    public double getMinSalesPrice() {
        return minSalesPrice;
    }

    public double getMinSettPrice() {
        return minSettPrice;
    }

    /**
     * Group dates reformatted to "MM-dd", joined with "、"; dates that can't be reformatted are skipped.
     */
    public String getMonthGroupDate(){
        // Starts empty, so the method returns "" rather than null in three cases: groupDate is
        // null, groupDate is empty, or every entry reformats to null or empty.
        String reformatedGroupDate="";
        if(null != groupDate && groupDate.length() > 0){
            // "、" has no special meaning in a regex, so split cuts on it literally; trailing empty
            // entries are dropped by split, while empty entries in the middle reach reformatDate
            // like any other.
            String[] arrDate = groupDate.split("、");
            if(null != arrDate){
                for(String s:arrDate){
                    // Each entry goes through DateUtils.reformatDate with the "MM-dd" pattern, and the loop variable
                    // is reused to hold the result.
                    s = DateUtils.reformatDate(s, "MM-dd");
                    // Only a non-null, non-empty result is kept, so an entry that reformats to
                    // nothing leaves no gap and no doubled separator in the output.
                    if(null != s && s.length() > 0){
                        // The separator is added only once something has already been collected.
                        // For example, results "05-01", "" and "05-08" build "05-01", then skip
                        // the empty one, then give "05-01、05-08".
                        if(reformatedGroupDate.length() > 0){
                            s = reformatedGroupDate+"、"+s;
                        }
                        reformatedGroupDate = s;
                    }
                }
            }
        }
        return reformatedGroupDate;
    }

    public String getName() {
        return name;
    }

    public int getNights() {
        return nights;
    }

    public String getNoticelUrl() {
        return noticelUrl;
    }

    public int getProductClass() {
        return productClass;
    }

    public int getRealTime() {
        return realTime;
    }

    public String getRecommend() {
        return recommend;
    }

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

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShipLine() {
        return shipLine;
    }

    public String getShipName() {
        return shipName;
    }

    public String getShipPort() {
        return shipPort;
    }

    public int getShipTicket() {
        return shipTicket;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getStartTraffic() {
        return startTraffic;
    }
    public int getStatus() {
        return status;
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

    public String getSupplierQQ() {
        return supplierQQ;
    }

    public String getTravelUrl() {
        return travelUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses the boolean getter form, so under the JavaBeans naming convention this and setFavorite
     * form one property named favorite.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * The parameter shares the field's name, so the this. qualifier is what makes the assignment
     * reach the field; the same holds for every setter below.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDomesticType(int domesticType) {
        this.domesticType = domesticType;
    }



    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndTraffic(String endTraffic) {
        this.endTraffic = endTraffic;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFeatureUrl(String featureUrl) {
        this.featureUrl = featureUrl;
    }



    public void setFeeCategory(String feeCategory) {
        this.feeCategory = feeCategory;
    }

    public void setFeeCategoryEx(String feeCategoryEx) {
        this.feeCategoryEx = feeCategoryEx;
    }

    public void setFeeUrl(String feeUrl) {
        this.feeUrl = feeUrl;
    }

    /**
     * Stored as given; the "、"-separated form is only interpreted when getMonthGroupDate runs, so
     * a malformed value is not rejected here.
     */
    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMinSalesPrice(double minSalesPrice) {
        this.minSalesPrice = minSalesPrice;
    }

    public void setMinSettPrice(double minSettPrice) {
        this.minSettPrice = minSettPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public void setNoticelUrl(String noticelUrl) {
        this.noticelUrl = noticelUrl;
    }


    public void setProductClass(int productClass) {
        this.productClass = productClass;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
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

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShipLine(String shipLine) {
        this.shipLine = shipLine;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setShipPort(String shipPort) {
        this.shipPort = shipPort;
    }

    public void setShipTicket(int shipTicket) {
        this.shipTicket = shipTicket;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartTraffic(String startTraffic) {
        this.startTraffic = startTraffic;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setSupplierQQ(String supplierQQ) {
        this.supplierQQ = supplierQQ;
    }

    public void setTravelUrl(String travelUrl) {
        this.travelUrl = travelUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
