/*
 * Holds the API version string that every request entity extending it inherits.
 */
package com.melviren.j2_palmplesdk.model;

public class BaseEntity 
{
	private String APIVersion;

	public String getAPIVersion() {
		return APIVersion;
	}
	public void setAPIVersion(String aPIVersion) {
		APIVersion = aPIVersion;
	}
	
}
