/*
 * Holds the counts of system messages and activity notices.
 */
package com.ixdetra.zlt.bean;

/**
 * 消息统计数量
 */
public class MessageCountBean {

    /**
     * The -1 initial values are always overwritten because the only constructor assigns both
     * fields; -1 appears only if a caller passes it in.
     */
    private int systemMessageCount = -1;        // 系统消息数量
    private int activeNoticeCount = -1;     // 活动公告数量

    public MessageCountBean(int systemMessageCount, int activeNoticeCount) {
        this.systemMessageCount = systemMessageCount;
        this.activeNoticeCount = activeNoticeCount;
    }

    public int getActiveNoticeCount() {
        return activeNoticeCount;
    }

    public int getSystemMessageCount() {
        return systemMessageCount;
    }

    public void setActiveNoticeCount(int activeNoticeCount) {
        this.activeNoticeCount = activeNoticeCount;
    }

    public void setSystemMessageCount(int systemMessageCount) {
        this.systemMessageCount = systemMessageCount;
    }
}
