/*
 * Static client for the SDK's auth, billing and rest-check server APIs. Each public call builds a
 * request entity from shared static state (mSessionTicket, mMemberNo, mLoginType, m_SettingInfo,
 * device data), posts it as JSON through requestServer and returns the parsed result or null. Most
 * calls first run checkSessionTicket, which can re-log in before anything is sent. After the
 * answer arrives, refreshSessionTicket re-logs in on a session error code so the request can be
 * sent once more, and checkPoaServer turns the maintenance code into a notice screen and a null
 * result. setSettingInfo and initialize load the settings and stored login state that later calls
 * read.
 */
package com.melviren.j2_palmplesdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.Global;
import com.melviren.j2_palmplesdk.Setting;
import com.melviren.j2_palmplesdk.activity.NoticeActivity;
import com.melviren.j2_palmplesdk.http.MelvirenHttpRequest;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.AdvertisingIDInfo;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeEntity;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;
import com.melviren.j2_palmplesdk.model.auth.CheckPwEntity;
import com.melviren.j2_palmplesdk.model.auth.DeviceInfo;
import com.melviren.j2_palmplesdk.model.auth.GetSecureSessionTicketEntity;
import com.melviren.j2_palmplesdk.model.auth.GetSecureSessionTicketResult;
import com.melviren.j2_palmplesdk.model.auth.GetUserDetailInfoEntity;
import com.melviren.j2_palmplesdk.model.auth.GetUserDetailInfoResult;
import com.melviren.j2_palmplesdk.model.auth.GetUserInfoByMemberIDEntity;
import com.melviren.j2_palmplesdk.model.auth.GetUserInfoByMemberIDResult;
import com.melviren.j2_palmplesdk.model.auth.HeartbeatEntity;
import com.melviren.j2_palmplesdk.model.auth.HeartbeatResult;
import com.melviren.j2_palmplesdk.model.auth.InitializeEntity;
import com.melviren.j2_palmplesdk.model.auth.InitializeResult;
import com.melviren.j2_palmplesdk.model.auth.JoinEntity;
import com.melviren.j2_palmplesdk.model.auth.JoinResult;
import com.melviren.j2_palmplesdk.model.auth.LoginEntity;
import com.melviren.j2_palmplesdk.model.auth.LoginResult;
import com.melviren.j2_palmplesdk.model.auth.LogoutEntity;
import com.melviren.j2_palmplesdk.model.auth.LogoutResult;
import com.melviren.j2_palmplesdk.model.auth.RegisterEntity;
import com.melviren.j2_palmplesdk.model.auth.RegisterResult;
import com.melviren.j2_palmplesdk.model.auth.RestCheckResult;
import com.melviren.j2_palmplesdk.model.auth.RestContextEntity;
import com.melviren.j2_palmplesdk.model.auth.RestEntity;
import com.melviren.j2_palmplesdk.model.auth.SetUserDetailInfoEntity;
import com.melviren.j2_palmplesdk.model.auth.SettingInfo;
import com.melviren.j2_palmplesdk.model.auth.UnregisterEntity;
import com.melviren.j2_palmplesdk.model.auth.UnregisterResult;
import com.melviren.j2_palmplesdk.model.auth.UserInfo;
import com.melviren.j2_palmplesdk.model.billing.IssueOrderEntity;
import com.melviren.j2_palmplesdk.model.billing.IssueOrderEntityContext;
import com.melviren.j2_palmplesdk.model.billing.IssueOrderResult;
import com.melviren.j2_palmplesdk.model.billing.ItemInfoEntity;
import com.melviren.j2_palmplesdk.model.billing.ItemInfoEntityContext;
import com.melviren.j2_palmplesdk.model.billing.ItemInfoResult;
import com.melviren.j2_palmplesdk.model.billing.OrderConfirmEntity;
import com.melviren.j2_palmplesdk.model.billing.OrderConfirmEntityContext;
import com.melviren.j2_palmplesdk.model.billing.OrderConfirmResult;
import com.melviren.j2_palmplesdk.model.billing.OrderInfoEntity;
import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;

/**
 * All state is static and the request methods are static synchronized, so they share one class
 * lock. login(Context) is called from inside other synchronized methods, which works because Java
 * monitors are reentrant. Methods that are not synchronized, such as sendEmail, setAdvertisingID
 * and clearMemory, read and write the same fields without that lock.
 */
public class MelvirenSdkInternal {
	private static final String TAG = "MelvirenSdkInternal";

	/**
	 * Session ticket sent with nearly every request. In this class only sessionLogin replaces it,
	 * after a successful re-login. While it is null, heartbeat answers RETURN_CODE_ST_IS_NULL
	 * without contacting the server.
	 */
	public static String mSessionTicket;

	/**
	 * Stored login type, -1 for none. getCurrentLoginType loads it from preferences and forces it
	 * to -1 when no member number is stored for that type. login(Context) takes the stored-ticket
	 * path only while both this and mMemberNo are not -1.
	 */
	public static int mLoginType = -1;
	/**
	 * Member number sent as MemberNo, -1 for none. initialize loads it from preferences for
	 * mLoginType, and clearMemory resets it.
	 */
	public static long mMemberNo = -1;

	public static String mNickName = null;
	public static String mProfileImgUrl = null;

	public static boolean m_isEvent = false;
	public static boolean m_isJoining = false;

	/**
	 * Cached rooting flag, "Y" or "N". It is filled on the first getDeviceRooting call, so the
	 * file checks run once per process.
	 */
	private static String m_IsRooting = null;

	/**
	 * Push registration ID that initialize reads from preferences.
	 */
	public static String m_GcmRegID = null;
	
	public static boolean m_isLiveZone = true;
	/**
	 * Settings parsed by setSettingInfo. Many entities get the market game ID and game ID only
	 * while this is not null, so calls made before the settings load send requests without those
	 * IDs.
	 */
	public static SettingInfo m_SettingInfo = null;

	/**
	 * getItemInfo and getUserInfoByMemberID replace this with a new Setting. setSettingInfo uses a
	 * local Setting of its own instead.
	 */
	public static Setting setting = null;
	
	/**
	 * Member number and auto-login ticket used in this class only by loginForSMSAgreement.
	 * clearMemory resets both.
	 */
	public static String mAutoLoginTicketSMS = null;
	public static long mMemberNoSMS = -1;

	/**
	 * Filled by the background thread that setAdvertisingID starts. getDeviceInfo sends whatever
	 * this holds, which is null until that thread finishes and stays null if the lookup fails.
	 */
	public static String mAdvertisingID = null;

	/**
	 * Price tier copied into every issue-order request. It is 0 unless something else sets it.
	 */
	public static int mPriceTier = 0;
	
	/********************************************************************************
	 - name		: initialize
	 - return	: InitializeResult
	 - desc		: initialize api
	 ********************************************************************************/
	public static synchronized InitializeResult initialize(Context context) throws ClientProtocolException, IOException
	{
		// Sends the game version, device info including the phone number, the push ID and any
		// stored member number and auto-login ticket to the initialize URL. Because it calls
		// getCurrentLoginType, it is the step that loads mLoginType, and with it mMemberNo, from
		// preferences for the rest of the class.
		Logger.d(TAG, "initialize()");
		
		// Loads mLoginType before it is tested below. A stored type with no stored member number
		// comes back as -1, so no member number or ticket is then read from preferences.
		getCurrentLoginType(context);
		
		InitializeEntity initializeEntity = new InitializeEntity();
		initializeEntity.setAPIVersion(getAuthVersion());
		// The IDs are attached only once setSettingInfo has produced m_SettingInfo.
		if(m_SettingInfo != null)
		{
			initializeEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
			initializeEntity.setGameID("YOUR_GAME_ID");
		}
		initializeEntity.setGameVersion(PUtils.getAppVersion(context));
		initializeEntity.setDeviceInfo(MelvirenSdkInternal.getDeviceInfo(context, true));
		
		m_GcmRegID = PreferUtil.getGCMRegID(context);

		// The push ID is only sent while the POA registration flag is not set.
		boolean registrationPoa = PreferUtil.getRegistrationPoa(context);

		// An ID that PUtils.isNull reports as missing is also sent as an empty string rather than
		// leaving the field out.
		if(PUtils.isNull(m_GcmRegID) || registrationPoa)
		{
			initializeEntity.setPushID("");
		}
		else
		{
			initializeEntity.setPushID(m_GcmRegID);
		}

		// With mLoginType -1, mMemberNo keeps its previous value (initially -1) and the auto-login
		// ticket stays empty.
		if(mLoginType >= 0)
		{
			mMemberNo = PreferUtil.getMemberNo( context, mLoginType);
		}

		String autoLoginTicket = "";
		if(mLoginType >= 0)
		{
			autoLoginTicket = PreferUtil.getAutoLoginTicket(context, mLoginType);
		}

		initializeEntity.setMemberNo(mMemberNo);
		initializeEntity.setAutoLoginTicket(autoLoginTicket);

		Logger.d(TAG, "mLoginType = " + mLoginType);
		Logger.d(TAG, "mMemberNo = " + mMemberNo);
		Logger.d(TAG, "autoLoginTicket = !" + (PUtils.isNull(autoLoginTicket) ? "" : "****"));

		// request
		InitializeResult initializeResult = (InitializeResult) requestServer(Define.SERVER_URL_INITIALIZE, initializeEntity, InitializeResult.class);

		if(initializeResult != null)
		{
			// On a session error code this re-logs in and sends the same entity once more. No
			// ticket was ever set on this entity, so the retry body is unchanged.
			if(refreshSessionTicket(context, initializeResult.getReturnCode()))
			{
				initializeResult = (InitializeResult) requestServer(Define.SERVER_URL_INITIALIZE, initializeEntity, InitializeResult.class);
			}

			// A maintenance code opens the notice screen, and the caller gets null, the same as
			// for a failed request.
			if(initializeResult != null && checkPoaServer(context, initializeResult.getReturnCode()))
				initializeResult = null;
		}

		return initializeResult;
	}


	public static synchronized CheckNoticeResult checkNotice(Context context) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "CheckNotice()");

		// Fetches notices. Without m_SettingInfo nothing is sent and null is returned. Unlike most
		// calls, it skips checkSessionTicket and the maintenance check, but a session error still
		// causes one re-login and a retry with the refreshed ticket.
		CheckNoticeEntity checkNoticeEntity = new CheckNoticeEntity();
		checkNoticeEntity.setAPIVersion(getAuthVersion());


		CheckNoticeResult checkNoticeResult = null;

		if(m_SettingInfo != null)
		{
			checkNoticeEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
			checkNoticeEntity.setGameVersion(PUtils.getAppVersion(context));
			// false leaves the phone number out of the device info.
			checkNoticeEntity.setDeviceInfo(MelvirenSdkInternal.getDeviceInfo(context, false) );
			checkNoticeEntity.setMemberNo(mMemberNo);
			checkNoticeEntity.setSessionTicket(mSessionTicket);

			// request
			checkNoticeResult = (CheckNoticeResult) requestServer(Define.SERVER_URL_CHECK_NOTICE, checkNoticeEntity, CheckNoticeResult.class);

			if(checkNoticeResult != null)
			{
				if(refreshSessionTicket(context, checkNoticeResult.getReturnCode()))
				{
					checkNoticeEntity.setSessionTicket(mSessionTicket);
					// request
					checkNoticeResult = (CheckNoticeResult) requestServer(Define.SERVER_URL_CHECK_NOTICE, checkNoticeEntity, CheckNoticeResult.class);
				}
			}
		}

		return checkNoticeResult;
	}


	/********************************************************************************
	 - name		: heartbeat
	 - return	: HeartbeatResult
	 - desc		: request heartbeat : session ticket.
	 ********************************************************************************/
	public static synchronized HeartbeatResult heartbeat(Context context) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "heartbeat()");

		// No re-login or retry happens here. The return code is handed back for the caller to act
		// on.
		HeartbeatEntity heartbeatEntity = new HeartbeatEntity();

		if(m_SettingInfo != null)
			heartbeatEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		// Sends the locale country code (see getCountry).
		heartbeatEntity.setCountry(getCountry(context));
		heartbeatEntity.setSessionTicket(mSessionTicket);
		heartbeatEntity.setAPIVersion(getAuthVersion());
		heartbeatEntity.setMemberNo(mMemberNo);

		HeartbeatResult heartbeatResult = null;
		if(mSessionTicket != null)
		{
			// request
			heartbeatResult = (HeartbeatResult) requestServer(Define.SERVER_URL_HEART_BEAT, heartbeatEntity, HeartbeatResult.class);

			if(heartbeatResult != null)
			{
				if(checkPoaServer(context, heartbeatResult.getReturnCode()))
					heartbeatResult = null;
			}
		}
		else
		{
			// With no ticket the server is not contacted. A local result carrying
			// RETURN_CODE_ST_IS_NULL is returned instead; that code is on the session-error lists
			// in checkSessionTicket and refreshSessionTicket.
			heartbeatResult = new HeartbeatResult();
			heartbeatResult.setReturnCode(BaseResult.RETURN_CODE_ST_IS_NULL);
		}

		return heartbeatResult;
	}
	
	/********************************************************************************
	 - name		: login
	 - return	: LoginResult
	 - desc		: request login
	 ********************************************************************************/
	public static synchronized LoginResult login(Context context) throws ClientProtocolException, IOException
	{
		// Session login used by checkSessionTicket and sessionLogin to get a fresh ticket. It does
		// no session check and no retry itself, so it never calls back into them.
		Logger.d(TAG, "login() loginType");

		String autoLoginTicket = PreferUtil.getAutoLoginTicket(context, mLoginType);
		String gcmRegId = PreferUtil.getGCMRegID(context);
		
		LoginEntity loginEntity = new LoginEntity();
		String url;
		// Example: mLoginType 0 with mMemberNo 12345 posts the member number, auto-login ticket
		// and current ticket to the login URL with the SDK version. mLoginType -1 posts only the
		// device ID and push ID to the session-ticket URL with the auth version. The push ID is
		// added on both paths when present.
		if(mLoginType != -1 && mMemberNo != -1)
		{
			if(m_SettingInfo != null)
				loginEntity.setMarketGameID("YOUR_MARKET_GAME_ID");

			// Login type 0 is sent on this path whatever mLoginType holds.
			loginEntity.setLoginType(0);
			loginEntity.setDeviceInfo(MelvirenSdkInternal.getDeviceInfo(context, false) );
			loginEntity.setSessionTicket(mSessionTicket);
			loginEntity.setAPIVersion(getSDKVersion());
			loginEntity.setMemberNo(mMemberNo);
			loginEntity.setAutoLoginTicket(autoLoginTicket);
			if(!PUtils.isNull(gcmRegId)){
				loginEntity.setPushID(gcmRegId);
			}

			url = Define.SERVER_URL_LOGIN;
		}
		else
		{
			if(m_SettingInfo != null)
				loginEntity.setMarketGameID("YOUR_MARKET_GAME_ID");

			loginEntity.setAPIVersion(getAuthVersion());
			loginEntity.setDeviceID(getDeviceId(context));

			if(!PUtils.isNull(gcmRegId))
			{
				loginEntity.setPushID(gcmRegId);
			}

			url = Define.SERVER_URL_GET_SESSION_TICKET;
		}
		
		LoginResult loginResult = (LoginResult) requestServer(url, loginEntity, LoginResult.class);
		
		if(loginResult != null)
		{
			// Only the maintenance check runs here. A session error is returned as it is, because
			// retrying would mean calling this same method again.
			if(checkPoaServer(context, loginResult.getReturnCode()))
				loginResult = null;
		}

		return loginResult;
	}
	
	/********************************************************************************
	 - name		: login
	 - return	: LoginResult
	 - desc		: request login
	 ********************************************************************************/
	public static synchronized LoginResult login(Context context, int loginType, String memberId, String password, String referrer, String sms_yn) throws ClientProtocolException, IOException
	{
		// Explicit login. It returns null when checkSessionTicket cannot recover the session.
		// Otherwise it posts the credentials, retries once after a session error and turns a
		// maintenance answer into null.
		Logger.d(TAG, "login() loginType = " + loginType);
		LoginResult loginResult = null;

		if(checkSessionTicket(context))
			return null;


		LoginEntity loginEntity = new LoginEntity();
		if(m_SettingInfo != null)
			loginEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		loginEntity.setMemberID(memberId);
		loginEntity.setPassword(password);
		loginEntity.setLoginType(loginType);
		loginEntity.setDeviceInfo(MelvirenSdkInternal.getDeviceInfo(context, true) );
		loginEntity.setSessionTicket(mSessionTicket);
		loginEntity.setAPIVersion(getAuthVersion());

		loginEntity.setGetSMS_YN(sms_yn);

		Logger.d(TAG, "loginType = " + loginType);

		long memberNo = -1;
		String autoLoginTicket = "";

		// Only login type 0 sends the stored member number and auto-login ticket. Every other type
		// sends -1 and an empty ticket and relies on memberId and password.
		if(loginType == 0)
		{
			memberNo = PreferUtil.getMemberNo( context, loginType);
			autoLoginTicket = PreferUtil.getAutoLoginTicket(context, loginType);
		}


		loginEntity.setMemberNo(memberNo);
		loginEntity.setAutoLoginTicket(autoLoginTicket);

		loginEntity.setReferrer(referrer);

		loginEntity.setGetSMS_YN(sms_yn);

		Logger.d(TAG, "memberNo = " + memberNo);
		Logger.d(TAG, "autoLoginTicket = " + (PUtils.isNull(autoLoginTicket) ? "" : "****"));

		

		loginResult = (LoginResult) requestServer(Define.SERVER_URL_LOGIN, loginEntity, LoginResult.class);

		if(loginResult != null)
		{
			if(refreshSessionTicket(context, loginResult.getReturnCode()))
			{
				loginEntity.setSessionTicket(mSessionTicket);
				loginResult = (LoginResult) requestServer(Define.SERVER_URL_LOGIN, loginEntity, LoginResult.class);
			}

			if(loginResult != null && checkPoaServer(context, loginResult.getReturnCode()))
				loginResult = null;
		}

		return loginResult;
	}
	
	/********************************************************************************
	 - name		: loginForSMSAgreement
	 - return	: LoginResult
	 - desc		: request login for SMS agreement at First Login. 
	 ********************************************************************************/
	public static synchronized LoginResult loginForSMSAgreement(Context context, String sms_yn)
	{
		LoginResult loginResult = null;

		// Repeats a type 0 login with an empty ID and password, using the values held in
		// mMemberNoSMS and mAutoLoginTicketSMS, so those must be set before the call. It declares
		// no checked exceptions because requestServer and the re-login path catch them.
		int loginType = 0;
		
		Logger.d(TAG, "loginForSMSAgreement() loginType = " + loginType);

		if(checkSessionTicket(context))
			return null;


		LoginEntity loginEntity = new LoginEntity();
		if(m_SettingInfo != null)
			loginEntity.setMarketGameID("YOUR_MARKET_GAME_ID");

		loginEntity.setMemberID("");
		loginEntity.setPassword("");
		loginEntity.setLoginType(loginType);
		loginEntity.setDeviceInfo(MelvirenSdkInternal.getDeviceInfo(context, true) );
		loginEntity.setSessionTicket(mSessionTicket);
		loginEntity.setAPIVersion(getAuthVersion());

		loginEntity.setMemberNo(mMemberNoSMS);
		loginEntity.setAutoLoginTicket(mAutoLoginTicketSMS);
		// The referrer comes from preferences rather than from a parameter.
		loginEntity.setReferrer(PreferUtil.getReferrerInfo(context));
		loginEntity.setGetSMS_YN(sms_yn);

		Logger.d(TAG, "memberNo = " + mMemberNoSMS);
		Logger.d(TAG, "autoLoginTicket = " + (PUtils.isNull(mAutoLoginTicketSMS) ? "" : "****"));
		

		loginResult = (LoginResult) requestServer(Define.SERVER_URL_LOGIN, loginEntity, LoginResult.class);

		if(loginResult != null)
		{
			if(refreshSessionTicket(context, loginResult.getReturnCode()))
			{
				loginEntity.setSessionTicket(mSessionTicket);
				loginResult = (LoginResult) requestServer(Define.SERVER_URL_LOGIN, loginEntity, LoginResult.class);
			}

			if(loginResult != null && checkPoaServer(context, loginResult.getReturnCode()))
				loginResult = null;
		}

		return loginResult;
	}
	
	/********************************************************************************
	 - name		: logout
	 - return	: LogoutResult
	 - desc		: logout.
	 ********************************************************************************/
	public static synchronized LogoutResult logout(Context context) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "logout()");

		LogoutResult logoutResult = null;

		if(checkSessionTicket(context))
			return null;

		// Sends the ticket and member number to the logout URL. Local login state is not changed
		// here; clearMemory does that.
		LogoutEntity logoutEntity = new LogoutEntity();

		if(m_SettingInfo != null)
			logoutEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		logoutEntity.setSessionTicket(mSessionTicket);
		logoutEntity.setAPIVersion(getAuthVersion());
		logoutEntity.setMemberNo(mMemberNo);
		
		logoutResult = (LogoutResult) requestServer(Define.SERVER_URL_LOGOUT, logoutEntity, LogoutResult.class);

		if(logoutResult != null)
		{
			if(refreshSessionTicket(context, logoutResult.getReturnCode()))
			{
				logoutEntity.setSessionTicket(mSessionTicket);
				logoutResult = (LogoutResult) requestServer(Define.SERVER_URL_LOGOUT, logoutEntity, LogoutResult.class);
			}

			if(logoutResult != null && checkPoaServer(context, logoutResult.getReturnCode()))
				logoutResult = null;
		}

		return logoutResult;
	}
	
	/********************************************************************************
	 - name		: join
	 - return	: JoinResult
	 - desc		: request join
	 ********************************************************************************/
	public static synchronized JoinResult join(Context context, int joinType, String memberId, String nickName, String password, String email, String accountId, String referrer, String smsYN) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "join()");
		JoinResult joinResult = null;

		if(checkSessionTicket(context))
			return null;

		JoinEntity joinEntity = new JoinEntity();
		joinEntity.setAPIVersion(getAuthVersion());
		
		// Unlike most calls, the market game ID is set here even when m_SettingInfo is null.
		joinEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		
		// getAuthVersion returns 1.2.0, so the auto-nickname flag is set on every join.
		if(getAuthVersion().equals("1.2.0"))
		{
			joinEntity.setAutoNickName(true);
		}

		joinEntity.setDeviceInfo(MelvirenSdkInternal.getDeviceInfo(context, true));
		joinEntity.setSessionTicket(mSessionTicket);
		joinEntity.setJoinType(joinType);
		joinEntity.setMemberID(memberId);
		joinEntity.setNickName(nickName);
		joinEntity.setPassword(password);

		// Email and account ID travel in a nested UserInfo, not on the entity itself.
		UserInfo userInfo = new UserInfo();
		userInfo.setEmail(email);
		userInfo.setAccountID(accountId);
		joinEntity.setUserInfo(userInfo);
		joinEntity.setReferrer(referrer);
		joinEntity.setGetSMS_YN(smsYN);

		// When a ticket is present, the log shows **** in its place.
		Logger.d(TAG, "join() mSessionTicket = " + (mSessionTicket == null ? "null" : "****"));

		joinResult = (JoinResult) requestServer(Define.SERVER_URL_JOIN, joinEntity, JoinResult.class);

		if(joinResult != null)
		{
			if(refreshSessionTicket(context, joinResult.getReturnCode()))
			{
				joinEntity.setSessionTicket(mSessionTicket);
				joinResult = (JoinResult) requestServer(Define.SERVER_URL_JOIN, joinEntity, JoinResult.class);
			}

			if(joinResult != null && checkPoaServer(context, joinResult.getReturnCode()))
				joinResult = null;
		}

		return joinResult;
	}

	/********************************************************************************
	 - name: register
	 - return : RegisterResult
	 - desc : request register
	 ********************************************************************************/
	public static synchronized RegisterResult register(Context context, int joinType, String memberId, String password, String accountId, String email) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "register()");
		RegisterResult registerResult = null;

		if(checkSessionTicket(context))
		{
			return null;
		}


		// Registers the member ID and password against the current member number, with the account
		// ID and email in a nested UserInfo. The market game ID is set unconditionally.
		RegisterEntity registerEntity = new RegisterEntity();
		registerEntity.setMemberID(memberId);
		registerEntity.setPassword(password);
		registerEntity.setJoinType(joinType);
		registerEntity.setMarketGameID("YOUR_MARKET_GAME_ID");

		UserInfo userInfo = new UserInfo();
		userInfo.setAccountID(accountId);
		userInfo.setEmail(email);
		registerEntity.setUserInfo(userInfo);
		registerEntity.setMemberNo(mMemberNo);
		registerEntity.setSessionTicket(mSessionTicket);
		registerEntity.setAPIVersion(getAuthVersion());

		registerResult = (RegisterResult) requestServer(Define.SERVER_URL_REGISTER, registerEntity, RegisterResult.class);
		if(registerResult != null)
		{
			if(refreshSessionTicket(context, registerResult.getReturnCode()))
			{
				registerEntity.setSessionTicket(mSessionTicket);
				registerResult = (RegisterResult) requestServer(Define.SERVER_URL_REGISTER, registerEntity, RegisterResult.class);
			}

			if(registerResult != null && checkPoaServer(context, registerResult.getReturnCode()))
				registerResult = null;
		}

		return registerResult;
	}

	/********************************************************************************
	 - name: Unregister
	 - return : UnregisterResult
	 - desc : 탈퇴하기
	 ********************************************************************************/
	public static synchronized UnregisterResult unregister(Context context) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "unregister()");
		UnregisterResult unregisterResult = null;

		if(checkSessionTicket(context))
			return null;

		UnregisterEntity unregisterEntity = new UnregisterEntity();

		if(m_SettingInfo != null)
			unregisterEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		unregisterEntity.setSessionTicket(mSessionTicket);
		unregisterEntity.setAPIVersion(getAuthVersion());
		unregisterEntity.setMemberNo(mMemberNo);
		// The current member is sent with drop type 0. Local state is not cleared here.
		unregisterEntity.setDropType(0);
		
		unregisterResult = (UnregisterResult) requestServer(Define.SERVER_URL_UNREGISTER, unregisterEntity, UnregisterResult.class);

		if(unregisterResult != null)
		{
			if(refreshSessionTicket(context, unregisterResult.getReturnCode()))
			{
				unregisterEntity.setSessionTicket(mSessionTicket);
				unregisterResult = (UnregisterResult) requestServer(Define.SERVER_URL_UNREGISTER, unregisterEntity, UnregisterResult.class);
			}

			if(unregisterResult != null && checkPoaServer(context, unregisterResult.getReturnCode()))
				unregisterResult = null;
		}
		
		return unregisterResult;
	}

	/* GetUserDetailInfo request */
	public static synchronized GetUserDetailInfoResult getUserDetailInfoResult(Context context) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "getUserDetailInfoResult()");

		GetUserDetailInfoResult getUserDetailInfoResult = null;

		if(checkSessionTicket(context))
			return null;

		// Reads the current member's detail info. The market game ID is added only when the
		// settings are loaded.
		GetUserDetailInfoEntity getUserDetailInfoEntity = new GetUserDetailInfoEntity();
		getUserDetailInfoEntity.setSessionTicket(mSessionTicket);
		getUserDetailInfoEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());
		getUserDetailInfoEntity.setMemberNo(mMemberNo);

		if(m_SettingInfo != null)
			getUserDetailInfoEntity.setMarketGameID("YOUR_MARKET_GAME_ID");

		getUserDetailInfoResult = (GetUserDetailInfoResult) requestServer(Define.SERVER_URL_GET_USER_DETAIL_INFO, getUserDetailInfoEntity, GetUserDetailInfoResult.class);

		if(getUserDetailInfoResult != null)
		{
			if(refreshSessionTicket(context, getUserDetailInfoResult.getReturnCode()))
			{
				getUserDetailInfoEntity.setSessionTicket(mSessionTicket);
				getUserDetailInfoResult = (GetUserDetailInfoResult) requestServer(Define.SERVER_URL_GET_USER_DETAIL_INFO, getUserDetailInfoEntity, GetUserDetailInfoResult.class);
			}

			if(getUserDetailInfoResult != null && checkPoaServer(context, getUserDetailInfoResult.getReturnCode()))
				getUserDetailInfoResult = null;
		}

		return getUserDetailInfoResult;
	}

	/**
	 * Sends one pair of user info code and message. The answer is parsed as a plain BaseResult, so
	 * only the base fields come back. Both game IDs are added only when the settings are loaded.
	 */
	public static synchronized BaseResult setUserDetailInfoResult(Context context, int userInfoCode, String userInfoMessage) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "setUserDetailInfoResult()");

		BaseResult setUserDetailInfoResult = null;

		if(checkSessionTicket(context))
			return null;

		SetUserDetailInfoEntity setUserDetailInfoEntity = new SetUserDetailInfoEntity();
		setUserDetailInfoEntity.setUserInfoCode(userInfoCode);
		setUserDetailInfoEntity.setUserInfoMessage(userInfoMessage);
		setUserDetailInfoEntity.setMemberNo(mMemberNo);
		setUserDetailInfoEntity.setSessionTicket(mSessionTicket);
		setUserDetailInfoEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());

		if(m_SettingInfo != null)
		{
			setUserDetailInfoEntity.setGameID("YOUR_GAME_ID");
			setUserDetailInfoEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		}

		setUserDetailInfoResult = requestServer(Define.SERVER_URL_SET_USER_INFO, setUserDetailInfoEntity, BaseResult.class);

		if(setUserDetailInfoResult != null)
		{
			if(refreshSessionTicket(context, setUserDetailInfoResult.getReturnCode()))
			{
				setUserDetailInfoEntity.setSessionTicket(mSessionTicket);
				setUserDetailInfoResult = requestServer(Define.SERVER_URL_SET_USER_INFO, setUserDetailInfoEntity, BaseResult.class);
			}

			if(setUserDetailInfoResult != null && checkPoaServer(context, setUserDetailInfoResult.getReturnCode()))
				setUserDetailInfoResult = null;
		}

		return setUserDetailInfoResult;
	}
	
	/********************************************************************************
	 - name		: getSecureSessionTicket
	 - return	: GetSecureSessionTicketResult
	 - desc		: request a secure session ticket.
	 ********************************************************************************/
	public static synchronized GetSecureSessionTicketResult getSecureSessionTicket(Context context) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "getSecureSessionTicket()");
		GetSecureSessionTicketResult getSecureSessionTicketResult = null;

		if(checkSessionTicket(context))
			return null;


		// Asks for a secure session ticket using the current ticket and member number. The ticket
		// it returns goes to the caller; mSessionTicket is not replaced.
		GetSecureSessionTicketEntity getSecureSessionTicketEntity = new GetSecureSessionTicketEntity();
		getSecureSessionTicketEntity.setMemberNo(mMemberNo);
		getSecureSessionTicketEntity.setSessionTicket(mSessionTicket);
		getSecureSessionTicketEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());		
		getSecureSessionTicketEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		getSecureSessionTicketResult = (GetSecureSessionTicketResult) requestServer(Define.SERVER_URL_GET_SECURE_SESSION_TICKET, getSecureSessionTicketEntity, GetSecureSessionTicketResult.class);

		if(getSecureSessionTicketResult != null)
		{
			if(refreshSessionTicket(context, getSecureSessionTicketResult.getReturnCode()))
			{
				getSecureSessionTicketEntity.setSessionTicket(mSessionTicket);
				getSecureSessionTicketResult = (GetSecureSessionTicketResult) requestServer(Define.SERVER_URL_GET_SECURE_SESSION_TICKET, getSecureSessionTicketEntity, GetSecureSessionTicketResult.class);
			}

			if(getSecureSessionTicketResult != null && checkPoaServer(context, getSecureSessionTicketResult.getReturnCode()))
				getSecureSessionTicketResult = null;
		}

		return getSecureSessionTicketResult;
	}

	/********************************************************************************
	 - name		: getItemInfo
	 - return	: ItemInfoResult
	 - desc		: Item정보 가져오기.
	 ********************************************************************************/
	public static synchronized ItemInfoResult getItemInfo(Context context, String itemID) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "getItemInfo()");

		// Assigns a fresh Setting to the static field before anything else, even when the session
		// check then returns null.
		setting = new Setting();

		ItemInfoResult itemInfoResult = null;
		if(checkSessionTicket(context))
			return null;


		ItemInfoEntity itemInfoEntity = new ItemInfoEntity();
		itemInfoEntity.setAPIVersion(getAuthVersion());
		itemInfoEntity.setSessionTicket(mSessionTicket);
		itemInfoEntity.setMemberNo(mMemberNo);

		ItemInfoEntityContext itemInfoEntityContext = new ItemInfoEntityContext();
		// The nested context carries the billing API version, while the outer entity carries the
		// auth version, so the server receives both.
		itemInfoEntityContext.setAPIVersion(getBillingVersion());
		if(m_SettingInfo != null)
			itemInfoEntityContext.setMarketGameID("YOUR_MARKET_GAME_ID");
		// The currency field is filled from getCountry, for example US under an en_US locale.
		itemInfoEntityContext.setCurrency(getCountry(context));
		itemInfoEntityContext.setItemID(itemID);

		itemInfoEntity.setContext(itemInfoEntityContext);
		
		// request
		itemInfoResult = (ItemInfoResult) requestServer(Define.SERVER_URL_ITEM_INFO, itemInfoEntity, ItemInfoResult.class);

		if(itemInfoResult != null)
		{
			if(refreshSessionTicket(context, itemInfoResult.getReturnCode()))
			{
				itemInfoEntity.setSessionTicket(mSessionTicket);
				// request
				itemInfoResult = (ItemInfoResult) requestServer(Define.SERVER_URL_ITEM_INFO, itemInfoEntity, ItemInfoResult.class);
			}

			if(itemInfoResult != null && checkPoaServer(context, itemInfoResult.getReturnCode()))
				itemInfoResult = null;
		}

		return itemInfoResult;
	}

	/********************************************************************************
	 - name		: getIssueOrderResult
	 - return	: IssueOrderResult
	 - desc		: 주문번호 요청. 
	 ********************************************************************************/
	public static synchronized IssueOrderResult getIssueOrderResult(Context context, String marketItemID, String price) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "getIssueOrderResult()");

		IssueOrderResult issueOrderResult = null;
		if(checkSessionTicket(context))
			return null;

		// Requests an order for marketItemID at the given price string. The member number and the
		// preference-stored nickname number go on both the entity and its context.
		IssueOrderEntity issueOrderEntity = new IssueOrderEntity();
		issueOrderEntity.setAPIVersion(getAuthVersion());
		issueOrderEntity.setSessionTicket(mSessionTicket);
		issueOrderEntity.setMemberNo(mMemberNo);
		issueOrderEntity.setNickNameNo(PreferUtil.getNickNameNo(context));

		IssueOrderEntityContext issueOrderEntityContext = new IssueOrderEntityContext();
		issueOrderEntityContext.setAPIVersion(getBillingVersion());
		issueOrderEntityContext.setMarketItemID(marketItemID);
		issueOrderEntityContext.setMemberNo(mMemberNo);
		issueOrderEntityContext.setNickNameNo(PreferUtil.getNickNameNo(context));
		issueOrderEntityContext.setPrice(price);
		// The nation is the locale country code from getCountry, e.g. JP for a ja_JP locale.
		issueOrderEntityContext.setNation(getCountry(context));

		Logger.d(TAG, "getIssueOrderResult() - Price Tier = " + mPriceTier);
		// mPriceTier is sent as it stands, 0 unless something has set it.
		issueOrderEntityContext.setPriceTier(mPriceTier);

		issueOrderEntity.setContext(issueOrderEntityContext);

		// request
		issueOrderResult = (IssueOrderResult) requestServer(Define.SERVER_URL_ISSUE_ORDER, issueOrderEntity, IssueOrderResult.class);

		if(issueOrderResult != null)
		{
			if(refreshSessionTicket(context, issueOrderResult.getReturnCode()))
			{
				issueOrderEntity.setSessionTicket(mSessionTicket);
				// request
				issueOrderResult = (IssueOrderResult) requestServer(Define.SERVER_URL_ISSUE_ORDER, issueOrderEntity, IssueOrderResult.class);
			}

			if(issueOrderResult != null && checkPoaServer(context, issueOrderResult.getReturnCode()))
				issueOrderResult = null;
		}

		return issueOrderResult;
	}
	
	
	/********************************************************************************
	 - name		: getOrderConfirmResult
	 - return	: OrderConfirmResult
	 - desc		: 주문 확인 요청. 
	 ********************************************************************************/
	public static synchronized OrderConfirmResult getOrderConfirmResult(Context context, OrderInfoEntity orderInfoEntity) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "getConfirmOrderResult()");

		OrderConfirmResult orderConfirmResult = null;
		if(checkSessionTicket(context))
			return null;


		// server
		OrderConfirmEntity orderConfirmEntity = new OrderConfirmEntity();
		orderConfirmEntity.setAPIVersion(getAuthVersion());
		orderConfirmEntity.setSessionTicket(mSessionTicket);
		orderConfirmEntity.setMemberNo(mMemberNo);
		orderConfirmEntity.setNickNameNo(PreferUtil.getNickNameNo(context));

		OrderConfirmEntityContext orderConfirmEntityContext = new OrderConfirmEntityContext();
		orderConfirmEntityContext.setAPIVersion(getBillingVersion());
		orderConfirmEntityContext.setMemberNo(mMemberNo);
		orderConfirmEntityContext.setNickNameNo(PreferUtil.getNickNameNo(context));
		orderConfirmEntityContext.setOrderID(orderInfoEntity.getOrderID());
		orderConfirmEntityContext.setMarketOrderID(orderInfoEntity.getMarketOrderId());
		orderConfirmEntityContext.setMarketTokenID(orderInfoEntity.getMarketTokenId());

		// For gifts, rNo is the recipient: a member number for Gift and a nickname number for
		// GiftNick. Any other purchase form sends neither field.
		if(orderInfoEntity.purchaseForm == Define.PurchaseForm.Gift)
		{
			Logger.e(TAG, "Gift rMemberNo : " + orderInfoEntity.rNo);
			orderConfirmEntityContext.setRMemberNo(orderInfoEntity.rNo);
		}
		else if(orderInfoEntity.purchaseForm == Define.PurchaseForm.GiftNick)
		{
			Logger.e(TAG, "Gift rNickNo : " + orderInfoEntity.rNo);
			orderConfirmEntityContext.setRNicknameNo(orderInfoEntity.rNo);
		}

		orderConfirmEntity.setContext(orderConfirmEntityContext);

		// Gift forms post to the gift confirm URL and all other forms to the normal one. The retry
		// below makes the same choice, so both attempts reach the same endpoint.
		if(orderInfoEntity.purchaseForm != Define.PurchaseForm.Gift && orderInfoEntity.purchaseForm != Define.PurchaseForm.GiftNick)
		{
			Log.i("##############", Define.SERVER_URL_CONFIRM_ORDER+"");
			orderConfirmResult = (OrderConfirmResult) MelvirenSdkInternal.requestServer(Define.SERVER_URL_CONFIRM_ORDER, orderConfirmEntity, OrderConfirmResult.class);
		}
		else
		{
			orderConfirmResult = (OrderConfirmResult) MelvirenSdkInternal.requestServer(Define.SERVER_URL_CONFIRM_ORDER_GIFT, orderConfirmEntity, OrderConfirmResult.class);
		}

		if(orderConfirmResult != null)
		{
			if(refreshSessionTicket(context, orderConfirmResult.getReturnCode()))
			{
				orderConfirmEntity.setSessionTicket(mSessionTicket);
				if(orderInfoEntity.purchaseForm == Define.PurchaseForm.Gift || orderInfoEntity.purchaseForm == Define.PurchaseForm.GiftNick)
					orderConfirmResult = (OrderConfirmResult) MelvirenSdkInternal.requestServer(Define.SERVER_URL_CONFIRM_ORDER_GIFT, orderConfirmEntity, OrderConfirmResult.class);
				else
					orderConfirmResult = (OrderConfirmResult) MelvirenSdkInternal.requestServer(Define.SERVER_URL_CONFIRM_ORDER, orderConfirmEntity, OrderConfirmResult.class);
			}

			if(orderConfirmResult != null && checkPoaServer(context, orderConfirmResult.getReturnCode()))
				orderConfirmResult = null;
		}

		return orderConfirmResult;
	}
	

	/********************************************************************************
	 - name		: getCheckPwResult
	 - return	: BaseResult
	 - desc		: 비밀번호 확인 요청.
	 ********************************************************************************/
	public static synchronized BaseResult getCheckPwResult(Context context, String password) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "setUserDetailInfoResult()");

		BaseResult checkPwResult = null;

		if(checkSessionTicket(context))
			return null;

		// Verifies the password for the current member. The answer is a plain BaseResult, and its
		// return code carries the outcome.
		CheckPwEntity checkPwEntity = new CheckPwEntity();
		checkPwEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());
		checkPwEntity.setMemberNo(mMemberNo);
		checkPwEntity.setPassword(password);
		checkPwEntity.setSessionTicket(mSessionTicket);
		checkPwEntity.setMarketGameID("YOUR_MARKET_GAME_ID");

		checkPwResult = requestServer(Define.SERVER_URL_GET_CHECK_PASSWORD, checkPwEntity, BaseResult.class);

		if(checkPwResult != null)
		{
			if(refreshSessionTicket(context, checkPwResult.getReturnCode()))
			{
				checkPwEntity.setSessionTicket(mSessionTicket);
				checkPwResult = requestServer(Define.SERVER_URL_GET_CHECK_PASSWORD, checkPwEntity, BaseResult.class);
			}

			if(checkPwResult != null && checkPoaServer(context, checkPwResult.getReturnCode()))
				checkPwResult = null;

		}

		return checkPwResult;
	}

	/**
	 * Asks the server to send an email for member number memNo using a GET request, with the
	 * locale language as a query parameter. For example, memNo 100 under ko_KR appends 100?lang=ko
	 * to SERVER_URL_SEND_EMAIL. It runs no session check, retry or maintenance check and is not
	 * synchronized. Any exception, including a parse error, is printed and becomes a null result
	 * despite the throws clause.
	 */
	public static BaseResult sendEmail(Context context, String memNo) throws ClientProtocolException, IOException 
	{
		Logger.d(TAG, "sendEmail()");

		BaseResult result = null;
		
		try
		{
			Resources res = context.getResources();
			Configuration config = res.getConfiguration();
			Locale sysLocale = config.locale;
			
			MelvirenHttpRequest request = new MelvirenHttpRequest();
			
			String resultJson = request.sendGet(Define.SERVER_URL_SEND_EMAIL+memNo+"?lang="+sysLocale.getLanguage());
			Logger.d(TAG, "resultJson : " + resultJson);
			
			if(resultJson != null)
				result = Global.gson.fromJson(resultJson, BaseResult.class);
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Looks up users for a list of member IDs of one account type. memberIDCount is sent as the
	 * total exactly as given and is not derived from the list size, so the caller must keep the
	 * two consistent. As in getItemInfo, the static setting is replaced first.
	 */
	public static synchronized GetUserInfoByMemberIDResult getUserInfoByMemberID(Context context, ArrayList<String> memberIDlist, int memberIDCount, int accountType) throws ClientProtocolException, IOException
	{
		Logger.d(TAG, "getUserInfoByMemberID()");

		setting = new Setting();
		
		GetUserInfoByMemberIDResult getUserInfoByMemberIDResult = null;

		if(checkSessionTicket(context))
			return null;

		GetUserInfoByMemberIDEntity getUserInfoByMemberIDEntity = new GetUserInfoByMemberIDEntity();
		getUserInfoByMemberIDEntity.setSessionTicket(mSessionTicket);
		getUserInfoByMemberIDEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());
		getUserInfoByMemberIDEntity.setMemberNo(mMemberNo);

		getUserInfoByMemberIDEntity.setAccountType(accountType);
		
		getUserInfoByMemberIDEntity.setMemberIDList(memberIDlist);
		
		getUserInfoByMemberIDEntity.setGameID("YOUR_GAME_ID");
		getUserInfoByMemberIDEntity.setMarketGameID("YOUR_MARKET_GAME_ID");
		getUserInfoByMemberIDEntity.setTotalMemberIDCount(memberIDCount);
		
		getUserInfoByMemberIDResult = (GetUserInfoByMemberIDResult) requestServer(Define.SERVER_URL_GET_USER_INFO_BY_MEMBERID, getUserInfoByMemberIDEntity, GetUserInfoByMemberIDResult.class);

		if(getUserInfoByMemberIDResult != null)
		{
			if(refreshSessionTicket(context, getUserInfoByMemberIDResult.getReturnCode()))
			{
				getUserInfoByMemberIDEntity.setSessionTicket(mSessionTicket);
				getUserInfoByMemberIDResult = (GetUserInfoByMemberIDResult) requestServer(Define.SERVER_URL_GET_USER_INFO_BY_MEMBERID, getUserInfoByMemberIDEntity, GetUserInfoByMemberIDResult.class);
			}

			if(getUserInfoByMemberIDResult != null && checkPoaServer(context, getUserInfoByMemberIDResult.getReturnCode()))
				getUserInfoByMemberIDResult = null;
		}

		return getUserInfoByMemberIDResult;
	}
	
	/********************************************************************************
	 - name		: requestServer
	 - param	: url, entity
	 - return	: BaseResult
	 - desc		: server 요청
	 ********************************************************************************/
	private static BaseResult requestServer(String url, Object entity, Class<?> clzz)
	{		
		// Central POST helper. It returns null when sending throws (the exception is only printed)
		// or when the body is null, empty or no JSON result, so callers cannot tell a network
		// failure from an empty answer. clzz must be BaseResult or a subclass, or the cast throws
		// ClassCastException.
		Logger.i(TAG, "requestServer url : " + url);

		BaseResult baseResult = null;

		MelvirenHttpRequest request = new MelvirenHttpRequest();
		String resultJson = null;
		try
		{
			// The shared Global.gson instance serializes the entity here and also parses the
			// answer below.
			resultJson = request.sendPost(url, Global.gson.toJson(entity));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		if(!PUtils.isNull(resultJson))
		{
			// A literal "404" body is logged; Gson then fails on it like on any other body that is
			// no JSON result, and the result stays null.
			if(resultJson.equals("404"))
				Logger.e(TAG, "Return Message From Server : 404 Error");

			try
			{
				// clzz sets the Gson target type. Passing BaseResult.class yields only the base
				// fields.
				baseResult = (BaseResult) Global.gson.fromJson(resultJson, clzz);
			}
			catch(JsonParseException ex)
			{
				ex.printStackTrace();
			}
		}

		return baseResult;
	}

	
	/********************************************************************************
	 - name		: checkSessionTicket
	 - param	: context
	 - return	: boolean
	 - desc		: checkSessionTicket.
	 ********************************************************************************/
	private static boolean checkSessionTicket(Context context)
	{
		boolean bRet = false;

		// Pre-request guard that returns true when the caller must give up. It reads
		// HeartbeatService.mReturnCode. For any session error code it runs login(context), stores
		// that answer's code back into HeartbeatService.mReturnCode, and returns false only if the
		// code is 0. Example: a stored RETURN_CODE_ST_IS_TIME_OUT followed by a login answer of 0
		// resets the stored code to 0 and lets the request go ahead. A null answer or an exception
		// keeps the old code and returns true.
		switch(HeartbeatService.mReturnCode)
		{
			// session related error codes
			case BaseResult.RETURN_CODE_MGS_BROKEN:
			case BaseResult.RETURN_CODE_ARG_IS_WRONG:
			case BaseResult.RETURN_CODE_ST_IS_NULL:
			case BaseResult.RETURN_CODE_ST_EXCEPTION:
			case BaseResult.RETURN_CODE_ST_IS_TIME_OUT:
			case BaseResult.RETURN_CODE_ST_DECRYPT_ERROR:
			case BaseResult.RETURN_CODE_ST_IS_WRONG:
			case BaseResult.RETURN_CODE_ST_DIFF_MEMBERNO:
			case BaseResult.RETURN_CODE_ST_CREATE_FAIL:
			case BaseResult.RETURN_CODE_NET_LINK_IS_NULL:
				bRet = true;
				
				try 
				{
					LoginResult loginResult = MelvirenSdkInternal.login(context);
					if(loginResult != null)
					{
						// Writing the code back means the next call finds 0 after a good re-login
						// and skips this branch.
						HeartbeatService.mReturnCode = loginResult.getReturnCode();
						if(HeartbeatService.mReturnCode == 0)
						{
							Logger.d(TAG, "sessionLogin Success!");
							bRet = false;
						}
						else
							Logger.d(TAG, "sessionLogin Fail!");
					}
					else
					{
						Logger.d(TAG, "sessionLogin Fail!");
					}
				} 
				catch(ClientProtocolException e) 
				{
					e.printStackTrace();
				}
				catch(IOException e) 
				{
					e.printStackTrace();
				}
				
				break;
			default:
				break;
		};
		
		return bRet;
	}
	
	/********************************************************************************
	 - name		: refreshSessionTicket
	 - param	: context, returnCode
	 - return	: boolean
	 - desc		: refreshSessionTicket session ticket.
	 ********************************************************************************/
	private static boolean refreshSessionTicket(Context context, int returnCode)
	{
		Logger.i(TAG, "refreshSessionTicket resultCode : " + returnCode);
		boolean bRet = false;

		// Uses the same code list as checkSessionTicket, but applied to the answer just received.
		// Only these codes lead to sessionLogin. Any other code, including success and
		// maintenance, returns false, and the caller keeps its first result. Callers retry at most
		// once, because the retried answer is never passed back here.
		switch(returnCode)
		{
			// session related error codes
			case BaseResult.RETURN_CODE_MGS_BROKEN:
			case BaseResult.RETURN_CODE_ARG_IS_WRONG:
			case BaseResult.RETURN_CODE_ST_IS_NULL:
			case BaseResult.RETURN_CODE_ST_EXCEPTION:
			case BaseResult.RETURN_CODE_ST_IS_TIME_OUT:
			case BaseResult.RETURN_CODE_ST_DECRYPT_ERROR:
			case BaseResult.RETURN_CODE_ST_IS_WRONG:
			case BaseResult.RETURN_CODE_ST_DIFF_MEMBERNO:
			case BaseResult.RETURN_CODE_ST_CREATE_FAIL:
			case BaseResult.RETURN_CODE_NET_LINK_IS_NULL:
				bRet = sessionLogin(context);

				break;
		};

		return bRet;
	}
	
	/********************************************************************************
	 - name		: sessionLogin
	 - param	: context
	 - return	: boolean
	 - desc		: login using Session Ticket.
	 ********************************************************************************/
	private static boolean sessionLogin(Context context)
	{
		Logger.d(TAG, "sessionLogin()");

		// Runs login(context) and, only on return code 0, replaces mSessionTicket with the ticket
		// from the answer; callers then put it on their entity before retrying. Any other code, a
		// null answer or an exception returns false and leaves the old ticket in place.
		boolean bRet = false;
		try 
		{
			LoginResult loginResult = MelvirenSdkInternal.login(context);
			if(loginResult != null)
			{
				int returnCode = loginResult.getReturnCode();
				if(returnCode == 0)
				{
					// Important
					mSessionTicket = loginResult.getSessionTicket();

					bRet = true;
					Logger.d(TAG, "sessionLogin Success!");
				}
				else
				{
					Logger.d(TAG, "sessionLogin Fail!");
				}
			}
			else
			{
				Logger.d(TAG, "sessionLogin Fail!");
			}
		} 
		catch(ClientProtocolException e) 
		{
			e.printStackTrace();
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		}

		return bRet;
	}
	
	/********************************************************************************
	 - name		: getDeviceIMEI
	 - param	: context
	 - return	: String
	 - desc		: get the unique device ID.
	 ********************************************************************************/
	public static String getDeviceIMEI(Context context)
	{
		// Reads the telephony device ID from TelephonyManager, which is not the ANDROID_ID that
		// getDeviceId returns.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/********************************************************************************
	 - name		: getCurrentLoginType
	 - param	: context
	 - return	: int
	 - desc		: get the login type.
	 ********************************************************************************/
	public static int getCurrentLoginType(Context context)
	{
		Logger.d(TAG, "getCurrentLoginType()");
		// Example: a stored type 1 with stored member number 500 stays 1, while a stored type 1
		// with member number -1 becomes -1. Member number 0 counts as stored because the test is >
		// -1. Either way the result is also left in mLoginType.
		mLoginType = PreferUtil.getMemberLoginType(context);

		Logger.d(TAG, "mLoginType = " + mLoginType);
		if(mLoginType >= 0)
		{
			if(PreferUtil.getMemberNo(context, mLoginType) > -1)
				return mLoginType;
			else
				mLoginType = -1;
		}

		return mLoginType;
	}
	
	/********************************************************************************
	 - name		: getOsName
	 - return	: String
	 - desc		: Get OS name
	 ********************************************************************************/
	public static String getOsName()
	{
		return "android";
	}
	
	/********************************************************************************
	 - name: getSDKVersion
	 - return : String
	 - desc : SDK Version
	 ********************************************************************************/
	public static String getSDKVersion()
	{
		// Only the stored-ticket path of login(Context) sends this. Every other entity sends
		// getAuthVersion.
		return "1.0.0";
	}

	/********************************************************************************
	 - name: getAuthVersion
	 - return : String.
	 - desc : auth API version
	 ********************************************************************************/
	public static String getAuthVersion()
	{
		// The API version on almost every entity. join also compares it to decide the
		// auto-nickname flag.
		return "1.2.0";
	}

	/********************************************************************************
	 - name: getBillingVersion
	 - return : String
	 - desc : billing API version
	 ********************************************************************************/
	public static String getBillingVersion()
	{
		// Set only on the nested billing contexts of item info, issue order and order confirm.
		return "1.1.0";
	}
	
	/********************************************************************************
	 - name		: getCountry
	 - return	: String
	 - desc		: Get the country code of the locale.
	 ********************************************************************************/
	public static String getCountry(Context context)
	{
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		Locale sysLocale = config.locale;
		
		// en_US gives US. A code longer than three characters becomes UN, and an empty country stays
		// empty.
		String country = sysLocale.getCountry();
		if(country.length() > 3)
			country = "UN";

		return country;
	}
	
	/********************************************************************************
	 - name		: getDeviceInfo
	 - return	: DeviceInfo
	 - desc		: get Device information.
	 ********************************************************************************/
	public static DeviceInfo getDeviceInfo(Context context, boolean includePhoneNumber)
	{
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		Locale sysLocale = config.locale;
		
		DeviceInfo deviceInfo = new DeviceInfo();
		String deviceName = Build.MODEL.trim();
		String osName = MelvirenSdkInternal.getOsName();
		String language = sysLocale.getLanguage();
		String osVersion = Build.VERSION.RELEASE;
		String country = sysLocale.getCountry();
		
		// Only calls with includePhoneNumber true add the phone number; the other fields are sent
		// every time.
		if(includePhoneNumber == true)
		{		
			String phoneNumber = PUtils.getMyPhoneNumber(context);
			deviceInfo.setPhoneNumber(phoneNumber);
		}

		// Same rule as getCountry: a code longer than three characters is sent as UN.
		if(country.length() > 3)
			country = "UN";

		deviceInfo.setDeviceName(deviceName);
		deviceInfo.setOSName(osName);
		deviceInfo.setLanguage(language);
		deviceInfo.setOSVersion(osVersion);
		deviceInfo.setCountry(country);
		// The device ID is the ANDROID_ID from getDeviceId and the rooting flag is the cached Y/N
		// value. The advertising ID may still be null if the setAdvertisingID thread has not
		// finished.
		deviceInfo.setDeviceID(getDeviceId(context));
		deviceInfo.setRooting(getDeviceRooting());
		deviceInfo.setAdvertisingID(mAdvertisingID);

		return deviceInfo;
	}
	
	/********************************************************************************
	 - name		: getDeviceRooting
	 - return	: String
	 - desc		: getDeviceRooting (Y:Rooting N:Normal)
	 ********************************************************************************/
	public final static String ROOT_PATH = Environment.getExternalStorageDirectory()+"";
	/**
	 * Paths that getDeviceRooting looks for.
	 */
	public final static String ROOTING_PATH_1 = "/system/bin/su";
	public final static String ROOTING_PATH_2 = "/system/xbin/su";
	public final static String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	public final static String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";

	private static String getDeviceRooting()
	{
		String[] rootFilePaths = { ROOTING_PATH_1, ROOTING_PATH_2, ROOTING_PATH_3, ROOTING_PATH_4 };
		boolean rooting = false;

		// Only the first call checks the files; later calls return the cached "Y" or "N".
		if(PUtils.isNull(m_IsRooting))
		{
			rooting = checkRootingFiles(createFiles(rootFilePaths));
			
			if(rooting)
				m_IsRooting = "Y";
			else
				m_IsRooting = "N";
		}

		return m_IsRooting;
	}
	
	/********************************************************************************
	 - name		: createFiles
	 - return	: File[]
	 - desc		: createFiles
	 ********************************************************************************/
	private static File[] createFiles(String[] sfiles)
	{
		// Builds one File per path, in the same order. An empty array gives an empty result.
		File[] rootingFiles = new File[sfiles.length];

		for(int i=0; i<sfiles.length; i++)
			rootingFiles[i] = new File(sfiles[i]);

		return rootingFiles;
	}
	
	/********************************************************************************
	 - name		: checkRootingFiles
	 - return	: boolean
	 - desc		: checkRootingFiles
	 ********************************************************************************/
	private static boolean checkRootingFiles(File...file)
	{
		boolean result = false;
		// Returns true at the first entry that exists as a regular file and stops there.
		// Directories and null entries do not count, and an empty argument list gives false.
		for(File f:file)
		{
			if(f!=null&&f.exists()&&f.isFile())
			{
				result = true;
				break;
			}
			else
			{
				result = false;
			}
		}
		return result;
	}
	
	/********************************************************************************
	 - name		: getDeviceId
	 - return	: String
	 - desc		: get device ID.
	 ********************************************************************************/
	public static String getDeviceId(Context context)
	{
		// ANDROID_ID from Settings.Secure, used as DeviceID both in the device info and on the
		// session-ticket path of login(Context). It is logged in full at error level.
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Logger.e(TAG, "getAndroidID : " + androidID);
		return androidID;
	}

	/********************************************************************************
	 - name		: getMelvirenLaunchingZone
	 - return	: boolean
	 - desc		: 팔플서버 구분.
	 ********************************************************************************/
	public static boolean getMelvirenLaunchingZone(Context context)
	{
		m_isLiveZone = true;
		
		if("QA_JP".equals("LIVE_JP"))
			m_isLiveZone = false;

		return m_isLiveZone;
	}

	/********************************************************************************
	 - name		: isLogin
	 - param	: context
	 - return	: boolean
	 - desc		: test if login or not
	 ********************************************************************************/
	public static boolean isLogin(Context context)
	{
		Logger.d(TAG, "isLogin()");

		boolean loginYN = false;

		// Login state comes from the member number stored for the current mLoginType, not from the
		// session ticket, so a stored member counts as logged in even when there is no ticket.
		if(PreferUtil.getMemberNo(context, mLoginType) != -1)
			loginYN = true;

		return loginYN;
	}
	
	/********************************************************************************
	 - name		: checkPoaServer
	 - param	: context , resultCode
	 - return	: boolean
	 - desc		: checkPoaServer resultCode : 200 POA Server
	 ********************************************************************************/
	private static boolean checkPoaServer(Context context, int resultCode)
	{
		boolean bRet = false;
		// For RETURN_CODE_CHECK_POA_SERVER, this opens the notice screen with type 1 and the
		// maintenance title and text, looked up by resource name in the app's package. Returning
		// true tells the caller to drop its result.
		if(BaseResult.RETURN_CODE_CHECK_POA_SERVER == resultCode)
		{
			Intent intent = new Intent(context, NoticeActivity.class);
			// REORDER_TO_FRONT brings an existing notice activity forward instead of stacking
			// another one when several calls hit this code.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("EXTRA:notice_type", 1);
			intent.putExtra("EXTRA:notice_message", context.getString(context.getResources().getIdentifier("pp_common_ui_label_maintenancecontents", "string", context.getPackageName())));
			intent.putExtra("EXTRA:notice_title", context.getString(context.getResources().getIdentifier("pp_common_ui_label_maintenancetitle", "string", context.getPackageName())));
			
			context.startActivity(intent);

			bRet = true;
		}

		return bRet;
	}
	
	/********************************************************************************
	 - name: clearMemory
	 - return : void
	 - desc : 로그인 정보 메모리 정리.
	 ********************************************************************************/
	public static void clearMemory(Context context)
	{
		Logger.d(TAG, "clearMemory()");
		
		// Type 1 and above clear stored member info through both PreferUtil.clearMemberInfo
		// overloads. Type 0 only calls setLoginTypeDefault. Type -1 touches no preferences.
		if(mLoginType >= 1)
		{
			PreferUtil.clearMemberInfo(context);

			PreferUtil.clearMemberInfo();
		}
		else if(mLoginType == 0)
		{
			PreferUtil.setLoginTypeDefault(context);
		}

		// The in-memory login state and the SMS login fields are reset in every case.
		// mSessionTicket and m_SettingInfo are left as they are.
		mLoginType = -1;
		mMemberNo = -1;
		mNickName = null;
		mProfileImgUrl = null;
		Define.isLogin = false;

		mMemberNoSMS = -1;
		mAutoLoginTicketSMS = null;
	}

	public static void setSettingUrl(Context context, boolean bFlag)
	{
		// Example: package com.example.game at app version 2.1.0 gives SERVER_URL followed by
		// /sdk_config/com.example.game/2.1.0/sdkconfig.json. bFlag true puts 0.0.0 in place of the
		// version to reach the shared settings.
		if(bFlag)
			Define.SERVER_URL_SETTING_INFO = Define.SERVER_URL+"/sdk_config/"+context.getPackageName()+"/"+"0.0.0"+"/sdkconfig.json";
		else
			Define.SERVER_URL_SETTING_INFO = Define.SERVER_URL+"/sdk_config/"+context.getPackageName()+"/"+PUtils.getAppVersion(context)+"/sdkconfig.json";
	}

	public static boolean setSettingInfo(Context context)
	{
		// Set to an empty SettingInfo before the download, so after a null first answer or a null
		// fallback answer m_SettingInfo is still non-null and the m_SettingInfo guards elsewhere
		// pass. Only an exception sets it back to null.
		m_SettingInfo = new SettingInfo();

		String resultJson = null;
		// PUtils.doStrictMode is applied first on API 9 and above, the level where StrictMode
		// exists.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			PUtils.doStrictMode();
		
		try
		{
			// A local Setting, separate from the static setting field.
			Setting setting = new Setting();
			resultJson = setting.getSettingInfo();
			Logger.i(TAG, resultJson);

			if(!PUtils.isNull(resultJson))
			{
				// A 404 body means this app version has no settings: the shared 0.0.0 ones are
				// read and parsed instead, a config error toast showing the app version appears,
				// and true is returned.
				if(resultJson.equals("404"))
				{
					Logger.i(TAG, resultJson);
					setSettingUrl(context, true);
					resultJson = setting.getSettingInfo();

					if(PUtils.isNull(resultJson))
						return false;

					m_SettingInfo = Global.gson.fromJson(resultJson, SettingInfo.class);
					Toast.makeText(context, String.format(context.getString(context.getResources().getIdentifier("pp_core_alert_error_configerr", "string", context.getPackageName())), PUtils.getAppVersion(context)), Toast.LENGTH_LONG).show();
					Logger.e(TAG, "Access 0.0.0 version Setting Infomation!!");
					return true;
				}
				else
					m_SettingInfo = Global.gson.fromJson(resultJson, SettingInfo.class);
			}
			else
			{
				// A missing first answer shows a short toast and returns false without trying the
				// 0.0.0 settings.
				Toast.makeText(context, TAG + " - setSettingInfo() : resultJson is null", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		catch(Exception ex)
		{
			// Any exception, including a parse error, clears m_SettingInfo, so later requests
			// leave out the guarded IDs.
			m_SettingInfo = null;
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	public static int getOrientation(Context context)
	{
		// SCREEN_ORIENTATION_SENSOR_LANDSCAPE came in API 9; older releases get
		// SCREEN_ORIENTATION_LANDSCAPE.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		else
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public static void setAdvertisingID(final Context _context)
	{
		// Runs the lookup on a new thread so the caller does not wait. The result lands in
		// mAdvertisingID with no lock or callback, and an exception leaves the field unchanged.
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				try 
				{
					mAdvertisingID = AdvertisingIDInfo.getAdvertisingIdInfo(_context).getId();
					Logger.d(TAG, "Advertising ID = " + mAdvertisingID);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static synchronized RestCheckResult getRestCheck(Context _context)
	{
		// Checks rest status with a RestEntity whose nested context comes from getRestContext. It
		// follows the same guard, single session retry and maintenance check as the auth calls.
		// The member number goes only inside the context, not on the entity itself.
		Logger.d(TAG, "getRestCheck() URL = " + Define.SERVER_URL_REST_CHECK);

		RestCheckResult result = null;

		if(checkSessionTicket(_context))
			return null;

		// server
		RestEntity restCheckEntity = new RestEntity();
		restCheckEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());
		restCheckEntity.setSessionTicket(mSessionTicket);
		restCheckEntity.setRestCheckContext(getRestContext());

		Logger.d(TAG, "restCheckEntity = " + restCheckEntity);

		result = (RestCheckResult) MelvirenSdkInternal.requestServer(Define.SERVER_URL_REST_CHECK, restCheckEntity, RestCheckResult.class);

		if(result != null)
		{
			if(refreshSessionTicket(_context, result.getReturnCode()))
			{
				restCheckEntity.setSessionTicket(mSessionTicket);
				result = (RestCheckResult) MelvirenSdkInternal.requestServer(Define.SERVER_URL_REST_CHECK, restCheckEntity, RestCheckResult.class);
			}

			if(result != null && checkPoaServer(_context, result.getReturnCode()))
				result = null;
		}

		return result;
	}

	public static synchronized BaseResult getRestConfirm(Context _context)
	{
		// Same entity and flow as getRestCheck, but posted to the confirm URL and parsed as a
		// plain BaseResult.
		Logger.d(TAG, "getRestConfirm() URL = " + Define.SERVER_URL_REST_CONFIRM);

		BaseResult result = null;

		if(checkSessionTicket(_context))
			return null;

		// server
		RestEntity restConfirmEntity = new RestEntity();
		restConfirmEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());
		restConfirmEntity.setSessionTicket(mSessionTicket);
		restConfirmEntity.setRestCheckContext(getRestContext());
		result = MelvirenSdkInternal.requestServer(Define.SERVER_URL_REST_CONFIRM, restConfirmEntity, BaseResult.class);

		if(result != null)
		{
			if(refreshSessionTicket(_context, result.getReturnCode()))
			{
				restConfirmEntity.setSessionTicket(mSessionTicket);
				result = MelvirenSdkInternal.requestServer(Define.SERVER_URL_REST_CONFIRM, restConfirmEntity, BaseResult.class);
			}

			if(result != null && checkPoaServer(_context, result.getReturnCode()))
				result = null;
		}

		return result;
	}

	public static synchronized BaseResult getRestCancle(Context _context)
	{
		// Same entity and flow as getRestConfirm, but posted to the cancel URL.
		Logger.d(TAG, "getRestCheck() URL = " + Define.SERVER_URL_REST_CANCLE);

		BaseResult result = null;

		if(checkSessionTicket(_context))
			return null;

		// server
		RestEntity restCancleEntity = new RestEntity();
		restCancleEntity.setAPIVersion(MelvirenSdkInternal.getAuthVersion());
		restCancleEntity.setSessionTicket(mSessionTicket);
		restCancleEntity.setRestCheckContext(getRestContext());

		result = MelvirenSdkInternal.requestServer(Define.SERVER_URL_REST_CANCLE, restCancleEntity, BaseResult.class);

		if(result != null)
		{
			if(refreshSessionTicket(_context, result.getReturnCode()))
			{
				restCancleEntity.setSessionTicket(mSessionTicket);
				result = MelvirenSdkInternal.requestServer(Define.SERVER_URL_REST_CANCLE, restCancleEntity, BaseResult.class);
			}

			if(result != null && checkPoaServer(_context, result.getReturnCode()))
				result = null;
		}

		return result;
	}

	public static RestContextEntity getRestContext()
	{
		// Builds a new context on every call, so it carries mMemberNo as it is at that moment. The
		// rest calls reuse the context from their first attempt when they retry.
		RestContextEntity context = new RestContextEntity();
		
		context.setGameID("YOUR_GAME_ID");
		context.setMarketGameID("YOUR_MARKET_GAME_ID");
		context.setMemberNo(mMemberNo);

		return context;
	}
}
