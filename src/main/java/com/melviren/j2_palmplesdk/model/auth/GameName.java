/*
 * Holds a game name in two languages, KO and EN, which GameInfo chooses between by locale.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class GameName 
{
	private String KO;
	private String EN;
	
	public String getKO() {
		return KO;
	}
	public void setKO(String kO) {
		KO = kO;
	}
	public String getEN() {
		return EN;
	}
	public void setEN(String eN) {
		EN = eN;
	}
}
