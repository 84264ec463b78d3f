/*
 * Distinguishes the trial edition (code 0) from the official one (code 1), reading stored codes
 * through fromCode and rendering Chinese labels through toString.
 */
package com.ixdetra.zlt.enums;

/**
 * 平台版本
 */

public enum AppEdition {
    TRY(0), OFFICIAL(1);

    private int code;

    AppEdition(int code) {
        this.code = code;
    }

    /**
     * Any code other than 0 or 1 falls back to TRY, so a bad value is read as the trial edition.
     */
    public static AppEdition fromCode(int code) {
        switch (code) {
            case 0:
                return TRY;
            case 1:
                return OFFICIAL;
        }
        return TRY;
    }

    @Override
    public String toString() {
        String edition = "试用";
        switch (code) {
            case 0:
                edition = "试用";
                break;
            case 1:
                edition = "正式";
                break;
        }
        return edition;
    }
}
