/*
 * Holds one notice record as plain fields, each with a getter and a setter, and no logic that
 * checks or relates them. Every value is stored and returned exactly as set. Dates therefore stay
 * as unparsed strings, and each numeric code sits beside a separate description string that
 * nothing keeps in step with it. It does not implement Serializable.
 */
package com.ixdetra.zlt.bean;

// 活动信息bean
public class ActiveMessageBean {

    /**
     * Defaults to false until setIsRead is called; the getter is named isIsRead, so tools that
     * derive property names from accessors see this as "isRead".
     */
    private boolean IsRead;             // 是否已读
    private String NoticeContent;       // 通告内容
    /**
     * Holds a numeric code only; NoticeContentTypeDesc is a separate field, so changing one leaves
     * the other as it was.
     */
    private int NoticeContentType;      // 通告内容类型
    private String NoticeContentTypeDesc;
    private String NoticeDesc;          // 通告描述
    /**
     * The begin and end dates are kept as strings; nothing here parses them or checks that the
     * begin comes before the end.
     */
    private String NoticeEffectiveBeginDate;
    private String NoticeEffectiveEndDate;
    private int NoticeEffectiveType;    // 生效类型
    private int NoticeId;
    private String NoticePicURL;        // 通告图片
    private String NoticeReleaseDate;   // 通告发布时间
    /**
     * Like the content type, this code and NoticeStatusDesc are set independently of each other.
     */
    private int NoticeStatus;           // 通告状态
    private String NoticeStatusDesc;    // 通告状态描述
    private String NoticeTitle;         // 通告标题

    public String getNoticeContent() {
        return NoticeContent;
    }

    public int getNoticeContentType() {
        return NoticeContentType;
    }

    public String getNoticeContentTypeDesc() {
        return NoticeContentTypeDesc;
    }

    public String getNoticeDesc() {
        return NoticeDesc;
    }

    public String getNoticeEffectiveBeginDate() {
        return NoticeEffectiveBeginDate;
    }

    public String getNoticeEffectiveEndDate() {
        return NoticeEffectiveEndDate;
    }

    public int getNoticeEffectiveType() {
        return NoticeEffectiveType;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public String getNoticePicURL() {
        return NoticePicURL;
    }

    public String getNoticeReleaseDate() {
        return NoticeReleaseDate;
    }

    public int getNoticeStatus() {
        return NoticeStatus;
    }

    public String getNoticeStatusDesc() {
        return NoticeStatusDesc;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public void setNoticeContentType(int noticeContentType) {
        NoticeContentType = noticeContentType;
    }

    public void setNoticeContentTypeDesc(String noticeContentTypeDesc) {
        NoticeContentTypeDesc = noticeContentTypeDesc;
    }

    public void setNoticeDesc(String noticeDesc) {
        NoticeDesc = noticeDesc;
    }

    public void setNoticeEffectiveBeginDate(String noticeEffectiveBeginDate) {
        NoticeEffectiveBeginDate = noticeEffectiveBeginDate;
    }

    public void setNoticeEffectiveEndDate(String noticeEffectiveEndDate) {
        NoticeEffectiveEndDate = noticeEffectiveEndDate;
    }

    public void setNoticeEffectiveType(int noticeEffectiveType) {
        NoticeEffectiveType = noticeEffectiveType;
    }

    public void setNoticeId(int noticeId) {
        NoticeId = noticeId;
    }

    public void setNoticePicURL(String noticePicURL) {
        NoticePicURL = noticePicURL;
    }

    public void setNoticeReleaseDate(String noticeReleaseDate) {
        NoticeReleaseDate = noticeReleaseDate;
    }

    public void setNoticeStatus(int noticeStatus) {
        NoticeStatus = noticeStatus;
    }

    public void setNoticeStatusDesc(String noticeStatusDesc) {
        NoticeStatusDesc = noticeStatusDesc;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }
}
