/*
 * Holds one site entry with departure and sale city ids and names plus a display name, as a
 * Serializable value object with plain accessors.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class CtripSiteBean implements Serializable{

    /**
     * Each city id is an int and its name a separate string; setting one does not update the
     * other.
     */
    private int departureCityId;
    private String departureCityName;
    /**
     * displayName is stored as given and is not built from the city names.
     */
    private String displayName;
    private int saleCityId;
    private String saleCityName;

    public int getDepartureCityId() {
        return departureCityId;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getSaleCityId() {
        return saleCityId;
    }

    public String getSaleCityName() {
        return saleCityName;
    }

    public void setDepartureCityId(int departureCityId) {
        this.departureCityId = departureCityId;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSaleCityId(int saleCityId) {
        this.saleCityId = saleCityId;
    }

    public void setSaleCityName(String saleCityName) {
        this.saleCityName = saleCityName;
    }
}
