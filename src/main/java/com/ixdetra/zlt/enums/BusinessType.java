/*
 * Transaction types, each tied to a fixed string code returned by getCode; no lookup from a code
 * back to a constant is defined here.
 */
package com.ixdetra.zlt.enums;

/**
 * 交易类型
 *
 */

public enum BusinessType {
    VacationOrder("BC00000001"), ElectronicContract("BC00000002"), PaperContract("BC00000003"), InvoiceApplication("BC00000004"),
    MicroShopSigning("BC00000005"), BalanceRecharge("BC00000006"), GuestsReceivePayments("BC00000007"),
    CtripPay("BC00000010"), OrderBillPay("BC00000011");
    private String code;
    BusinessType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
