/*
 * Holds an express shipping option: code, display name and price. It is Serializable without a
 * declared serialVersionUID.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class ExpressBean implements Serializable{

    private String expressCode;
    private String expressName;
    private double expressPrice;

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public double getExpressPrice() {
        return expressPrice;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressPrice(double expressPrice) {
        this.expressPrice = expressPrice;
    }

    /**
     * Returns only the name, so string conversion shows just expressName. If the name was never
     * set, this returns null, and string concatenation then prints "null".
     */
    @Override
    public String toString() {
        return expressName;
    }
}
