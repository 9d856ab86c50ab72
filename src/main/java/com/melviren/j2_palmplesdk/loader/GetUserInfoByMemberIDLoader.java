package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.GetUserInfoByMemberIDResult;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

/**
 * Platfrom 유저 프로파일 조회를 위한 서버연동 클래스
 * 
 */
public class GetUserInfoByMemberIDLoader extends LoadTask<GetUserInfoByMemberIDResult> {
	// 콘텍스트 객체
	private Context mContext = null;
	// 멤버 아이디 목록
	private ArrayList<String> memberIDList =null;

	/**
	 * -1 is only an initial value; the constructor always overwrites both fields.
	 */
	private int accountType =-1;
	private int totalCount =-1;


	/**
	 * 생성자 . <br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 */
	public GetUserInfoByMemberIDLoader(Context context, ArrayList<String> memberIDList, int totalCount,
			int accountType,OnLoadListener<GetUserInfoByMemberIDResult> callLoadListener, boolean status) {
		super(context, callLoadListener, status);
		this.mContext = context;
		// The caller's list is kept by reference, not copied, so later changes to it are seen when
		// onTask runs.
		this.memberIDList = memberIDList;
		this.accountType = accountType;
		this.totalCount = totalCount;
	}

	/**
	 * Platfrom 유저 프로파일 조회를 위한 서버연동 호출 클래스
	 */
	@Override
	public GetUserInfoByMemberIDResult onTask() {
		// Sends the member ids, totalCount and accountType as given. Errors call loadFail with
		// code 39001 and the exception text, and null is returned.
		try {
			return MelvirenSdkInternal.getUserInfoByMemberID(mContext, this.memberIDList, this.totalCount
					, this.accountType);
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
