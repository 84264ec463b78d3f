/*
 * Holds a named area with integer min and max bounds, all stored as set. Nothing checks that min
 * is at or below max, so min 700 with max 600 is accepted.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field therefore stops earlier serialized forms from being read back.
 */
public class SesameItemModel implements Serializable {
    private String area;
    private int max;
    private int min;

    public String getArea() {
        return area;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
