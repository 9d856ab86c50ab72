/*
 * Result of a user-info request: the inherited code and message plus one MyInfo record, which is
 * null until a setter fills it.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class GetUserInfoResult extends BaseResult 
{
	private MyInfo MyInfo;

	public MyInfo getMyInfo() {
		return MyInfo;
	}

	public void setMyInfo(MyInfo myInfo) {
		MyInfo = myInfo;
	}
}
