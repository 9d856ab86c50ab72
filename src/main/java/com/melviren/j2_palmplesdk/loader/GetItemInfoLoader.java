package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.billing.ItemInfoResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 아이템 정보 조회를 위한 서버연동 클래스
 * 
 */
public class GetItemInfoLoader extends LoadTask<ItemInfoResult> {
	// 컨텍스트
	private Context mContext = null;
	private String itemId;

	/**
	 * 생성자<br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 * @param callLoadListener
	 *            서버연동 이벤트 핸들러를 위한 Listener
	 */
	public GetItemInfoLoader(Context context, String itemId,
			OnLoadListener<ItemInfoResult> callLoadListener, boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
		this.itemId = itemId;

	}

	/**
	 * 아이템 정보 조회를 위한 서버연동 클래스
	 */
	@Override
	public ItemInfoResult onTask() {
		// Exceptions are reported through loadFail with code 39001 and the exception text. A null
		// result is returned as it is.
		try {
			return MelvirenSdkInternal.getItemInfo(mContext, itemId);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			loadFail(BaseResult.RETURN_CODE_NETWORK_ERROR,
					e.toString());
		} catch (IOException e) {
			// This branch does not print the stack trace; loadFail is the only record of the
			// error.
			loadFail(BaseResult.RETURN_CODE_NETWORK_ERROR,
					e.toString());
		}
		return null;
	}
}
