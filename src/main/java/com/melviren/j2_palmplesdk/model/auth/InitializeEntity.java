/*
 * Collects what an initialize request sends: game identifiers and version, the member number, an
 * auto-login ticket, device details and a push ID. It can be filled field by field through the
 * setters, or mostly at once through the six-argument constructor. That constructor never sets the
 * push ID, so callers who need it call setPushID afterwards.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class InitializeEntity extends BaseEntity {
    private String MarketGameID;
    private String GameID;
    private String GameVersion;
    /**
     * Stays -1 when the no-argument constructor is used and setMemberNo is never called.
     */
    private long MemberNo = -1;
    private String AutoLoginTicket;
    private DeviceInfo DeviceInfo;
    private String PushID;

    public InitializeEntity() {

    }

    /**
     * Copies each argument straight into its field with no null checks, and PushID keeps its null
     * default.
     */
    public InitializeEntity(final String MarketGameID, final String GameID, final String GameVersion, final long MemberNo, final String AutoLoginTicket, final DeviceInfo DeviceInfo) {
        this.MarketGameID = MarketGameID;
        this.GameID = GameID;
        this.GameVersion = GameVersion;
        this.MemberNo = MemberNo;
        this.AutoLoginTicket = AutoLoginTicket;
        this.DeviceInfo = DeviceInfo;

    }

    public String getMarketGameID() {
        return MarketGameID;
    }

    public void setMarketGameID(String marketGameID) {
        MarketGameID = marketGameID;
    }

    public String getGameID() {
        return GameID;
    }

    public void setGameID(String gameID) {
        GameID = gameID;
    }

    public String getGameVersion() {
        return GameVersion;
    }

    public void setGameVersion(String gameVersion) {
        GameVersion = gameVersion;
    }

    public long getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(long memberNo) {
        MemberNo = memberNo;
    }

    public String getAutoLoginTicket() {
        return AutoLoginTicket;
    }

    public void setAutoLoginTicket(String autoLoginTicket) {
        AutoLoginTicket = autoLoginTicket;
    }

    public DeviceInfo getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getPushID() {
        return PushID;
    }

    public void setPushID(String pushID) {
        PushID = pushID;
    }
}
