package com.ixdetra.zlt.bean;

import com.ab.util.DateUtils;

import java.util.Date;

/**
 * Token pair of a login or a refresh. expireDate comes as text ("yyyy-MM-dd HH:mm:ss").
 */
public class NTokenBean {

    private String token;
    private String refreshToken;
    private String expireDate;

    /**
     * Null when the text is missing or in no known date pattern.
     */
    public Date getExpireDate() {
        return DateUtils.parseDateAuto(expireDate);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }
}
