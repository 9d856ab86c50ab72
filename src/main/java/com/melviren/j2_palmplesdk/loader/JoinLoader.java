package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.JoinResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 회원가입 요청을 위한 서버 연동 클래스
 * 
 */
public class JoinLoader extends LoadTask<JoinResult> {

	private Context mContext = null;

	/**
	 * -1 and the null defaults are only initial values, because the constructor sets every field.
	 */
	private int joinType = -1;

	/**
	 * db 멤버아이디
	 */
	private String memberId = null;

	/**
	 * 닉네임
	 */
	private String nickName = null;

	/**
	 * 비밀번호
	 */
	private String password = null;

	/**
	 * 이메일
	 */
	private String email = null;

	/**
	 * 계정 아이디
	 */
	private String accountId = null;

	/**
	 * 추천아이디
	 */
	private String referrer = null;

	/**
	 * Per the constructor doc this is "Y" or "N", but nothing here checks it.
	 */
	private String mSMS_YN = null;

	/**
	 * 생성자<br>
	 * 쓰레드 진행 상황 바( Progress bar )를 설정을 위해 true
	 * 
	 * @param context
	 *            Context instance
	 * @param joinType
	 *            가입 타입
	 * @param memberId
	 *            db 멤버아이디
	 * @param nickName
	 *            닉네임
	 * @param password
	 *            비밀번호
	 * @param email
	 *            이메일
	 * @param accountId
	 *            계정 아이디
	 * @param referrer
	 *            추천아이디
	 * @param SMS_YN
	 *            sms or 이메일 발송 동의 Y or N
	 * @param callLoadListener
	 *            서버연동 이벤트 핸들러를 위한 Listener
	 * @param status
	 *            쓰레드 진행 바 설정
	 */
	public JoinLoader(Context context, int joinType, String memberId,
			String nickName, String password, String email, String accountId,
			String referrer, String SMS_YN,
			OnLoadListener<JoinResult> callLoadListener, boolean status) {
		super(context, callLoadListener, status);

		this.mContext = context;
		this.joinType = joinType;
		this.memberId = memberId;
		this.nickName = nickName;
		this.password = password;
		this.email = email;
		this.accountId = accountId;
		this.referrer = referrer;
		this.mSMS_YN = SMS_YN;

	}

	/**
	 * All fields go to MelvirenSdkInternal.join in constructor order, so the argument order must
	 * match. Protocol and I/O errors call loadFail with code 39001 and the exception text, and
	 * return null. A null result is returned as it is.
	 */
	@Override
	public JoinResult onTask() {
		try {
			return MelvirenSdkInternal.join(mContext, joinType, memberId,
					nickName, password, email, accountId, referrer, mSMS_YN);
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
