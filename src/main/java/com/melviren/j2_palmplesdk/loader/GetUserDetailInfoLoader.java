package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.GetUserDetailInfoResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 유저 상세 정보 조회를 위한 서버연동 클래스
 * 
 */
public class GetUserDetailInfoLoader extends LoadTask<GetUserDetailInfoResult> {

	// 콘텍스트 객체
	private Context mContext = null;

	/**
	 * 생성자 . <br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 */
	public GetUserDetailInfoLoader(Context context,
			OnLoadListener<GetUserDetailInfoResult> callLoadListener, boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
	}

	/**
	 * 유저 상세 정보 조회를 위한 서버연동 클래스
	 */
	@Override
	public GetUserDetailInfoResult onTask() {
		// Protocol and I/O errors call loadFail with code 39001 and the exception text, then
		// return null. A null result from the call is passed through unreported.
		try {
			return MelvirenSdkInternal.getUserDetailInfoResult(mContext);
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
