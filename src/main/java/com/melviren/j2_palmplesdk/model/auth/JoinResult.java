/*
 * Extends BaseResult with the MyInfo and session ticket a join reply returns. The fields match
 * LoginResult's in name and type, and each accessor only stores or returns its field.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class JoinResult extends BaseResult {

    private com.melviren.j2_palmplesdk.model.auth.MyInfo MyInfo;
    private String SessionTicket;

    public com.melviren.j2_palmplesdk.model.auth.MyInfo getMyInfo() {
        return MyInfo;
    }

    public void setMyInfo(com.melviren.j2_palmplesdk.model.auth.MyInfo myInfo) {
        MyInfo = myInfo;
    }

    public String getSessionTicket() {
        return SessionTicket;
    }

    public void setSessionTicket(String sessionTicket) {
        SessionTicket = sessionTicket;
    }
}
