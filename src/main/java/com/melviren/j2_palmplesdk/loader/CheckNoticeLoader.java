package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 공지사항 확인 요청을 위한 서버 연동 클래스
 * 
 */
public class CheckNoticeLoader extends LoadTask<CheckNoticeResult> {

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
	public CheckNoticeLoader(Context context,
			OnLoadListener<CheckNoticeResult> callLoadListener, boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
	}

	/**
	 * 서버 연동 클래스
	 */
	@Override
	public CheckNoticeResult onTask() {
		// Unlike the other loaders, a null result also calls loadFail with code 39001 and an empty
		// message (a null message would report success). Protocol and I/O errors use the same code
		// with the exception text. Returns null after any failure.
		try {
			CheckNoticeResult result = MelvirenSdkInternal.checkNotice(mContext);
			if (result != null)
				return result;
			else
				loadFail(BaseResult.RETURN_CODE_NETWORK_ERROR,
						"");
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
