/*
 * Holds client settings as raw strings exactly as set, and turns some of them into booleans only
 * when read. The flag getters do not all parse the same way: four use Boolean.parseBoolean, which
 * ignores case, while the logging flag compares against lowercase "true" only. Link, key, id and
 * period values come back unchanged. No setter checks or trims its input, so any string, including
 * null, is stored.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class MelvirenInfo {
	/**
	 * Boolean.parseBoolean ignores case and returns false for null or for any text other than
	 * "true", so "True" gives true, while "yes" and "1" give false.
	 */
	public boolean getMELVIREN_NICKNAME_IS_HANGUL() {
		return Boolean.parseBoolean(MELVIREN_NICKNAME_IS_HANGUL);
	}
	/**
	 * Stores the text unchecked; the boolean meaning is worked out again on every call to the
	 * getter.
	 */
	public void setMELVIREN_NICKNAME_IS_HANGUL(String melviRen_NICKNAME_IS_HANGUL) {
		MELVIREN_NICKNAME_IS_HANGUL = melviRen_NICKNAME_IS_HANGUL;
	}
	/**
	 * Kept as text rather than boolean, so the stored value may be null or any string until the
	 * getter turns it into a boolean.
	 */
	private String MELVIREN_NICKNAME_IS_HANGUL;
	public String getMELVIREN_LINK_NAVERCAFE() {
		return MELVIREN_LINK_NAVERCAFE;
	}
	public void setMELVIREN_LINK_NAVERCAFE(String melviRen_LINK_NAVERCAFE) {
		MELVIREN_LINK_NAVERCAFE = melviRen_LINK_NAVERCAFE;
	}
	public String getMELVIREN_LINK_FACEBOOK() {
		return MELVIREN_LINK_FACEBOOK;
	}
	public void setMELVIREN_LINK_FACEBOOK(String melviRen_LINK_FACEBOOK) {
		MELVIREN_LINK_FACEBOOK = melviRen_LINK_FACEBOOK;
	}
	public String getMELVIREN_LINK_YOUTUBE() {
		return MELVIREN_LINK_YOUTUBE;
	}
	public void setMELVIREN_LINK_YOUTUBE(String melviRen_LINK_YOUTUBE) {
		MELVIREN_LINK_YOUTUBE = melviRen_LINK_YOUTUBE;
	}
	public String getMELVIREN_LINK_MELVIREN() {
		return MELVIREN_LINK_MELVIREN;
	}
	public void setMELVIREN_LINK_MELVIREN(String melviRen_LINK_MELVIREN) {
		MELVIREN_LINK_MELVIREN = melviRen_LINK_MELVIREN;
	}
	public String getMELVIREN_LINK_TWITTER() {
		return MELVIREN_LINK_TWITTER;
	}
	public void setMELVIREN_LINK_TWITTER(String melviRen_LINK_TWITTER) {
		MELVIREN_LINK_TWITTER = melviRen_LINK_TWITTER;
	}
	private String MELVIREN_LINK_NAVERCAFE;
	private String MELVIREN_LINK_FACEBOOK;
	private String MELVIREN_LINK_YOUTUBE;
	private String MELVIREN_LINK_MELVIREN;
	private String MELVIREN_LINK_TWITTER;
	private String MELVIREN_IS_LOGGING;
	/**
	 * MELVIREN 로그를 기록할 것인지 설정
	 * @return true: 로그찍기, false: 로그 찍지 않음
	 */
	public boolean getMELVIREN_IS_LOGGING() {
		// The match is exact and case-sensitive: "true" gives true, but "TRUE" or "True" gives
		// false, unlike the parseBoolean-based getters here. A null field gives false because
		// equals is called on the literal.
		return "true".equals(MELVIREN_IS_LOGGING)?true:false;
	}
	public void setMELVIREN_IS_LOGGING(String melviRen_IS_LOGGING) {
		MELVIREN_IS_LOGGING = melviRen_IS_LOGGING;
	}
	private String FACEBOOK_APP_ID;
	private String TWITTER_CONSUMER_KEY;
	private String TWITTER_CONSUMER_SECRET;
	/**
	 * Facebook에서 정의한 Application Id
	 * @return
	 */
	public String getFACEBOOK_APP_ID() {
		return FACEBOOK_APP_ID;
	}
	public void setFACEBOOK_APP_ID(String fACEBOOK_APP_ID) {
		FACEBOOK_APP_ID = fACEBOOK_APP_ID;
	}
	/**
	 * Twitter에서 정의한 Application Consumer Key
	 * @return
	 */
	public String getTWITTER_CONSUMER_KEY() {
		return TWITTER_CONSUMER_KEY;
	}
	public void setTWITTER_CONSUMER_KEY(String tWITTER_CONSUMER_KEY) {
		TWITTER_CONSUMER_KEY = tWITTER_CONSUMER_KEY;
	}
	/**
	 * Twitter에서 정의한 Application Consumer Secret
	 * @return
	 */
	public String getTWITTER_CONSUMER_SECRET() {
		return TWITTER_CONSUMER_SECRET;
	}
	public void setTWITTER_CONSUMER_SECRET(String tWITTER_CONSUMER_SECRET) {
		TWITTER_CONSUMER_SECRET = tWITTER_CONSUMER_SECRET;
	}
	private String FACEBOOK_AD;
	public String getFACEBOOK_AD() {
		return FACEBOOK_AD;
	}
	public void setFACEBOOK_AD(String fACEBOOK_AD) {
		FACEBOOK_AD = fACEBOOK_AD;
	}
	private String FACEBOOK_PUBLIC_FEED_ID;
	public String getFACEBOOK_PUBLIC_FEED_ID() {
		return FACEBOOK_PUBLIC_FEED_ID;
	}
	public void setFACEBOOK_PUBLIC_FEED_ID(String fACEBOOK_PUBLIC_FEED_ID) {
		FACEBOOK_PUBLIC_FEED_ID = fACEBOOK_PUBLIC_FEED_ID;
	}
	/**
	 * Stays null until set, and a null value reads as false.
	 */
	private String MELVIREN_AUTOCREATE_NICKNAME;
	public boolean getMELVIREN_AUTOCREATE_NICKNAME() {
		// With this null check, null yields false, and any other value goes through the same
		// case-insensitive parse, so "TRUE" gives true.
		if(MELVIREN_AUTOCREATE_NICKNAME != null)
			return Boolean.parseBoolean(MELVIREN_AUTOCREATE_NICKNAME);
		return false;
	}
	public void setMELVIREN_AUTOCREATE_NICKNAME(String melviRen_AUTOCREATE_NICKNAME) {
		MELVIREN_AUTOCREATE_NICKNAME = melviRen_AUTOCREATE_NICKNAME;
	}
	private String MELVIREN_FRIEND_REFRESH_PERIOD;
	/**
	 * The value is handed back as stored with no number parsing or unit, so the caller must
	 * convert it and handle null or non-numeric text.
	 */
	public String getMELVIREN_FRIEND_REFRESH_PERIOD() {
		return MELVIREN_FRIEND_REFRESH_PERIOD;
	}
	public void setMELVIREN_FRIEND_REFRESH_PERIOD(String melviRen_FRIEND_REFRESH_PERIOD) {
		MELVIREN_FRIEND_REFRESH_PERIOD = melviRen_FRIEND_REFRESH_PERIOD;
	}
	private String MELVIREN_SUPPORT_RECEIVE_SMS;
	public boolean getMELVIREN_SUPPORT_RECEIVE_SMS() {
		// Null maps to false here, and anything else uses parseBoolean, so "true" in any case
		// gives true and every other string gives false.
		return MELVIREN_SUPPORT_RECEIVE_SMS==null?false:Boolean.parseBoolean(MELVIREN_SUPPORT_RECEIVE_SMS);
	}
	public void setMELVIREN_SUPPORT_RECEIVE_SMS(String melviRen_SUPPORT_RECEIVE_SMS) {
		MELVIREN_SUPPORT_RECEIVE_SMS = melviRen_SUPPORT_RECEIVE_SMS;
	}
	private String MELVIREN_LINK_HELP;
	public String getMELVIREN_LINK_HELP() {
		return MELVIREN_LINK_HELP;
	}
	public void setMELVIREN_LINK_HELP(String melviRen_LINK_HELP) {
		MELVIREN_LINK_HELP = melviRen_LINK_HELP;
	}
}
