package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.InitializeResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 이니셔라이즈 서버 연동 클래스
 * 
 */
public class InitializeLoader extends LoadTask<InitializeResult> {
	// 컨텍스트
	private Context mContext = null;

	/**
	 * 생성자<br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 * @param callLoadListener
	 *            서버연동 이벤트 핸들러를 위한 Listener
	 */
	public InitializeLoader(Context context, OnLoadListener<InitializeResult> callLoadListener,
			boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
	}

	/**
	 * 초기화 서버 연동 클래스
	 */
	@Override
	public InitializeResult onTask() {
		// Protocol and I/O errors go to loadFail with code 39001 and the exception text, then null
		// is returned. A null result is passed on unreported.
		try {
			return MelvirenSdkInternal.initialize(mContext);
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
