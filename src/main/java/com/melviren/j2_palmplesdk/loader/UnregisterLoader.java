/*
 * Calls MelvirenSdkInternal.unregister with only the context on a background thread and delivers
 * the UnregisterResult to the listener, or onLoadFail with the exception text when a protocol or
 * I/O exception is thrown.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.auth.UnregisterResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class UnregisterLoader extends LoadTask<UnregisterResult> {

	/**
	 * Shadows the inherited mContext; LoadTask's free clears only its own copy.
	 */
	private Context mContext = null;
	
	public UnregisterLoader(Context context, OnLoadListener<UnregisterResult> listener, boolean showProgressBar) {
		super(context, listener, showProgressBar);
		
		this.mContext = context;
		
	}

	@Override
	public UnregisterResult onTask() {
		UnregisterResult result = null;
		try {
			result = MelvirenSdkInternal.unregister(mContext);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_LOGIN, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_REGISTER, e.toString());
		}
		return result;
	}

}
