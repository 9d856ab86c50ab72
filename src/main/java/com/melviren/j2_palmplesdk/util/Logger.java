package com.melviren.j2_palmplesdk.util;

import android.content.Context;
import android.util.Log;

import com.melviren.j2_palmplesdk.Global;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.http.MelvirenHttpRequest;
import com.melviren.j2_palmplesdk.model.auth.LoggerEntity;

/**
 * 
 *         디버그 로그 출력에 관련된 기능을 담당한다.
 *
 */
public class Logger {
	/**
	 * 로그 출력 여부를 판단하는 값.
	 */
	public static boolean SHOW_LOG = false;
	public static String MELVIREN_LOG_SERVER_INFO;
	
	/**
	 * Debug - 로그 출력
	 * @param tag
	 * @param message
	 */
	public static void d(String tag, String message) {
		if (SHOW_LOG && tag != null && message != null) {
			Log.d(tag, message);
		}
	}
	
	/**
	 * Error 로그 출력.
	 * 
	 * @param tag
	 * @param message
	 */
	public static void e(String tag, String message) {
		if (SHOW_LOG && tag != null && message != null) {
			Log.e(tag, message);
		}
	}
	
	/**
	 * Verbose 로그 출력.
	 * 
	 * @param tag
	 * @param message
	 */
	public static void v(String tag, String message) {
		if (SHOW_LOG && tag != null && message != null) {
			Log.v(tag, message);
		}
	}
	
	/**
	 * Info 로그 출력.
	 * 
	 * @param tag
	 * @param message
	 */
	public static void i(String tag, String message) {
		if (SHOW_LOG && tag != null && message != null) {
			Log.i(tag, message);
		}
	}
	
	/**
	 * Warning 로그 출력.
	 * 
	 * @param tag
	 * @param message
	 */
	public static void w(String tag, String message) {
		if (SHOW_LOG && tag != null && message != null) {
			Log.w(tag, message);
		}
	}
	
	@Deprecated
	public static void sendLog(Context context, String apiName, String errorCode, String errorMessage, String debugInfo) {
	}
	
	/**
	 * 전송할 디버그 로그 정보.
	 * 필요 값은 아래와 같다.
	 * - ApiName : 사용한 API 이름을 알려준다.
	 * - ErrorCode : 팜플 디버그 에러 코드를 전송한다.
	 * - ErrorMessage : 팜플 디버그 에러 메시지를 전송한다.
	 * - DebugInfo : 디버그를 위해 알아야할 간단한 정보 및 상태를 저장한다.
	 */
	public static void sendDebugLog(final Context context, final String apiName, final String errorCode, 
			final String errorMessage, final String debugInfo) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoggerEntity loggerInfo = LoggerEntity.getInstance(context);
				MelvirenHttpRequest melvirenHttpRequest = new MelvirenHttpRequest();
				loggerInfo.setApiName(apiName);
				loggerInfo.setMemberNo(String.valueOf(MelvirenSdkInternal.mMemberNo));
				loggerInfo.setNickNameNo(" ");
				loggerInfo.setErrorCode(errorCode);
				loggerInfo.setErrorMessage(errorMessage);
				loggerInfo.setDebugInfo(debugInfo);
				loggerInfo.setSDKVersion(MelvirenSdkInternal.getSDKVersion());
				
				try {
					String resultJson = melvirenHttpRequest.sendPost(MELVIREN_LOG_SERVER_INFO, 
							Global.gson.toJson(loggerInfo), "application/json");
					Logger.d("sendLog", resultJson);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
