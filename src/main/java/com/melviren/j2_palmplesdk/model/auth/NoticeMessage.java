/*
 * Holds a notice's integer code, title, message text and URL, each stored and returned unchanged.
 * InitializeResult carries one of these in its reply.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class NoticeMessage {

    private int NoticeCode;
    private String NoticeTitle;
    /**
     * This field has the same name as the class, and inside this class the bare name refers to the
     * String field, not the type.
     */
    private String NoticeMessage;
    private String NoticeUrl;

    public int getNoticeCode() {
        return NoticeCode;
    }

    public void setNoticeCode(int noticeCode) {
        NoticeCode = noticeCode;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getNoticeMessage() {
        return NoticeMessage;
    }

    public void setNoticeMessage(String noticeMessage) {
        NoticeMessage = noticeMessage;
    }

    public String getNoticeUrl() {
        return NoticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        NoticeUrl = noticeUrl;
    }
}
