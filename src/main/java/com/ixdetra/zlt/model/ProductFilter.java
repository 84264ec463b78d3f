/*
 * Collects the criteria of a product search: free-text and code keys plus optional ranges for
 * travel date, price and day count. A null field means that criterion is unset, which is why the
 * ranges use Double and Integer rather than primitives. clearFilter drops only the narrowing
 * criteria and keeps searchkey, listCode, combCode and homeRecommendCode. isEmpty reports whether
 * every field except combCode and homeRecommendCode is null.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

public class ProductFilter implements Serializable {
    /**
     * Three keys share one declaration; combCode is one of the two fields that isEmpty ignores,
     * the other being homeRecommendCode below.
     */
    private String searchkey = null,listCode=null, combCode = null;
    private String homeRecommendCode = null;

    private String supplier = null; //供应商

    private String themeClass = null; //主题类别

    private String startCity = null; //出发城市
    private String endCity = null; //目的地

    private String beginTime = null; //起始出行日
    private String endTime = null;//结束出行日

    /**
     * Each begin and end bound is set on its own, so either can be null alone, and nothing checks
     * that begin is at most end.
     */
    private Double beginPrice = null; //价格区间
    private Double endPrice = null;

    private Integer beginDay = null;//天数区间
    private Integer endDay = null;

    private Integer productClass = null;  //产品线
    private Integer type = null;          //产品区域

    /**
     * Resets the narrowing criteria but not the keys, so isEmpty still returns false after this
     * call when searchkey or listCode is set.
     */
    public void clearFilter() {
        supplier = null;
        themeClass = null; //主题类别
        startCity = null; //出发城市
        endCity = null; //目的地
        beginTime = null; //起始出行日
        endTime = null;//结束出行日
        beginPrice = null; //价格区间
        endPrice = null;
         beginDay = null;//天数区间
         endDay = null;
         productClass = null;  //产品线
         type = null;          //产品区域
    }

    public Integer getBeginDay() {
        return beginDay;
    }

    public Double getBeginPrice() {
        return beginPrice;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCombCode() {
        return combCode;
    }

    public String getEndCity() {
        return endCity;
    }

    public Integer getEndDay() {
        return endDay;
    }

    public Double getEndPrice() {
        return endPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHomeRecommendCode() {
        return homeRecommendCode;
    }

    public String getListCode() {
        return listCode;
    }

    public Integer getProductClass() {
        return productClass;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public String getStartCity() {
        // Returns "不限" in place of null, so callers never see null here and cannot use this getter
        // to detect an unset city; isEmpty reads the field itself.
        return startCity==null?"不限":startCity;
    }

    /**
     * Uses the same substitution as getStartCity, so setSupplier(null) brings back the placeholder
     * result.
     */
    public String getSupplier() {
        return supplier==null?"不限":supplier;
    }

    public String getThemeClass() {
        return themeClass==null?"不限":themeClass;
    }

    public Integer getType() {
        return type;
    }


    /**
     * Tests the raw fields rather than the getters, so the "不限" placeholders do not count as set.
     * For example, a filter with only homeRecommendCode set still reports empty.
     */
    public boolean isEmpty(){
        return (searchkey==null)&&
                (listCode==null)&&
        (supplier==null)&&
        (themeClass==null)&&
        (startCity==null)&&
        (endCity==null)&&
         (beginTime==null)&&
         (endTime==null)&&
         (beginPrice==null)&&
         (endPrice==null)&&
         (beginDay==null)&&
         (endDay==null)&&
         (productClass==null)&&
         (type==null);
    }

    public void setBeginDay(Integer beginDay) {
        this.beginDay = beginDay;
    }

    public void setBeginPrice(Double beginPrice) {
        this.beginPrice = beginPrice;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCombCode(String combCode) {
        this.combCode = combCode;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndDay(Integer endDay) {
        this.endDay = endDay;
    }

    public void setEndPrice(Double endPrice) {
        this.endPrice = endPrice;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeRecommendCode(String homeRecommendCode) {
        this.homeRecommendCode = homeRecommendCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public void setProductClass(Integer productClass) {
        this.productClass = productClass;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setThemeClass(String themeClass) {
        this.themeClass = themeClass;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
