package com.ixdetra.zlt.model;

/**
 * Certificate type option; the choice dialog shows toString(), so it returns the title.
 */
public class IdCardType {

    private int value;
    private String title;

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return title;
    }
}
