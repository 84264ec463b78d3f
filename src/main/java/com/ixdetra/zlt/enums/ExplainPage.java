/*
 * Explanation pages, each carrying a string label returned by getLabel; no lookup from a label
 * back to a constant is defined.
 */
package com.ixdetra.zlt.enums;

public enum ExplainPage {
    FUNDS("AssetsDescription"),
    ORDEREXPLAIN("feeOrder"),
    PROFIT(""),
    RECEIPT(""),
    STOREOPEN("StoreProtocol"),
    VIRTUALACCOUNT("VIRTUALACCOUNT"),
    HELPCENTER("Help"),

    CTRIPORDEREXPLAIN("CtripOrderExplain");

    private String label;
    ExplainPage(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
