/*
 * Calls MelvirenSdkInternal.sendEmail with the given address on a background thread and passes the
 * BaseResult to the listener, or onLoadFail if the call throws a protocol or I/O exception.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class SendEmailLoader extends LoadTask<BaseResult> {
	private Context mContext = null;
	private String email = null;

	public SendEmailLoader(Context context, String email,
			OnLoadListener<BaseResult> listener, boolean showProgressBar) {
		super(context, listener, showProgressBar);

		this.mContext = context;
		this.email = email;

	}

	@Override
	public BaseResult onTask() {
		// Left null when a catch runs; the message given to loadFail is what marks the failure,
		// not the null.
		BaseResult result = null;
		try {
			result = MelvirenSdkInternal.sendEmail(mContext, email);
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
