/*
 * Fetches an OrderConfirmResult for an OrderInfoEntity on a background thread and passes it to the
 * listener; protocol and I/O exceptions turn into onLoadFail.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.billing.OrderConfirmResult;
import com.melviren.j2_palmplesdk.model.billing.OrderInfoEntity;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class OrderConfirmLoader extends LoadTask<OrderConfirmResult> {

	private Context mContext = null;
	/**
	 * Passed as given to getOrderConfirmResult; the constructor does not check it for null.
	 */
	private OrderInfoEntity mOrderInfo = null;
	
	public OrderConfirmLoader(Context context, OrderInfoEntity orderInfo, OnLoadListener<OrderConfirmResult> listener, boolean showProgressBar) {
		super(context, listener, showProgressBar);
		
		this.mContext = context;
		this.mOrderInfo = orderInfo;
		
	}

	@Override
	public OrderConfirmResult onTask() {
		OrderConfirmResult result = null;
		try {
			result = MelvirenSdkInternal.getOrderConfirmResult(mContext, mOrderInfo);
		} catch (ClientProtocolException e) {
			// The stack trace goes to standard error, and e.toString() becomes the message the
			// listener sees.
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_LOGIN, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_REGISTER, e.toString());
		}
		return result;
	}

}
