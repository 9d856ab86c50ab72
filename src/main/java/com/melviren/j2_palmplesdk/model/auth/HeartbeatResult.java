/*
 * Extends BaseResult with the two values a heartbeat reply adds, a session ticket and a
 * GameNoticeMessage. Both are stored and returned unchanged by their accessors.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class HeartbeatResult extends BaseResult {

    private String SessionTicket;
    /**
     * This field has the same name as its type, and the accessors spell the type out fully
     * qualified.
     */
    private GameNoticeMessage GameNoticeMessage;

    public String getSessionTicket() {
        return SessionTicket;
    }

    public void setSessionTicket(String sessionTicket) {
        SessionTicket = sessionTicket;
    }

    public com.melviren.j2_palmplesdk.model.auth.GameNoticeMessage getGameNoticeMessage() {
        return GameNoticeMessage;
    }

    public void setGameNoticeMessage(com.melviren.j2_palmplesdk.model.auth.GameNoticeMessage gameNoticeMessage) {
        GameNoticeMessage = gameNoticeMessage;
    }
}
