/*
 * Describes one game entry by its name, last login date and icon URL, all kept as Strings. The
 * date is not parsed or checked here.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class MyGame {

    private String GameName;
    private String LastLoginDate;
    private String GameIconUrl;

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    public String getLastLoginDate() {
        return LastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        LastLoginDate = lastLoginDate;
    }

    public String getGameIconUrl() {
        return GameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        GameIconUrl = gameIconUrl;
    }
}
