/*
 * Runs in the background to poll a server on a fixed timer, show notices, keep the session alive
 * and retry stored purchase confirmations. A handler re-posts one runnable every HEART_BEAT_TIME
 * ms. It skips the first tick, and each later tick starts a notice check. If that check shows no
 * notice, forced update or ban, a heartbeat request follows. The heartbeat result can take a new
 * session ticket and replay stored order confirmations, pass on a new game notice, or start a
 * re-login on session error codes. mReturnCode and mIsOrderConfirm are public static, so other
 * classes can read or set them, and intents to onStartCommand can pause ticking or force a
 * heartbeat or a replay.
 */
package com.melviren.j2_palmplesdk.thread;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.activity.NoticeActivity;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.GameNoticeNotifier;
import com.melviren.j2_palmplesdk.api.notifier.PurchaseNotifier;
import com.melviren.j2_palmplesdk.loader.CheckNoticeLoader;
import com.melviren.j2_palmplesdk.loader.HeartBeatLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.LoginLoader;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.OrderConfirmLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;
import com.melviren.j2_palmplesdk.model.auth.GameNoticeMessage;
import com.melviren.j2_palmplesdk.model.auth.HeartbeatResult;
import com.melviren.j2_palmplesdk.model.auth.LoginResult;
import com.melviren.j2_palmplesdk.model.auth.NoticeMessage;
import com.melviren.j2_palmplesdk.model.auth.UpdateMessage;
import com.melviren.j2_palmplesdk.model.billing.OrderConfirmResult;
import com.melviren.j2_palmplesdk.model.billing.OrderInfoEntity;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 알림(하트비트) 서비스
 *
 */
public class HeartbeatService extends Service {

	private static final String TAG = "HeartbeatService";

	/**
	 * Last heartbeat or login outcome: the server's raw code, where 0 is success, or 11110 after a
	 * failed load, a null heartbeat result or an unrecognised heartbeat code.
	 */
	public static int mReturnCode = 0;
	/**
	 * Checked before each stored order in reOrderConfirm and again in each confirm callback; when
	 * false the loop stops and late results are dropped without removing their stored entries.
	 */
	public static boolean mIsOrderConfirm = true;

	/**
	 * 300 * 1000 = 300000 ms between ticks; it is read again on every re-post, so changing it
	 * affects the next scheduled tick.
	 */
	public static long HEART_BEAT_TIME = 300 * 1000L;

	/**
	 * The tick posted from onCreate runs at once; this flag makes that tick do nothing, so the
	 * first real check comes one interval later.
	 */
	private boolean isFirst = true;
	/**
	 * Set from onStartCommand extras; while false, ticks keep re-posting but skip all work.
	 */
	private boolean isRunning = true;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, so every
	 * tick runs on that thread.
	 */
	private final Handler mHeartBeatHandler = new Handler();
	private final Runnable mHeartBeatRunnable = new Runnable() {
		@Override
		public void run() {
			if (isRunning) {
				if (!isFirst) {
					runHeartbeat();
				} else {
					Logger.d(TAG, "Heartbeat is FirstTime, Do Nothing.");
					isFirst = false;
				}
			} else {
				Logger.d(TAG, "Heartbeat is Not Running.");
			}

			// Removing first keeps a single pending tick, and the loop retries until the handler
			// accepts the post, since a rejected post would end the cycle.
			mHeartBeatHandler.removeCallbacks(mHeartBeatRunnable);
			while (!mHeartBeatHandler.postDelayed(mHeartBeatRunnable, HEART_BEAT_TIME)) {
			}
		}
	};

	/**
	 * Shows at most one screen per check, in priority order: notice (code 1), then forced update
	 * (update code 2), then ban (code 3). Code 2 notices only set the event flag. If several
	 * messages share a code, the last one wins.
	 */
	private OnLoadListener<CheckNoticeResult> onCheckNoticeResultLoadListener = new OnLoadListener<CheckNoticeResult>() {

		@Override
		public void onLoadSuccess(CheckNoticeResult checkNoticeResult) {
			Logger.i(TAG, "onCheckNoticeResultLoadListener onLoadSuccess");
			if (checkNoticeResult == null) {
				return;
			}

			// A non-zero return code, like onLoadFail, does nothing, so that tick runs no
			// heartbeat.
			if (checkNoticeResult.getReturnCode() == 0) {
				List<NoticeMessage> noticeMessageList = checkNoticeResult.getNoticeMessageList();
				NoticeMessage notice = null;
				NoticeMessage ban = null;
				UpdateMessage update = checkNoticeResult.getUpdateMessage();

				if (noticeMessageList != null && noticeMessageList.size() > 0) {
					for (NoticeMessage notiMessage : noticeMessageList) {
						
						// Example: codes [2, 1, 3] set m_isEvent, and the code 1 notice is shown
						// while the ban waits for a later check.
						if (notiMessage.getNoticeCode() == 1) {
							notice = notiMessage;
						} else if (notiMessage.getNoticeCode() == 2) {
							MelvirenSdkInternal.m_isEvent = true;
						} else if (notiMessage.getNoticeCode() == 3) {
							ban = notiMessage;
						}
					}
				}

				if (notice != null) {
					viewNotice(getApplicationContext(), notice.getNoticeCode(), notice.getNoticeTitle(), notice.getNoticeMessage(), notice.getNoticeUrl(), true);
				} else if (update != null && update.getUpdateCode() == 2) {
					Logger.d(TAG, "updateMessage!");
					viewUpdate(getApplicationContext(), update.getUpdateCode(), update.getPackageName(), update.getUpdateVersion(), update.getUpdateUrl(), update.getNoticeUrl());
				} else if (ban != null) {
					viewNotice(getApplicationContext(), ban.getNoticeCode(), ban.getNoticeTitle(), ban.getNoticeMessage(), ban.getNoticeUrl(), true);
				} else {
					// The heartbeat is requested only when no notice, update or ban screen was
					// opened.
					new HeartBeatLoader(getApplicationContext(), onHeartBeatListener, false).execute();
				}
			}
		}

		@Override
		public void onLoadFail(int errorCode, String strError) {
		}
	};

	private OnLoadListener<HeartbeatResult> onHeartBeatListener = new OnLoadListener<HeartbeatResult>() {
		@Override
		public void onLoadSuccess(HeartbeatResult heartbeatResult) {
			if (heartbeatResult != null) {
				// The raw code is stored first; the default branch then replaces any code not
				// listed with 11110.
				mReturnCode = heartbeatResult.getReturnCode();
				switch (mReturnCode) {
				case 0:
					// A ticket is taken only if it is non-empty and the in-memory member number
					// equals the one saved for the current login type; otherwise the old ticket
					// stays and no replay runs.
					if (heartbeatResult.getSessionTicket() != null
							&& heartbeatResult.getSessionTicket().length() > 0
							&& MelvirenSdkInternal.mMemberNo == PreferUtil.getMemberNo(
							getApplicationContext(), MelvirenSdkInternal.mLoginType)) {

						MelvirenSdkInternal.mSessionTicket = heartbeatResult.getSessionTicket();
						// Pending confirmations are replayed right after a new ticket is taken.
						reOrderConfirm();

						Logger.d(TAG, "heartbeat Sessionticket complate : ****");
					}

					Logger.i(TAG, "mSessionTicket 2 : " + (MelvirenSdkInternal.mSessionTicket == null ? "null" : "****"));
					Logger.i(TAG, "mMemberNo 2 : " + MelvirenSdkInternal.mMemberNo);
					// 게임 공지
					GameNoticeMessage gameNoticeMessage = heartbeatResult.getGameNoticeMessage();
					// Passed on only when the code is positive and the sequence number is above
					// the saved one; saving after notifying delivers each sequence once. Example:
					// saved 5, so 5 is skipped and 6 is delivered and saved.
					if (gameNoticeMessage != null
							&& gameNoticeMessage.getNoticeCode() > 0
							&& gameNoticeMessage.getNoticeSeqNo() > PreferUtil.getGameNoticeSeqNo(getApplicationContext())) {
						GameNoticeNotifier.notifyGameNoticeObservers(gameNoticeMessage);
						PreferUtil.setGameNoticeSeqNo(getApplicationContext(), gameNoticeMessage.getNoticeSeqNo());
					}
					break;
				// session errors: log in again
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
					// Re-login; on success onLoginLoadListener replaces the session ticket.
					sessionLogin();
					break;
				default:
					mReturnCode = 11110;
				}

				// Logged for every non-null result, including error codes.
				Logger.d(TAG, "sessionLogin Success!");
			} else {
				mReturnCode = 11110;
			}
		}

		@Override
		public void onLoadFail(int errorCode, String strError) {
			Logger.d(TAG, "sessionLogin Fail!");
			mReturnCode = 11110;
		}
	};

	/**
	 * Takes a new session ticket after a re-login; a null result leaves mReturnCode unchanged.
	 */
	private OnLoadListener<LoginResult> onLoginLoadListener = new OnLoadListener<LoginResult>() {
		@Override
		public void onLoadSuccess(LoginResult loginResult) {
			if (loginResult != null) {
				mReturnCode = loginResult.getReturnCode();
				if (mReturnCode == 0) {

					// On success, the referrer info that sessionLogin sent with the request is
					// removed from preferences.
					PreferUtil.removeReferrerInfo(getApplicationContext());
					MelvirenSdkInternal.mSessionTicket = loginResult.getSessionTicket();
					Logger.d(TAG, "sessionLogin Success!");
				} else {
					Logger.d(TAG, "sessionLogin Fail!");
				}
			} else {
				Logger.d(TAG, "sessionLogin Fail!");
			}
		}

		@Override
		public void onLoadFail(int errorCode, String strError) {
			Logger.d(TAG, "sessionLogin Fail!");
			mReturnCode = 11110;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.i(TAG, "onCreate()");

		// Runs only on API 9 (Gingerbread) and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			PUtils.doStrictMode();
		}

		// Starts the cycle; isFirst makes this first run a no-op.
		mHeartBeatHandler.post(mHeartBeatRunnable);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "onStartCommand()");

		if (intent != null) {
			// A missing extra defaults to true, so any start intent without it resumes ticking.
			isRunning = intent.getBooleanExtra("EXTRA:service_running", true);
			if (intent.getBooleanExtra("EXTRA:service_heart_beat", false)) {
				// A forced check runs outside the schedule and does not move the next timed tick.
				runHeartbeat();
			}

			if (intent.getBooleanExtra("EXTRA:service_order_confirm", false)) {
				reOrderConfirm();
			}

			Logger.d(TAG, "isRunning = " + isRunning);
		}

		// The system recreates a killed sticky service and may pass a null intent, hence the null
		// check above.
		return START_STICKY;
	}

	private void runHeartbeat() {
		Logger.d(TAG, "Heartbeat is Running.");
		Logger.i(TAG, "mSessionTicket 1 : " + (MelvirenSdkInternal.mSessionTicket == null ? "null" : "****"));
		Logger.i(TAG, "mMemberNo 1 : " + MelvirenSdkInternal.mMemberNo);
		LoadManager.startLoad(new CheckNoticeLoader(getApplicationContext(), onCheckNoticeResultLoadListener, true));

	}
	private void sessionLogin() {
		Logger.d(TAG, "sessionLogin()");
		new LoginLoader(getApplicationContext(), 0, null, null,
				PreferUtil.getReferrerInfo(getApplicationContext()), "N",
				false, onLoginLoadListener, false).execute();
	}
	private void reOrderConfirm() {

		Logger.i(TAG, "reOrderConfirm");

		// Each entry is "purchaseForm,orderID,marketOrderId,marketTokenId,rNo". Example:
		// "1,A,B,C,42" gives form 1, order A, market order B, token C and rNo 42. Entries without
		// a comma are skipped.
		ArrayList<String> keyOrderConfirm = PreferUtil.getKeyOrderConfirm(getApplicationContext());

		if (keyOrderConfirm != null) {
			for (String order : keyOrderConfirm) {

				Logger.i(TAG, "order : " + order);

				if (!mIsOrderConfirm) {
					Logger.e(TAG, "isOrderConfirm  : " + mIsOrderConfirm);
					break;
				}

				if (order.contains(",")) {
					String[] split = order.split(",");
					final OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
					orderInfoEntity.purchaseForm = Define.PurchaseForm.get(Integer.parseInt(split[0]));
					orderInfoEntity.orderID = split[1];
					orderInfoEntity.marketOrderId = split[2];
					orderInfoEntity.marketTokenId = split[3];
					orderInfoEntity.rNo = Long.parseLong(split[4]);

					Logger.i(TAG, "MelvirenSdkInternal.mMemberNo : " + MelvirenSdkInternal.mMemberNo);

					// Only loader creation and execute are inside the try; parsing the fields
					// happens before it.
					try {
					OrderConfirmLoader orderConfirmLoader = new OrderConfirmLoader(getApplicationContext(), orderInfoEntity,
							new OnLoadListener<OrderConfirmResult>() {
								@Override
								public void onLoadSuccess(OrderConfirmResult orderConfirmResult) {

									// The callback keeps its own order string and the shared list,
									// so each success removes exactly its entry.
									Logger.i(TAG, "order onLoadSuccess : " + order);

									if (orderConfirmResult != null) {
										if (!mIsOrderConfirm) {
											return;
										}

										int returnCode = orderConfirmResult.getReturnCode();
										String returnMessage = orderConfirmResult.getReturnMessage();

										Logger.i(TAG, "order onLoadSuccess returnCode : " + returnCode + ", returnMessage : " + returnMessage);
										// Return code 0 or any code of 20000 and above ends the
										// order: observers are told and the entry is removed.
										// Other codes keep it for the next replay. Example: 20001
										// removes it, 10000 keeps it.
										if (returnCode == 0 || returnCode >= 20000) {
											PurchaseNotifier.notifyPurchaseObservers(returnCode, returnMessage, orderInfoEntity.orderID);
											keyOrderConfirm.remove(order);

											// An empty list is saved as null, not as an empty
											// list.
											if (keyOrderConfirm.size() > 0) {
												PreferUtil.setKeyOrderConfirm(getApplicationContext(), keyOrderConfirm);
											} else {
												PreferUtil.setKeyOrderConfirm(getApplicationContext(), null);
											}
										}
									}
								}

								@Override
								public void onLoadFail(int errorCode, String strError) {
									Logger.i(TAG, "order onLoadFail errorCode : " + errorCode
											+ " , strError : " + strError);
								}
							}, false);
						orderConfirmLoader.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		Logger.i(TAG, "onLowMemory()");
		super.onLowMemory();
	}

	@Override
	public void onDestroy() {
		Logger.i(TAG, "onDestroy()");

		// Drops the pending tick so the cycle stops with the service.
		mHeartBeatHandler.removeCallbacks(mHeartBeatRunnable);

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.i(TAG, "onBind()");
		// Binding is not supported; returning null lets clients only start the service.
		return null;
	}

	/**
	 * 공지 시작
	 *
	 * @param context
	 * @param noticeCode
	 * @param title
	 * @param body
	 * @param noticeUrl
	 * @param isHeartbeat
	 */
	private void viewNotice(Context context, int noticeCode, String title, String body, String noticeUrl, boolean isHeartbeat) {
		Logger.d(TAG, "viewNotice() noticeCode = " + noticeCode + " , title = " + title + " , body = " + body + " , noticeUrl = " + noticeUrl);

		// Closes any shown progress bar before the notice screen opens.
		PProgress.destroyProgressBar();

		Intent intent = new Intent(context, NoticeActivity.class);
		// NEW_TASK is needed to start an activity from a service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// A ban (code 3) opens notice type 5; every other code opens type 0.
		if (noticeCode == 3) {
			intent.putExtra("EXTRA:notice_type", 5);
		} else {
			intent.putExtra("EXTRA:notice_type", 0);
		}

		intent.putExtra("EXTRA:is_heartbeat", isHeartbeat);
		intent.putExtra("EXTRA:notice_title", title);
		intent.putExtra("EXTRA:notice_message", body);
		intent.putExtra("EXTRA:notice_url", noticeUrl);

		context.startActivity(intent);
	}

	/**
	 * 업데이트 시작
	 *
	 * @param context
	 * @param updateCode
	 * @param packageName
	 * @param updateVersion
	 * @param updateUrl
	 * @param noticeUrl
	 */
	private void viewUpdate(Context context, int updateCode, String packageName, String updateVersion, String updateUrl, String noticeUrl) {
		Logger.d(TAG, "viewUpdate() updateCode = " + updateCode
				+ " , packageName = " + packageName
				+ " , updateVersion = " + updateVersion
				+ " , updateUrl = " + updateUrl
				+ " , noticeUrl = " + noticeUrl);

		// Closes any shown progress bar before the update screen opens.
		PProgress.destroyProgressBar();

		Intent intent = new Intent(context, NoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Type 2 opens the update screen, with the update fields below as extras.
		intent.putExtra("EXTRA:notice_type", 2);
		intent.putExtra("EXTRA:update_code", updateCode);
		intent.putExtra("EXTRA:update_packagename", packageName);
		intent.putExtra("EXTRA:update_version", updateVersion);
		intent.putExtra("EXTRA:update_url", updateUrl);
		intent.putExtra("EXTRA:update_notice_url", noticeUrl);

		context.startActivity(intent);
	}
}
