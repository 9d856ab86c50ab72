/*
 * Holds game configuration values (IDs, localized name, launching zone and orientation flag) that
 * are set through setters and read back. Two getters derive their results instead of returning the
 * raw field: the name getter chooses a language from the device locale, and the landscape getter
 * parses a string into a boolean.
 */
package com.melviren.j2_palmplesdk.model.auth;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class GameInfo 
{
	private String MELVIREN_GAME_ID;
	private String MELVIREN_MARKET_GAME_ID;
	private GameName MELVIREN_GAME_NAME;
	private String MELVIREN_LAUNCHING_ZONE;
	private String MELVIREN_SCREEN_IS_LANDSCAPE;
	
	public String getMELVIREN_GAME_ID()
	{
		return MELVIREN_GAME_ID;
	}
	public void setMELVIREN_GAME_ID(String melviRen_GAME_ID)
	{
		MELVIREN_GAME_ID = melviRen_GAME_ID;
	}
	public String getMELVIREN_MARKET_GAME_ID() {
		return MELVIREN_MARKET_GAME_ID;
	}
	public void setMELVIREN_MARKET_GAME_ID(String melviRen_MARKET_GAME_ID) {
		MELVIREN_MARKET_GAME_ID = melviRen_MARKET_GAME_ID;
	}
	
	/**
	 * Reads the country from the context's current configuration locale: "US" gives EN, "KR" gives
	 * KO, and any other country, including an empty one, falls back to EN. For example, ko_KR
	 * returns KO and fr_FR returns EN. If setPALMEPLE_GAME_NAME was never called, the field is
	 * null and this call throws a NullPointerException.
	 */
	public String getPALMEPLE_GAME_NAME(Context context) {
		
		Configuration sysConfig = context.getResources().getConfiguration();
		Locale currentLocale = sysConfig.locale;
		
		if (currentLocale.getCountry().equals("US"))
			return MELVIREN_GAME_NAME.getEN();
		else if (currentLocale.getCountry().equals("KR"))
			return MELVIREN_GAME_NAME.getKO(); 
		else
			return MELVIREN_GAME_NAME.getEN();
	}
	public void setPALMEPLE_GAME_NAME(GameName pALMEPLE_GAME_NAME) {
		MELVIREN_GAME_NAME = pALMEPLE_GAME_NAME;
	}
	public String getMELVIREN_LAUNCHING_ZONE()
	{
		return MELVIREN_LAUNCHING_ZONE;
	}
	public void setMELVIREN_LAUNCHING_ZONE(String melviRen_LAUNCHING_ZONE) {
		MELVIREN_LAUNCHING_ZONE = melviRen_LAUNCHING_ZONE;
	}
	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case, so a null field, "1"
	 * or "yes" all give false.
	 */
	public boolean getMELVIREN_SCREEN_IS_LANDSCAPE() {
		return Boolean.parseBoolean(MELVIREN_SCREEN_IS_LANDSCAPE);
	}
	public void setMELVIREN_SCREEN_IS_LANDSCAPE(String melviRen_SCREEN_IS_LANDSCAPE) {
		MELVIREN_SCREEN_IS_LANDSCAPE = melviRen_SCREEN_IS_LANDSCAPE;
	}
	
}
