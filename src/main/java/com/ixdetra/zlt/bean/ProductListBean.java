/*
 * Models one product entry that Gson maps to and from JSON. Three fields carry @SerializedName
 * with an alternate key, so the same class reads payloads that use either the short keys code,
 * image and name or the product-prefixed ones, while serialization always writes the short key.
 * Under Gson's default naming, every other field maps to a JSON key equal to its Java name,
 * including isFavorite. The accessors are direct field reads and writes with no validation, and
 * the class is Serializable.
 */
package com.ixdetra.zlt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductListBean implements Serializable {

    /**
     * 使用 SerializedName alternate 也能解析 productCode、productImg 和 productName
     */
    @SerializedName(alternate = "productCode", value = "code")
    private String code;//产品编号
    private int days; //天数
    private int domesticType;//是否国内
    private String endCity;//到达城市
    private String endTraffic;//到达交通
    private String feature;//产品特色
    private String groupDate;//出团日期
    /**
     * Follows the same rule as code: either image or productImg fills this field, and the last one
     * read wins if both appear.
     */
    @SerializedName(alternate = "productImg", value = "image")
    private String image;
    private boolean isFavorite;//是否收藏
    /**
     * Stored independently of minSettPrice; nothing here relates the two prices or checks their
     * order.
     */
    private double minSalesPrice;//最低售价
    private double minSettPrice;//最低结算价
    @SerializedName(alternate = "productName", value = "name")
    private String name;//产品名称
    /**
     * Set separately from days; neither count is derived from the other.
     */
    private int nights;//夜数
    /**
     * Held separately from type, even though both are product-type integers; this class does not
     * keep them in step.
     */
    private int productClass;//产品类型
    private String productClassDesc;
    private int realTime;
    private String recommend;//产品推荐
    private String shipName;//邮轮名称
    private String startCity;//出发城市
    private String startTraffic;//出发交通
    private int status;//产品状态
    private String supplierName;//供应商名称
    /**
     * An int like productClass but set on its own, so code that reads one must not assume the
     * other matches.
     */
    private int type;//产品类型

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

    public String getGroupDate() {
        return groupDate;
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

    public String getName() {
        return name;
    }

    public int getNights() {
        return nights;
    }

    public int getProductClass() {
        return productClass;
    }

    public String getProductClassDesc() {
        return productClassDesc;
    }

    public int getRealTime() {
        return realTime;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getShipName() {
        return shipName;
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

    public String getSupplierName() {
        return supplierName;
    }

    public int getType() {
        return type;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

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

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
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

    public void setProductClass(int productClass) {
        this.productClass = productClass;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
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

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
