package com.melviren.j2_palmplesdk;

import com.melviren.j2_palmplesdk.http.MelvirenHttpRequest;

import java.io.IOException;

/**
 * Game settings file. Constructing one does nothing; getSettingInfo fetches the file.
 */
public class Setting {

	/** Display name of the game, shown in notices and alerts. Set by the SDK facade. */
	public static String MELVIREN_GAME_NAME;

	/**
	 * Reads the settings file at Define.SERVER_URL_SETTING_INFO and returns its body, the settings
	 * JSON, or "404" when the server has no file there.
	 */
	public String getSettingInfo() throws IOException {
		return new MelvirenHttpRequest().sendGet(Define.SERVER_URL_SETTING_INFO);
	}
}
