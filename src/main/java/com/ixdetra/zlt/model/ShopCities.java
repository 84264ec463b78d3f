/*
 * Holds one city entry, with an int DCity_ID, a String code and a String name, each stored and
 * returned as set.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

/**
 * Like SesameItemModel, it is Serializable without a declared serialVersionUID, so changing the
 * fields changes the derived id, and previously serialized instances no longer load.
 */
public class ShopCities implements Serializable {
    /**
     * Because the first two letters are upper case, JavaBeans naming keeps the capitals, so
     * getDCity_ID maps to the property DCity_ID rather than dCity_ID.
     */
    private int DCity_ID;
    private String DCity_Code;
    private String DCity_Name;

    public String getDCity_Code() {
        return DCity_Code;
    }

    public int getDCity_ID() {
        return DCity_ID;
    }

    public String getDCity_Name() {
        return DCity_Name;
    }

    public void setDCity_Code(String DCity_Code) {
        this.DCity_Code = DCity_Code;
    }

    public void setDCity_ID(int DCity_ID) {
        this.DCity_ID = DCity_ID;
    }

    public void setDCity_Name(String DCity_Name) {
        this.DCity_Name = DCity_Name;
    }
}
