/*
 * Carries the fields of a login request: market game ID, member ID and password, login type,
 * member number, auto-login ticket, device ID, push ID, referrer, GetSMS_YN, device info and
 * session ticket. It holds both credential fields and ticket fields, and nothing here checks which
 * of them are filled. Every method is a plain getter or setter.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class LoginEntity extends BaseEntity {
    private String MarketGameID;
    private String MemberID;
    private String Password;
    /**
     * Defaults to 0 if never set, unlike LoginFileInfo's login type, which starts at -1.
     */
    private int LoginType;
    /**
     * Starts at -1, so an unset member number reads differently from a real 0.
     */
    private long MemberNo = -1;
    private String AutoLoginTicket;
    private String DeviceID;
    private String PushID;
    private String Referrer;
    private String GetSMS_YN;
    /**
     * Declared with the simple type name, while setDeviceInfo spells it fully qualified; both
     * refer to the same DeviceInfo class in this package.
     */
    private DeviceInfo DeviceInfo;
    private String SessionTicket;

    public String getMarketGameID() {
        return MarketGameID;
    }

    public void setMarketGameID(String marketGameID) {
        MarketGameID = marketGameID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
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

    public void setDeviceInfo(com.melviren.j2_palmplesdk.model.auth.DeviceInfo deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getSessionTicket() {
        return SessionTicket;
    }

    public void setSessionTicket(String sessionTicket) {
        SessionTicket = sessionTicket;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getPushID() {
        return PushID;
    }

    public void setPushID(String pushID) {
        PushID = pushID;
    }

    public String getReferrer() {
        return Referrer;
    }

    public void setReferrer(String referrer) {
        Referrer = referrer;
    }

    public String getGetSMS_YN() {
        return GetSMS_YN;
    }

    public void setGetSMS_YN(String getSMS_YN) {
        GetSMS_YN = getSMS_YN;
    }
}
