package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 비밀번호 확인을 위한 서버 연동 클래스
 * 
 */
public class CheckPwLoader extends LoadTask<BaseResult> {
	// 컨텍스트
	private Context mContext = null;

	private String password = null;
	
	/**
	 * 생성자<br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 * @param callLoadListener
	 *            서버연동 이벤트 핸들러를 위한 Listener
	 */
	public CheckPwLoader(Context context, String password, OnLoadListener<BaseResult> callLoadListener,
			boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
		this.password = password;
	}

	/**
	 * 비밀번호 확인 서버 연동 클래스
	 */
	@Override
	public BaseResult onTask() {
		try {
			// Only exceptions call loadFail, with code 39001 and the exception text. A null result
			// is passed on without loadFail. Returns null after a failure.
			return MelvirenSdkInternal.getCheckPwResult(mContext, this.password);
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
