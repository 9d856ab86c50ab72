/*
 * Result of a lookup by member ID: the inherited code and message plus a list of member info
 * records. The constructor leaves the list null, so an empty response is null unless a setter
 * supplies an empty list.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

import java.util.ArrayList;

public class GetUserInfoByMemberIDResult extends BaseResult 
{
	private ArrayList<MelvirenMemberInfo> UserInfoExList;
	
	public GetUserInfoByMemberIDResult()
	{
		UserInfoExList = null;
	}
	public ArrayList<MelvirenMemberInfo> getUserInfoExList() {
		return UserInfoExList;
	}
	public void setUserInfoExList(ArrayList<MelvirenMemberInfo> userInfoExList) {
		UserInfoExList = userInfoExList;
	}
}
