/*
 * Carries the fields of a join request: market game ID, member ID, password, nickname, join type,
 * user and device info, session ticket, an auto-nickname flag, a referrer and GetSMS_YN. Unlike
 * the other request entities here, it has no member number field. Every method is a plain getter
 * or setter with no validation, and the boolean's getter is named isAutoNickName.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class JoinEntity extends BaseEntity {
    private String MarketGameID;
    private String MemberID;
    private String Password;
    private String NickName;
    /**
     * Defaults to 0 when setJoinType is never called, and the class attaches no meaning to
     * particular values.
     */
    private int JoinType;
    private UserInfo UserInfo;
    private com.melviren.j2_palmplesdk.model.auth.DeviceInfo DeviceInfo;
    private String SessionTicket;
    /**
     * Defaults to false until setAutoNickName(true) is called.
     */
    private boolean AutoNickName;
    private String Referrer;
    /**
     * Kept as a String, not a boolean, so whatever text the caller sets is stored exactly as
     * given.
     */
    private String GetSMS_YN;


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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getJoinType() {
        return JoinType;
    }

    public void setJoinType(int joinType) {
        JoinType = joinType;
    }

    public com.melviren.j2_palmplesdk.model.auth.UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(com.melviren.j2_palmplesdk.model.auth.UserInfo userInfo) {
        UserInfo = userInfo;
    }

    public com.melviren.j2_palmplesdk.model.auth.DeviceInfo getDeviceInfo() {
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

    public boolean isAutoNickName() {
        return AutoNickName;
    }

    public void setAutoNickName(boolean autoNickName) {
        AutoNickName = autoNickName;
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
