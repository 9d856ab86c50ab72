package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.GetSecureSessionTicketResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 보안 세션 티켓 조회를 위한 서버연동 클래스
 * 
 */
public class GetSecureSessionTicketLoader extends LoadTask<GetSecureSessionTicketResult> {

	// 콘텍스트 객체
	private Context mContext = null;

	/**
	 * 생성자 . <br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 */
	public GetSecureSessionTicketLoader(Context context, OnLoadListener<GetSecureSessionTicketResult> callLoadListener,
			boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
	}

	/**
	 * 보안 세션 티켓 조회를 위한 서버연동 클래스
	 */
	@Override
	public GetSecureSessionTicketResult onTask() {
		// Both protocol and I/O errors map to loadFail with code 39001 and the exception text. The
		// task then returns null. A null ticket result is not reported.
		try {
			return MelvirenSdkInternal.getSecureSessionTicket(mContext);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			loadFail(BaseResult.RETURN_CODE_NETWORK_ERROR, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			loadFail(BaseResult.RETURN_CODE_NETWORK_ERROR, e.toString());
		}
		return null;

	}
}
