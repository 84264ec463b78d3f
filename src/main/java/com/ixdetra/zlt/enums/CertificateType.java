/*
 * Identity-document types keyed by integer codes 1–8. fromCode turns a stored code into a constant
 * and toString gives the Chinese document name. Other (code 7) serves as the catch-all in both
 * directions.
 */
package com.ixdetra.zlt.enums;

public enum CertificateType {
    IdCard(1), PassPort(2), Officer(3), MTP(4), ToTaiWan(5), HongKongAndMacao(6), Other(7), HomeVisit(8);
    private int code;

    CertificateType(int code) {
        this.code = code;
    }

    /**
     * Any code without a case below, such as 0 or 9, reaches the final return and yields Other, so
     * the method never returns null.
     */
    public static CertificateType fromCode(int code) {
        switch (code) {
            case 1:
                return IdCard;
            case 2:
                return PassPort;
            case 3:
                return Officer;
            case 4:
                return MTP;
            case 5:
                return ToTaiWan;
            case 6:
                return HongKongAndMacao;
            case 8:
                return HomeVisit;
        }
        return Other;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Other has no case of its own, so its label comes from this "其他" default.
        String description = "其他";
        switch (code){
            case 1:
                description = "身份证";
                break;
            case 2:
                description = "护照";
                break;
            case 3:
                description = "军官证";
                break;
            case 4:
                description = "台胞证";
                break;
            case 5:
                description = "赴台通行证";
                break;
            case 6:
                description = "港澳通行证";
                break;
            case 8:
                description = "回乡证";
                break;
        }
        return description;
    }
}
