/*
 * Holds the values a heartbeat request carries: a market game ID, a country, a member number and a
 * session ticket. Each is read and written through a plain getter and setter pair with no checks.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class HeartbeatEntity extends BaseEntity {
    private String MarketGameID;
    private String Country;
    /**
     * Starts at -1, so a heartbeat built without calling setMemberNo reports -1 rather than 0.
     */
    private long MemberNo = -1;
    private String SessionTicket;

    public String getMarketGameID() {
        return MarketGameID;
    }

    public void setMarketGameID(String marketGameID) {
        MarketGameID = marketGameID;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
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
