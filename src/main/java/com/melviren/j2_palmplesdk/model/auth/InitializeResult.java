/*
 * Extends BaseResult with what an initialize reply returns: a NoticeMessage, an UpdateMessage, the
 * caller's MyInfo, a session ticket and an in-app billing key. Every accessor only stores or
 * returns its field, so each of these reads as null until it is set.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class InitializeResult extends BaseResult {

    /**
     * The field shares its type's simple name, and the type is written fully qualified here and in
     * its accessors.
     */
    private com.melviren.j2_palmplesdk.model.auth.NoticeMessage NoticeMessage;
    private UpdateMessage UpdateMessage;
    private MyInfo MyInfo;
    private String SessionTicket;
    /**
     * Kept as an opaque String, and nothing in this class reads or checks its contents.
     */
    private String InAppBillingKey;

    public com.melviren.j2_palmplesdk.model.auth.NoticeMessage getNoticeMessage() {
        return NoticeMessage;
    }

    public void setNoticeMessage(com.melviren.j2_palmplesdk.model.auth.NoticeMessage noticeMessage) {
        NoticeMessage = noticeMessage;
    }

    public UpdateMessage getUpdateMessage() {
        return UpdateMessage;
    }

    public void setUpdateMessage(UpdateMessage updateMessage) {
        UpdateMessage = updateMessage;
    }

    public MyInfo getMyInfo() {
        return MyInfo;
    }

    public void setMyInfo(MyInfo myInfo) {
        MyInfo = myInfo;
    }

    public String getSessionTicket() {
        return SessionTicket;
    }

    public void setSessionTicket(String sessionTicket) {
        SessionTicket = sessionTicket;
    }

    public String getInAppBillingKey() {
        return InAppBillingKey;
    }

    public void setInAppBillingKey(String inAppBillingKey) {
        InAppBillingKey = inAppBillingKey;
    }


}
