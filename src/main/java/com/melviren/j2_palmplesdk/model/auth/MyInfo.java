/*
 * Holds a member's number, nickname, profile image URL and auto-login ticket. It is the record
 * carried by InitializeResult, JoinResult, LoginResult and LoginFileInfo.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class MyInfo {

    /**
     * Starts at -1 when the no-argument constructor is used.
     */
    private long MemberNo = -1;
    private String NickName;
    private String ProfileImgUrl;
    private String AutoLoginTicket;

    public MyInfo() {
    }

    /**
     * Leaves ProfileImgUrl null, so callers must set it separately with setProfileImgUrl.
     */
    public MyInfo(final long MemberNo, final String NickName, final String AutoLoginTicket) {
        this.MemberNo = MemberNo;
        this.NickName = NickName;
        this.AutoLoginTicket = AutoLoginTicket;
    }

    public long getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(long memberNo) {
        MemberNo = memberNo;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getProfileImgUrl() {
        return ProfileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        ProfileImgUrl = profileImgUrl;
    }

    public String getAutoLoginTicket() {
        return AutoLoginTicket;
    }

    public void setAutoLoginTicket(String autoLoginTicket) {
        AutoLoginTicket = autoLoginTicket;
    }
}
