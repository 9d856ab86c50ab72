/*
 * Calls MelvirenSdkInternal.setUserDetailInfoResult on a background thread with an info code and
 * its value, then passes the BaseResult to the listener; a protocol or I/O exception is turned
 * into onLoadFail.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class SetUserDetailInfoLoader extends LoadTask<BaseResult> {

	private Context mContext = null;
	/**
	 * infoCode and info are passed through unchanged; the meaning of each code lies with
	 * setUserDetailInfoResult.
	 */
	private int infoCode = 0;
	private String info = null;

	public SetUserDetailInfoLoader(Context context, int infoCode, String info,
			OnLoadListener<BaseResult> listener, boolean showProgressBar) {
		super(context, listener, showProgressBar);
		this.mContext = context;
		this.infoCode = infoCode;
		this.info = info;
	}

	@Override
	public BaseResult onTask() {
		BaseResult result = null;
		try {
			result = MelvirenSdkInternal.setUserDetailInfoResult(mContext,
					infoCode, info);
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
