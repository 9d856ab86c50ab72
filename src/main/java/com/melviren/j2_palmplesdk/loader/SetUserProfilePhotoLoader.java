/*
 * Background load task typed for a UserProfilePhotoResult that keeps a context, a photo path and
 * an isFile flag, next to the listener and progress-bar settings passed to LoadTask.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.model.auth.UserProfilePhotoResult;

public class SetUserProfilePhotoLoader extends
		LoadTask<UserProfilePhotoResult> {

	private Context mContext = null;
	private String photoPath = null;
	private boolean isFile = true;

	public SetUserProfilePhotoLoader(Context context, String photoPath,
			boolean isFile, OnLoadListener<UserProfilePhotoResult> listener,
			boolean showProgressBar) {

		super(context, listener, showProgressBar);
		this.mContext = context;
		this.photoPath = photoPath;
		this.isFile = isFile;

		
	}

	@Override
	public UserProfilePhotoResult onTask() {
		return null;
	}

}
