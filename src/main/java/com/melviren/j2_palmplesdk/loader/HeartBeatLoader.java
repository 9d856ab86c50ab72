package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.HeartbeatResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * Heartbeat 전달을 위한 서버연동 클래스
 * 
 */
public class HeartBeatLoader extends LoadTask<HeartbeatResult> {

	// 콘텍스트 객체
	private Context mContext = null;

	/**
	 * 생성자 . <br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 */
	public HeartBeatLoader(Context context,
			OnLoadListener<HeartbeatResult> callLoadListener, boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
	}

	/**
	 * Heartbeat 서버연동 클래스
	 */
	@Override
	public HeartbeatResult onTask() {
		// Protocol and I/O errors call loadFail with code 39001 and the exception text, and return
		// null. A null heartbeat result is not reported.
		try {
			return MelvirenSdkInternal.heartbeat(mContext);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			loadFail(BaseResult.RETURN_CODE_NETWORK_ERROR,
					e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			loadFail(BaseResult.RETURN_CODE_NETWORK_ERROR,
					e.toString());
		}
		return null;
	}
}
