/*
 * Holds a member's nickname, profile image URL, email, status message and a list of AccountInfo
 * entries. Plain accessors store and return each one as given.
 */
package com.melviren.j2_palmplesdk.model.auth;

import java.util.List;

public class MyDetailInfo {

    private String NickName;
    private String ProfileImgUrl;
    private String Email;
    private String StatusMessage;
    /**
     * The list is stored by reference, so getAccountInfo returns the same list object
     * setAccountInfo received, and it is null until set.
     */
    private List<AccountInfo> AccountInfo;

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

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        StatusMessage = statusMessage;
    }

    public List<com.melviren.j2_palmplesdk.model.auth.AccountInfo> getAccountInfo() {
        return AccountInfo;
    }

    public void setAccountInfo(List<com.melviren.j2_palmplesdk.model.auth.AccountInfo> accountInfo) {
        AccountInfo = accountInfo;
    }
}
