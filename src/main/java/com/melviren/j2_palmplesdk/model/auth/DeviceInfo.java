/*
 * Carries the device description as nine string fields, each filled through its setter before the
 * object is sent. Every field except PhoneNumber also has a getter, so PhoneNumber can be set but
 * cannot be read back through this class.
 */
package com.melviren.j2_palmplesdk.model.auth;

/**
 * Device description sent with the requests. PhoneNumber is set only for requests that ask for it.
 */
public class DeviceInfo {

	private String DeviceName;
	private String OSName;
	private String Language;
	private String OSVersion;
	private String Country;
	private String DeviceID;
	/**
	 * Rooting is kept as text rather than a boolean, so whatever string the caller sets is passed
	 * along unchanged.
	 */
	private String Rooting;
	/**
	 * AdvertisingID stays null unless it is set, for example from AdvertisingIDInfo.getId().
	 */
	private String AdvertisingID;
	private String PhoneNumber;

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getOSName() {
		return OSName;
	}

	public void setOSName(String oSName) {
		OSName = oSName;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String oSVersion) {
		OSVersion = oSVersion;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public String getRooting() {
		return Rooting;
	}

	public void setRooting(String rooting) {
		Rooting = rooting;
	}

	public String getAdvertisingID() {
		return AdvertisingID;
	}

	public void setAdvertisingID(String advertisingID) {
		AdvertisingID = advertisingID;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
}
