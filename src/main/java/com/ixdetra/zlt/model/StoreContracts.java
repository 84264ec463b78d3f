/*
 * Groups a list of contracts under an int type and its text description, with the nested
 * ContractsBean holding each contract's code and amount.
 */
package com.ixdetra.zlt.model;

import java.util.List;

public class StoreContracts {

    private int Type;
    private String TypeDesc;
    private List<ContractsBean> Contracts;

    public List<ContractsBean> getContracts() {
        return Contracts;
    }

    public int getType() {
        return Type;
    }

    public String getTypeDesc() {
        return TypeDesc;
    }

    /**
     * Stores the list reference as given, not a copy, so later changes by the caller show through
     * getContracts; until set, getContracts returns null.
     */
    public void setContracts(List<ContractsBean> contracts) {
        Contracts = contracts;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setTypeDesc(String typeDesc) {
        TypeDesc = typeDesc;
    }

    public static class ContractsBean {

        private double Amount;
        private String Code;

        public double getAmount() {
            return Amount;
        }

        public String getCode() {
            return Code;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public void setCode(String code) {
            Code = code;
        }
    }
}
