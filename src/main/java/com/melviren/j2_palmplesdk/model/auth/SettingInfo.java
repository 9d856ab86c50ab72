package com.melviren.j2_palmplesdk.model.auth;

import java.util.HashMap;

/**
 * Groups game info, Melviren settings and free key-value config. All three are null until set.
 */
public class SettingInfo {
	public GameInfo getGAME_INFO() {
		return GAME_INFO;
	}

	public void setGAME_INFO(GameInfo gAME_INFO) {
		GAME_INFO = gAME_INFO;
	}

	private GameInfo GAME_INFO;

	public MelvirenInfo getMELVIREN_INFO() {
		return MELVIREN_INFO;
	}

	public void setMELVIREN_INFO(MelvirenInfo melviRen_INFO) {
		MELVIREN_INFO = melviRen_INFO;
	}

	private MelvirenInfo MELVIREN_INFO;
	private HashMap<String, String> CONFIG_INFO;

	public HashMap<String, String> getCONFIG_INFO() {
		// Returns the stored map itself, so callers who change it change these settings.
		return CONFIG_INFO;
	}

	public void setCONFIG_INFO(HashMap<String, String> cONFIG_INFO) {
		CONFIG_INFO = cONFIG_INFO;
	}
}
