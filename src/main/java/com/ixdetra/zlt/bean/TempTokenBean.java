/*
 * Holds a token code and its expiry time as plain strings. Nothing here parses expireTime or
 * checks whether the token has expired.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class TempTokenBean implements Serializable {
    private String expireTime;
    private String tokenCode;

    public String getExpireTime() {
        return expireTime;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }
}
