package com.ixdetra.zlt.bean;

import com.ab.util.DateUtils;

import java.util.Date;

/**
 * One scanned code of the local history; time is kept as "yyyy-MM-dd HH:mm:ss" text.
 */
public class QRCodeScanHistoryBean {

    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(Date time) {
        this.time = DateUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }
}
