/*
 * Pairs a services company id with its name as two strings; both stay null until set, and neither
 * setter checks or updates the other.
 */
package com.ixdetra.zlt.model;

public class SiteExtend {
    private String ServicesCompanyId;
    private String ServicesCompanyName;

    public String getServicesCompanyId() {
        return ServicesCompanyId;
    }

    public String getServicesCompanyName() {
        return ServicesCompanyName;
    }

    public void setServicesCompanyId(String servicesCompanyId) {
        ServicesCompanyId = servicesCompanyId;
    }

    public void setServicesCompanyName(String servicesCompanyName) {
        ServicesCompanyName = servicesCompanyName;
    }


}
