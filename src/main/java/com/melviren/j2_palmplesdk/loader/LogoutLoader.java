/*
 * Logs the current member out on a background thread and hands the LogoutResult to the listener,
 * or reports onLoadFail when the call throws a protocol or I/O exception.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.auth.LogoutResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class LogoutLoader extends LoadTask<LogoutResult> {

	private Context mContext = null;

	public LogoutLoader(Context context, OnLoadListener<LogoutResult> listener,
			boolean showProgressBar) {
		super(context, listener, showProgressBar);
		
		this.mContext = context;

	}

	@Override
	public LogoutResult onTask() {
		// Returned as null after a caught exception; the recorded message makes onPostExecute take
		// the failure path.
		LogoutResult result = null;
		try {
			result = MelvirenSdkInternal.logout(mContext);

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
