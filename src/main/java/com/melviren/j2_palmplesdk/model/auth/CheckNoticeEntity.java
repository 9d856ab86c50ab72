/*
 * Request fields for a notice check, built either empty and filled by setters or filled at once by
 * the six-argument constructor. The class does not extend BaseEntity and instead keeps its own
 * APIVersion field with the same accessors, so it cannot be passed where a BaseEntity is expected.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class CheckNoticeEntity 
{
	private String MarketGameID;
	private String GameVersion;
	private long MemberNo;
	/**
	 * The field shares its type's name, so inside this class a bare DeviceInfo in an expression
	 * means the field; the type resolves only where a type is expected.
	 */
	private DeviceInfo DeviceInfo;
	private String SessionTicket;	
	private String APIVersion;
	
	public CheckNoticeEntity()
	{
		// Starting at -1 rather than 0 lets a reader tell that no member number was set.
		MemberNo = -1;
	}
	
	/**
	 * Copies all six values in one step; the arguments are not checked, so null strings or a
	 * negative member number are stored as given.
	 */
	public CheckNoticeEntity(final String marketGameID, final String gameVersion, final long memberNo, final DeviceInfo deviceInfo, final String sessionTicket, final String apiVersion)
	{
		MarketGameID = marketGameID;
		GameVersion = gameVersion;
		MemberNo = memberNo;
		DeviceInfo = deviceInfo;
		SessionTicket = sessionTicket;
		APIVersion = apiVersion;
	}
	
	public String getMarketGameID() {
		return MarketGameID;
	}
	public void setMarketGameID(String marketGameID) {
		MarketGameID = marketGameID;
	}
	public String getGameVersion() {
		return GameVersion;
	}
	public void setGameVersion(String gameVersion) {
		GameVersion = gameVersion;
	}
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public DeviceInfo getDeviceInfo() {
		return DeviceInfo;
	}
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		DeviceInfo = deviceInfo;
	}
	public String getSessionTicket() {
		return SessionTicket;
	}
	public void setSessionTicket(String sessionTicket) {
		SessionTicket = sessionTicket;
	}

	public String getAPIVersion() {
		return APIVersion;
	}

	public void setAPIVersion(String aPIVersion) {
		APIVersion = aPIVersion;
	}	
}
