/*
 * Holds a logout request's market game ID, member number and session ticket. The member number
 * starts at -1 until setMemberNo is called, and each accessor only stores or returns its field.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class LogoutEntity extends BaseEntity {
    private String MarketGameID;
    private long MemberNo = -1;
    private String SessionTicket;

    public String getMarketGameID() {
        return MarketGameID;
    }

    public void setMarketGameID(String marketGameID) {
        MarketGameID = marketGameID;
    }

    public long getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(long memberNo) {
        MemberNo = memberNo;
    }

    public String getSessionTicket() {
        return SessionTicket;
    }

    public void setSessionTicket(String sessionTicket) {
        SessionTicket = sessionTicket;
    }
}
