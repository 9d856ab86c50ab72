/*
 * Result of a detailed user-info request: the inherited code and message, one detail record and a
 * list of games. Both start null when not set.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

import java.util.List;

public class GetUserDetailInfoResult extends BaseResult 
{
	private MyDetailInfo MyDetailInfo;
	private List<MyGame> MyGameList;
	
	public MyDetailInfo getMyDetailInfo() {
		return MyDetailInfo;
	}
	public void setMyDetailInfo(MyDetailInfo myDetailInfo) {
		MyDetailInfo = myDetailInfo;
	}
	public List<MyGame> getMyGameList() {
		return MyGameList;
	}
	public void setMyGameList(List<MyGame> myGameList) {
		MyGameList = myGameList;
	}	
}
