/*
 * Carries the numeric return code and message that each result class extending it reports, and
 * defines the code and message constants that callers compare against. Codes are plain ints with
 * no enum behind them, so a result is recognised only by equality with one of these constants.
 * Fields start at 0 and null, which means an unfilled result reads as RETURN_CODE_SUCCESS with no
 * message.
 */
package com.melviren.j2_palmplesdk.model;

public class BaseResult 
{
	private int ReturnCode;
	private String ReturnMessage;
	
	public int getReturnCode() {
		return ReturnCode;
	}
	public void setReturnCode(int returnCode) {
		ReturnCode = returnCode;
	}
	public String getReturnMessage() {
		return ReturnMessage;
	}
	public void setReturnMessage(String returnMessage) {
		ReturnMessage = returnMessage;
	}	
	
	/**
	 * The positive codes 100 and 200 differ from RETURN_CODE_SUCCESS (0), so a caller that treats
	 * only 0 as success treats these as something else.
	 */
	public static final int RETURN_CODE_CHECK_POA_SERVER = 200;
	
	public static final int RETURN_CODE_SUCCESS = 0;
	/**
	 * RETURN_CODE_FAIL and RETURN_CODE_GAME_FINISH both equal -1, so a returned -1 matches either
	 * constant, and a switch cannot list both as case labels because duplicate labels do not
	 * compile.
	 */
	public static final int RETURN_CODE_FAIL = -1;
	public static final int RETURN_CODE_GAME_FINISH = -1;

	public static final int RETURN_CODE_NOTICE_POA_SERVER = 100;
	/**
	 * The 11xxx block covers the message and session-ticket codes, and 12000 is kept apart for the
	 * network-link case.
	 */
	public static final int RETURN_CODE_MGS_BROKEN = 11000;
	public static final int RETURN_CODE_ARG_IS_WRONG = 11001;
	public static final int RETURN_CODE_ST_EXCEPTION = 11111;
	public static final int RETURN_CODE_ST_IS_NULL = 11110;
	public static final int RETURN_CODE_ST_IS_TIME_OUT = 11112;
	public static final int RETURN_CODE_ST_DECRYPT_ERROR = 11113;
	public static final int RETURN_CODE_ST_IS_WRONG = 11114;
	public static final int RETURN_CODE_ST_DIFF_MEMBERNO = 11120;
	public static final int RETURN_CODE_ST_CREATE_FAIL = 11130;
	public static final int RETURN_CODE_NET_LINK_IS_NULL = 12000;	
	
	/**
	 * Login and join codes share the 10xxx range but are not contiguous; for example,
	 * CLOSED_SERVICE is 10021 while its neighbours sit at 101xx, so range checks cannot stand in
	 * for named comparisons.
	 */
	public static final int RETURN_CODE_PLOGIN_UNKNOWN_MEMBERNO = 10100;
	public static final int RETURN_CODE_PLOGIN_DIFF_PASSWORD = 10101;
	public static final int RETURN_CODE_PLOGIN_UNKNOWN_MEMBERID = 10102;
	public static final int RETURN_CODE_PLOGIN_BAN_MEMBER = 10122;
	public static final int RETURN_CODE_PLOGIN_CLOSED_SERVICE = 10021;
	public static final int RETURN_CODE_PLOGIN_FAIL_OVERCOUNT = 10120;
	public static final int RETURN_CODE_CHANGED_NICKNAME_ALREADY = 10128;
	
	public static final int RETURN_CODE_JOIN_EXISTS_NICKNAME = 10106;
	public static final int RETURN_CODE_JOIN_BAD_NICKNAME = 10123;
	public static final int RETURN_CODE_JOIN_EXISTS_MEMBERID = 10124;
	public static final int RETURN_CODE_JOIN_EXISTS_ENTRY = 10125;
	public static final int RETURN_CODE_FAIL_TO_GET_NICKNAMENO = 10126;
	public static final int RETURN_CODE_JOIN_UNREGISTER_MEMBER = 10127;
	
	/**
	 * Most billing codes run from 31002 to 31112, but BILLING_FAIL_ORDERCONFIRM is 20026 and
	 * START_BILLING_ERROR is 20000, so a test for 31xxx misses both.
	 */
	public static final int RETURN_CODE_BILLING_INVALID_PURCHASE_FAIL = 31002;
	public static final int RETURN_CODE_BILLING_INVALID_MARKER_ITEM_ID = 31003;
	public static final int RETURN_CODE_BILLING_REMOTE_EXCEPTION = 31101;
	public static final int RETURN_CODE_BILLING_BAD_RESPONSE = 31102;	
	public static final int RETURN_CODE_BILLING_SIGN_FAIL = 31103;
	public static final int RETURN_CODE_BILLING_SEND_INTENT_FAIL = 31104;
	public static final int RETURN_CODE_BILLING_USER_CANCEL = 31105;	
	public static final int RETURN_CODE_BILLING_UNKNOWN_RESPONSE = 31106;		
	public static final int RETURN_CODE_BILLING_MISSING_TOKEN = 31107;
	public static final int RETURN_CODE_BILLING_UNKNOWN_ERROR = 31108;
	public static final int RETURN_CODE_BILLING_INVALID_INAPPBILLING_KEY = 31109;
	public static final int RETURN_CODE_BILLING_INVALID_ORDER_ID = 31110;
	public static final int RETURN_CODE_BILLING_NOT_EXIST_MARKET_ITEM_ID = 31111;
	public static final int RETURN_CODE_BILLING_INVALID_MARKET_ITEM_PRICE = 31112;
	public static final int RETURN_CODE_BILLING_FAIL_ORDERCONFIRM = 20026;
	
	public static final int RETURN_CODE_START_BILLING_ERROR = 20000;
	
	public static final int RETURN_CODE_NOTICE_MESSAGE_NOTIFIED = 30002;
	public static final int RETURN_CODE_NOTICE_MESSAGE_BLOCKED = 30003;
	
	/**
	 * CONNECTION_TIME_OUT (33001) has a lower value than SOCKET_TIMEOUT (33002), even though it is
	 * declared after it.
	 */
	public static final int RETURN_CODE_SOCKET_TIMEOUT = 33002;
	public static final int RETURN_CODE_CONNECTION_TIME_OUT = 33001;
	public static final int RETURN_CODE_LOAD_TASK_CANCELLED = 33003;
	
	public static final int RETURN_CODE_FACEBOOOK_PAGESIZE_EXCEEDED = 32002;	
	
	/**
	 * The 39xxx codes report SDK state and configuration problems (initialisation, login, settings
	 * and missing assets), as well as the Facebook outcomes from 39020 to 39023.
	 */
	public static final int RETURN_CODE_NETWORK_ERROR = 39001;
	// if SDK not initialized
	public static final int RETURN_CODE_NO_INITIALIZED = 39002;
	public static final int RETURN_CODE_ALREADY_INITIALIZED = 39003;
	// if SDK not logined
	public static final int RETURN_CODE_NO_LOGIN = 39004;	
	public static final int RETURN_CODE_ALREADY_LOGIN = 39005;
	// online setting error
	public static final int RETURN_CODE_ONLINE_SETTING_PARSING_ERROR = 39006;
	public static final int RETURN_CODE_START_IMG_NOT_EXIST = 39007;
	public static final int RETURN_CODE_PROFILE_IMG_NOT_EXIST = 39008;
	
	public static final int RETURN_CODE_FACEBOOK_APPID_NOT_EXIST = 39010;
	public static final int RETURN_CODE_TWITTER_INFO_NOT_EXIST = 39011;
	
	public static final int RETURN_CODE_FACEBOOK_NO_AUTHORITY = 39020;
	public static final int RETURN_CODE_FACEBOOK_EXCEEDING_LIMIT = 39021;
	public static final int RETURN_CODE_FACEBOOK_CANCELLED = 39022;
	public static final int RETURN_CODE_FACEBOOK_ERROR = 39023;
	
	/**
	 * Only success, fail and the three launch-UI errors have message constants; any other code has
	 * its message text set by whoever fills ReturnMessage.
	 */
	public static final String RETURN_MESSAGE_SUCCESS = "Success";
	public static final String RETURN_MESSAGE_FAIL = "Fail";
	
	public static final int RETURN_CODE_ACCOUNT_NOT_REGISTERED = 50003;
	
	/**
	 * Each launch-UI code from 37001 to 37003 pairs with the message constant of the same suffix.
	 */
	public static final int RETURN_CODE_LAUNCH_UI_INVALID_PARAMS = 37001;
	public static final int RETURN_CODE_LAUNCH_UI_PARSING_ERROR = 37002;
	public static final int RETURN_CODE_LAUNCH_UI_INVAILD_TARGET = 37003;
	
	public static final String RETURN_MESSAGE_LAUNCH_UI_INVALID_PARAMS = "Invalid Parmas.";
	public static final String RETURN_MESSAGE_LAUNCH_UI_PARSING_ERROR = "Parsing Error.";
	public static final String RETURN_MESSAGE_LAUNCH_UI_INVALID_TARGET = "Invalid Target.";
}
