/*
 * Holds what the credit panel draws: the user's total, an assessment text, the bounds of the scale
 * and its list of sections, all filled through setters.
 */
package com.ixdetra.zlt.model;

import java.util.ArrayList;

/**
 * Data of the credit panel: the user's total, its assessment and the sections of the scale.
 */
public class SesameModel {

    /**
     * The total is a double while the scale bounds are ints, so a total can fall between two whole
     * points of the scale.
     */
    private double userTotal;
    private String assess;
    private int totalMin;
    private int totalMax;
    /**
     * The setter stores the list it is given, not a copy, so later changes to that list show
     * through this model.
     */
    private ArrayList<SesameItemModel> sesameItemModels;

    public String getAssess() {
        return assess;
    }

    public ArrayList<SesameItemModel> getSesameItemModels() {
        return sesameItemModels;
    }

    public int getTotalMin() {
        return totalMin;
    }

    public double getUserTotal() {
        return userTotal;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public void setSesameItemModels(ArrayList<SesameItemModel> sesameItemModels) {
        this.sesameItemModels = sesameItemModels;
    }

    public void setTotalMax(int totalMax) {
        this.totalMax = totalMax;
    }

    public void setTotalMin(int totalMin) {
        this.totalMin = totalMin;
    }

    public void setUserTotal(double userTotal) {
        this.userTotal = userTotal;
    }
}
