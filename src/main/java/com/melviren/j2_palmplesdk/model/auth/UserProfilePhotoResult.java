/*
 * Result model that adds a single image URL string to BaseResult.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class UserProfilePhotoResult extends BaseResult {
	private String imgUrl;

	/**
	 * Accessor names use a lowercase i (getimgUrl and setimgUrl), which callers must match
	 * exactly.
	 */
	public String getimgUrl() {
		return imgUrl;
	}

	public void setimgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
