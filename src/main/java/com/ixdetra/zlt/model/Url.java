/*
 * Wraps a single URL string, null until setUrl stores one.
 */
package com.ixdetra.zlt.model;

public class Url {

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
