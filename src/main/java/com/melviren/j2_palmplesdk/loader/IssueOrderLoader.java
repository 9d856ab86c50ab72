package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.billing.IssueOrderResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 결제주문 생성을 위한 서버 연동 클래스
 * 
 */
public class IssueOrderLoader extends LoadTask<IssueOrderResult> {

	private Context mContext = null;
	private String marketItemId = null;
	private String price = null;

	/**
	 * 생성자<br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 * @param callLoadListener
	 *            서버연동 이벤트 핸들러를 위한 Listener
	 */
	public IssueOrderLoader(Context context, String marketItemId, String price,
			OnLoadListener<IssueOrderResult> callLoadListener, boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
		this.marketItemId = marketItemId;
		this.price = price;
	}

	/**
	 * 결제주문 생성을 위한 서버연동 클래스
	 */
	@Override
	public IssueOrderResult onTask() {
		// marketItemId and price are forwarded exactly as given; price stays a string and is not
		// parsed here. Errors call loadFail with code 39001 and the exception text, then return
		// null.
		try {
			return MelvirenSdkInternal.getIssueOrderResult(mContext,
					marketItemId, price);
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
