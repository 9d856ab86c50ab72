/*
 * Groups a login type with two MyInfo records, one for a regular login and one for a guest, each
 * reached through its own getter and setter.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class LoginFileInfo {

    /**
     * Starts at -1 until setLoginType is called.
     */
    private int LoginType = -1;
    /**
     * Both records start as empty MyInfo objects with member number -1, so the getters return
     * non-null unless a setter is passed null.
     */
    private com.melviren.j2_palmplesdk.model.auth.MyInfo LoginInfo = new com.melviren.j2_palmplesdk.model.auth.MyInfo();
    private com.melviren.j2_palmplesdk.model.auth.MyInfo GuestInfo = new com.melviren.j2_palmplesdk.model.auth.MyInfo();

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public com.melviren.j2_palmplesdk.model.auth.MyInfo getLoginInfo() {
        return LoginInfo;
    }

    public void setLoginInfo(com.melviren.j2_palmplesdk.model.auth.MyInfo loginInfo) {
        LoginInfo = loginInfo;
    }

    public com.melviren.j2_palmplesdk.model.auth.MyInfo getGuestInfo() {
        return GuestInfo;
    }

    public void setGuestInfo(com.melviren.j2_palmplesdk.model.auth.MyInfo guestInfo) {
        GuestInfo = guestInfo;
    }
}
