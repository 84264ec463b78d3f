/*
 * Gender with MAN coded 1 and FEMALE coded 0, where fromCode and toString convert between codes,
 * constants and Chinese labels.
 */
package com.ixdetra.zlt.enums;

public enum Gender {
    MAN(1), FEMALE(0);
    private int code;

    Gender(int code) {
        this.code = code;
    }

    /**
     * Codes other than 0 and 1 fall back to MAN, matching the "男" default in toString.
     */
    public static Gender fromCode(int code) {
        switch (code) {
            case 0:
                return FEMALE;
            case 1:
                return MAN;
        }
        return MAN;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        String description = "男";
        switch (code) {
            case 0:
                description = "女";
                break;
            case 1:
                description = "男";
                break;
        }
        return description;
    }
}
