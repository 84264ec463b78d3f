/*
 * Carries the departure date, price set and remaining stock picked for a product, to be used when
 * the order is submitted. It is a plain bean. Serializable lets it be put whole into an Intent
 * extra or a Bundle.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

/**
 * 选择产品后提交订单的日期对象
 */
public class ChooseDate implements Serializable{
    private int caseId;
    private String dtTravelDate;

    /**
     * An int whose meaning is not defined in this class; callers decide what its values stand for.
     */
    private int type;
    private double adultSalesPrice;// 成人价
    private double childSalesPrice;// 儿童价
    /**
     * Each of adults and children has two prices: a sales price and a settlement price. Order
     * totals have to pick the right pair.
     */
    private double adultSettPrice; // 成人结算价
    private double childSettPrice; // 儿童结算价
    /**
     * Seats left on this departure. The class checks no bounds, so 0 or a negative value passes
     * through unchanged.
     */
    private int inventory;  //团期剩余数量
  private String productCode;
  private String groupCaseName;
    private int groupTime;

    /**
     * A separate room price, kept apart from the per-person prices. Nothing in this class adds it
     * into a total.
     */
    private double roomPrice;

    public double getAdultSalesPrice() {
        return adultSalesPrice;
    }

    public void setAdultSalesPrice(double adultSalesPrice) {
        this.adultSalesPrice = adultSalesPrice;
    }

    public double getAdultSettPrice() {
        return adultSettPrice;
    }

    public void setAdultSettPrice(double adultSettPrice) {
        this.adultSettPrice = adultSettPrice;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public double getChildSalesPrice() {
        return childSalesPrice;
    }

    public void setChildSalesPrice(double childSalesPrice) {
        this.childSalesPrice = childSalesPrice;
    }

    public double getChildSettPrice() {
        return childSettPrice;
    }

    public void setChildSettPrice(double childSettPrice) {
        this.childSettPrice = childSettPrice;
    }

    public String getDtTravelDate() {
        return dtTravelDate;
    }

    public void setDtTravelDate(String dtTravelDate) {
        this.dtTravelDate = dtTravelDate;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getProductCode() {
      return productCode;
    }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getGroupCaseName() {
      return groupCaseName;
    }

    public void setGroupCaseName(String groupCaseName) {
      this.groupCaseName = groupCaseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupTime() {
        return groupTime;
    }

    public void setGroupTime(int groupTime) {
        this.groupTime = groupTime;
    }

    public double getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(double roomPrice) {
        this.roomPrice = roomPrice;
    }
}
