/*
 * Holds one shop's details as plain fields with a getter and setter for each, and implements
 * Serializable so an instance can go through Java object serialization. No method checks or
 * converts a value: each setter stores what it is given and each getter hands it back. String
 * fields stay null and int fields stay 0 until set.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

/**
 * @desc 店铺信息
 */
public class ShopInfo implements Serializable {

    /**
     * Field names keep their capitalised, underscored spelling, and each accessor name is built
     * from it, so renaming a field means renaming its pair of accessors too; any code that maps
     * data onto these fields by name also depends on this exact spelling.
     */
    private String Detailed_Code;
    private String Detailed_Name;
    private String Detailed_NiceName;
    private String Detailed_RealName;
    private String Detailed_Desc;
    private String Detailed_Have;
    private String Detailed_Themes;
    private String Detailed_LinkTel;
    private String Detailed_LinkQQ;
    private String Detailed_WeiXin;
    private String Detailed_ShareInfo;
    /**
     * The three IsShow values are ints, not booleans, so they can carry any int; an unset one
     * reads as 0.
     */
    private int Detailed_IsShowIndex;
    private int Detailed_IsShowTheme;
    private int Detailed_IsShowProduct;
    private String Detailed_HeadImg;
    /**
     * City code and city name are two separate strings; setting one never updates the other, so
     * callers keep them matching.
     */
    private String DCity_Code;
    private String DCity_Name;
    /**
     * The creation date is kept as text with no parsing, so its format is whatever the setter was
     * given.
     */
    private String Detailed_CreateDate;
    /**
     * Status is a bare int with no named values in this class; it is 0 until set.
     */
    private int Detailed_Status;
    /**
     * ViewUrl and ManageUrl are plain strings; nothing here checks that they are well-formed.
     */
    private String ViewUrl;
    private String ManageUrl;
    private int Detailed_UseSoure;

    public String getDetailed_Code() {
        return Detailed_Code;
    }

    /**
     * Each setter writes through this because its parameter has the same name as the field;
     * without the prefix the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public void setDetailed_Code(String Detailed_Code) {
        this.Detailed_Code = Detailed_Code;
    }

    public String getDetailed_Name() {
        return Detailed_Name;
    }

    public void setDetailed_Name(String Detailed_Name) {
        this.Detailed_Name = Detailed_Name;
    }

    public String getDetailed_NiceName() {
        return Detailed_NiceName;
    }

    public void setDetailed_NiceName(String Detailed_NiceName) {
        this.Detailed_NiceName = Detailed_NiceName;
    }

    public String getDetailed_RealName() {
        return Detailed_RealName;
    }

    public void setDetailed_RealName(String Detailed_RealName) {
        this.Detailed_RealName = Detailed_RealName;
    }

    public String getDetailed_Desc() {
        return Detailed_Desc;
    }

    public void setDetailed_Desc(String Detailed_Desc) {
        this.Detailed_Desc = Detailed_Desc;
    }

    public String getDetailed_Have() {
        return Detailed_Have;
    }

    public void setDetailed_Have(String Detailed_Have) {
        this.Detailed_Have = Detailed_Have;
    }

    public String getDetailed_Themes() {
        return Detailed_Themes;
    }

    public void setDetailed_Themes(String Detailed_Themes) {
        this.Detailed_Themes = Detailed_Themes;
    }

    public String getDetailed_LinkTel() {
        return Detailed_LinkTel;
    }

    public void setDetailed_LinkTel(String Detailed_LinkTel) {
        this.Detailed_LinkTel = Detailed_LinkTel;
    }

    public String getDetailed_LinkQQ() {
        return Detailed_LinkQQ;
    }

    public void setDetailed_LinkQQ(String Detailed_LinkQQ) {
        this.Detailed_LinkQQ = Detailed_LinkQQ;
    }

    public String getDetailed_WeiXin() {
        return Detailed_WeiXin;
    }

    public void setDetailed_WeiXin(String Detailed_WeiXin) {
        this.Detailed_WeiXin = Detailed_WeiXin;
    }

    public String getDetailed_ShareInfo() {
        return Detailed_ShareInfo;
    }

    public void setDetailed_ShareInfo(String Detailed_ShareInfo) {
        this.Detailed_ShareInfo = Detailed_ShareInfo;
    }

    public int getDetailed_IsShowIndex() {
        return Detailed_IsShowIndex;
    }

    public void setDetailed_IsShowIndex(int Detailed_IsShowIndex) {
        this.Detailed_IsShowIndex = Detailed_IsShowIndex;
    }

    public int getDetailed_IsShowTheme() {
        return Detailed_IsShowTheme;
    }

    public void setDetailed_IsShowTheme(int Detailed_IsShowTheme) {
        this.Detailed_IsShowTheme = Detailed_IsShowTheme;
    }

    public int getDetailed_IsShowProduct() {
        return Detailed_IsShowProduct;
    }

    public void setDetailed_IsShowProduct(int Detailed_IsShowProduct) {
        this.Detailed_IsShowProduct = Detailed_IsShowProduct;
    }

    public String getDetailed_HeadImg() {
        return Detailed_HeadImg;
    }

    public void setDetailed_HeadImg(String Detailed_HeadImg) {
        this.Detailed_HeadImg = Detailed_HeadImg;
    }

    public String getDCity_Code() {
        return DCity_Code;
    }

    public void setDCity_Code(String DCity_Code) {
        this.DCity_Code = DCity_Code;
    }

    public String getDCity_Name() {
        return DCity_Name;
    }

    public void setDCity_Name(String DCity_Name) {
        this.DCity_Name = DCity_Name;
    }

    public String getDetailed_CreateDate() {
        return Detailed_CreateDate;
    }

    public void setDetailed_CreateDate(String Detailed_CreateDate) {
        this.Detailed_CreateDate = Detailed_CreateDate;
    }

    public int getDetailed_Status() {
        return Detailed_Status;
    }

    public void setDetailed_Status(int Detailed_Status) {
        this.Detailed_Status = Detailed_Status;
    }

    public String getViewUrl() {
        return ViewUrl;
    }

    public void setViewUrl(String ViewUrl) {
        this.ViewUrl = ViewUrl;
    }

    public String getManageUrl() {
        return ManageUrl;
    }

    public void setManageUrl(String ManageUrl) {
        this.ManageUrl = ManageUrl;
    }

    /**
     * Returns the int exactly as stored, or 0 if the setter was never called.
     */
    public int getDetailed_UseSoure() {
        return Detailed_UseSoure;
    }

    public void setDetailed_UseSoure(int Detailed_UseSoure) {
        this.Detailed_UseSoure = Detailed_UseSoure;
    }
}
