/*
 * Singleton facade that games call. initialize loads the online settings, falling back to the
 * shared file, then calls the initialize API; on code 0 it stores the session ticket, sets
 * MELVIREN_INIT_FLAG, starts HeartbeatService and shows any notice. Every later call is gated on
 * that flag. The login entry points lead to LoginLoader or JoinLoader, whose shared listeners
 * either finish in loginSucceeded or route into notice handling. Member-only calls check
 * loginState first and report a refusal through the same callback or notifier that would carry
 * their result. The activity given to initialize is kept as the context for later work until
 * destroy clears it.
 */
package com.melviren.j2_palmplesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.MelvirenInterface;
import com.melviren.j2_palmplesdk.Setting;
import com.melviren.j2_palmplesdk.activity.GooglePlayIAPActivity;
import com.melviren.j2_palmplesdk.activity.LoginActivity;
import com.melviren.j2_palmplesdk.activity.LoginPopUpActivity;
import com.melviren.j2_palmplesdk.activity.NoticeActivity;
import com.melviren.j2_palmplesdk.activity.ProfilePageActivity;
import com.melviren.j2_palmplesdk.activity.WebViewActivity;
import com.melviren.j2_palmplesdk.api.notifier.CloseLaunchUINotifier;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.api.notifier.LogoutNotifier;
import com.melviren.j2_palmplesdk.api.notifier.PurchaseNotifier;
import com.melviren.j2_palmplesdk.api.notifier.UnregisterNotifier;
import com.melviren.j2_palmplesdk.dialog.ExitDialog;
import com.melviren.j2_palmplesdk.dialog.TermsDialog;
import com.melviren.j2_palmplesdk.gcm.GCMRegister;
import com.melviren.j2_palmplesdk.loader.CheckNoticeLoader;
import com.melviren.j2_palmplesdk.loader.GetItemInfoLoader;
import com.melviren.j2_palmplesdk.loader.GetSecureSessionTicketLoader;
import com.melviren.j2_palmplesdk.loader.GetUserDetailInfoLoader;
import com.melviren.j2_palmplesdk.loader.InitializeLoader;
import com.melviren.j2_palmplesdk.loader.JoinLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.LoginLoader;
import com.melviren.j2_palmplesdk.loader.LogoutLoader;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.UnregisterLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.MelvirenFeedType;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;
import com.melviren.j2_palmplesdk.model.auth.GetSecureSessionTicketResult;
import com.melviren.j2_palmplesdk.model.auth.GetUserDetailInfoResult;
import com.melviren.j2_palmplesdk.model.auth.InitializeResult;
import com.melviren.j2_palmplesdk.model.auth.JoinResult;
import com.melviren.j2_palmplesdk.model.auth.LoginResult;
import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;
import com.melviren.j2_palmplesdk.model.auth.LogoutResult;
import com.melviren.j2_palmplesdk.model.auth.MyInfo;
import com.melviren.j2_palmplesdk.model.auth.NoticeMessage;
import com.melviren.j2_palmplesdk.model.auth.UnregisterResult;
import com.melviren.j2_palmplesdk.model.auth.UpdateMessage;
import com.melviren.j2_palmplesdk.model.billing.ItemInfoResult;
import com.melviren.j2_palmplesdk.model.billing.ItemInfoResultContext;
import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's public face. Every call but getConfigInfo runs on the UI thread; server work goes
 * through the loaders and results come back through the callbacks and notifiers.
 */
public class MelvirenSdk {
	private static final String TAG = "MelvirenSdk";

	public interface OnExitPopupCallback {
		void onResult(int returnCode, String returnMessage);
	}

	private static final String MSG_NO_INITIALIZED = "No Initalized.";
	private static final String MSG_NO_LOGIN = "No Login State.";
	/**
	 * The fixed value sent as SMS_YN in every login request, join request and login-screen intent
	 * made here.
	 */
	private static final String SMS_YN = "N";

	/**
	 * The order is load-bearing: launchUI's index is position plus one, index 1 is the profile
	 * page, and indexes 2 to 5 pick from launchUI's urls array in this same order. Reordering
	 * either array changes which page opens.
	 */
	private static final String[] LAUNCH_UI_TARGETS = { "palmpleui://profile/setting", "palmpleui://web/csPolicy",
			"palmpleui://web/termsOfUse", "palmpleui://web/privacyPolicy", "palmpleui://web/locationService" };

	/**
	 * Created lazily by getInstance.
	 */
	private static MelvirenSdk instance = null;

	/** The host activity that initialize was given; calls without an activity use it. */
	private Activity mActivity = null;

	/**
	 * Synchronized so that two threads making the first call together still share one instance.
	 */
	public static synchronized MelvirenSdk getInstance() {
		if (instance == null)
			instance = new MelvirenSdk();
		return instance;
	}

	/********************************************************************************
	 - name		: initialize
	 - desc		: online settings, then the initialize API
	 ********************************************************************************/
	public void initialize(Activity activity, final MelvirenInterface.OnInitializeCallback callback) {
		Logger.d(TAG, "initialize()");
		// Stored before the already-initialized check, so a repeated initialize still replaces the
		// activity that later calls use.
		mActivity = activity;

		// A second call fails at once, without reloading settings or contacting the server.
		if (Define.MELVIREN_INIT_FLAG) {
			callback.onFail(BaseResult.RETURN_CODE_ALREADY_INITIALIZED, "Already Initialized.");
			return;
		}

		// The settings of this app version, else the shared 0.0.0 ones.
		MelvirenSdkInternal.setSettingUrl(activity, false);
		// A false return and a null m_SettingInfo both count as failure; if the fallback file
		// fails too, the flag stays false and no initialize request is sent.
		if (!MelvirenSdkInternal.setSettingInfo(activity) || MelvirenSdkInternal.m_SettingInfo == null) {
			MelvirenSdkInternal.setSettingUrl(activity, true);
			if (!MelvirenSdkInternal.setSettingInfo(activity) || MelvirenSdkInternal.m_SettingInfo == null) {
				callback.onFail(BaseResult.RETURN_CODE_ONLINE_SETTING_PARSING_ERROR, "Online Setting Parsing Error.");
				return;
			}
		}
		// The logging switch and the game name change only when their sections exist; otherwise
		// they keep their previous values.
		if (MelvirenSdkInternal.m_SettingInfo.getMELVIREN_INFO() != null)
			Logger.SHOW_LOG = MelvirenSdkInternal.m_SettingInfo.getMELVIREN_INFO().getMELVIREN_IS_LOGGING();
		if (MelvirenSdkInternal.m_SettingInfo.getGAME_INFO() != null)
			Setting.MELVIREN_GAME_NAME = MelvirenSdkInternal.m_SettingInfo.getGAME_INFO().getPALMEPLE_GAME_NAME(activity);
		Logger.MELVIREN_LOG_SERVER_INFO = Define.SERVER_URL_LOG;

		MelvirenSdkInternal.setAdvertisingID(activity);
		// GCM registration starts only when no registration ID is stored, and it runs before the
		// initialize request without waiting for it.
		if (PUtils.isNull(PreferUtil.getGCMRegID(activity)))
			GCMRegister.register(activity);

		LoadManager.startLoad(new InitializeLoader(activity, new OnLoadListener<InitializeResult>() {
			@Override
			public void onLoadSuccess(InitializeResult result) {
				if (result == null) {
					// Maintenance, whose notice screen is already open, or no answer.
					callback.onFail(BaseResult.RETURN_CODE_NETWORK_ERROR, null);
				} else if (result.getReturnCode() != 0) {
					// The server's code and message pass through unchanged; the flag stays false,
					// so initialize can be called again.
					callback.onFail(result.getReturnCode(), result.getReturnMessage());
				} else {
					// The session ticket and billing key are stored and the flag is set before the
					// heartbeat starts and the notice screen opens, and onSuccess comes last,
					// after the notice screen is already requested.
					MelvirenSdkInternal.mSessionTicket = result.getSessionTicket();
					PreferUtil.setInAppBillingKey(getContext(), result.getInAppBillingKey());
					Define.MELVIREN_INIT_FLAG = true;
					getContext().startService(new Intent(getContext(), HeartbeatService.class));
					showNotice(result.getNoticeMessage(), result.getUpdateMessage());
					callback.onSuccess(0, BaseResult.RETURN_MESSAGE_SUCCESS);
				}
			}

			@Override
			public void onLoadFail(int failType, String errorMsg) {
				// The loader's failure type becomes the return code.
				callback.onFail(failType, errorMsg);
			}
		}, true));
	}

	/**
	 * The heartbeat is stopped only if initialize succeeded; the flag, progress bar and stored
	 * activity are then cleared either way.
	 */
	public void destroy(Activity activity) {
		Logger.d(TAG, "destroy()");
		if (Define.MELVIREN_INIT_FLAG)
			activity.stopService(new Intent(activity, HeartbeatService.class));
		Define.MELVIREN_INIT_FLAG = false;
		PProgress.destroyProgressBar();
		mActivity = null;
	}

	public void pause(Activity activity) {
		// pause and resume do nothing before initialization; otherwise they only pass a running
		// flag to the service.
		setHeartbeatRunning(activity, false);
	}

	public void resume(Activity activity) {
		setHeartbeatRunning(activity, true);
	}

	private void setHeartbeatRunning(Activity activity, boolean running) {
		if (Define.MELVIREN_INIT_FLAG)
			activity.startService(new Intent(activity, HeartbeatService.class).putExtra("EXTRA:service_running", running));
	}

	/** The settings' CONFIG_INFO; empty, never null, before the settings are loaded. */
	public Map<String, String> getConfigInfo() {
		if (MelvirenSdkInternal.m_SettingInfo == null || MelvirenSdkInternal.m_SettingInfo.getCONFIG_INFO() == null)
			return new HashMap<String, String>();
		return MelvirenSdkInternal.m_SettingInfo.getCONFIG_INFO();
	}

	/********************************************************************************
	 - name		: login
	 - desc		: auto-login with the stored account, else the login screen
	 ********************************************************************************/
	public void login(Activity activity) {
		Logger.d(TAG, "login()");
		if (!checkLoginState())
			return;

		// With a login type of 0 or more on record, the member number for mLoginType comes from
		// preferences and LoginLoader logs in without any login screen; a negative type opens
		// LoginActivity.
		if (MelvirenSdkInternal.getCurrentLoginType(activity) >= 0) {
			MelvirenSdkInternal.mMemberNo = PreferUtil.getMemberNo(activity, MelvirenSdkInternal.mLoginType);
			LoadManager.startLoad(new LoginLoader(activity, MelvirenSdkInternal.mLoginType, null, null,
					PreferUtil.getReferrerInfo(activity), SMS_YN, false, onLoginLoadListener, true));
		} else {
			startLoginActivity();
		}
	}

	/** Guest login behind the terms: the stored guest logs in again, else a new guest joins. */
	public void guestLogin(final Activity activity) {
		Logger.d(TAG, "guestLogin()");
		if (!checkLoginState())
			return;

		// Cleared before the dialog, so earlier member state is dropped even if the user then
		// declines.
		MelvirenSdkInternal.clearMemory(activity);
		new TermsDialog(activity, new TermsDialog.TermsDialogCallBack() {
			@Override
			public void termsDialog(boolean isAgree, boolean isSMSAgree) {
				// Declining ends silently, with no LoginNotifier message.
				if (!isAgree)
					return;
				// A stored guest logs in again as type 0; otherwise JoinLoader creates the guest,
				// and onJoinLoadListener sets type 0 when the join succeeds.
				if (PreferUtil.existGuestInfo(activity)) {
					MelvirenSdkInternal.mLoginType = 0;
					LoadManager.startLoad(new LoginLoader(activity, 0, null, null, PreferUtil.getReferrerInfo(activity), SMS_YN, true, onLoginLoadListener, true));
				} else {
					LoadManager.startLoad(new JoinLoader(activity, 0, null, null, null, null, null, PreferUtil.getReferrerInfo(activity), SMS_YN, onJoinLoadListener, true));
				}
			}
		}).show();
	}

	/** The SNS login popup; it reports the login itself. */
	public void continueLogin(Activity activity) {
		Logger.d(TAG, "continueLogin()");
		if (!checkLoginState())
			return;

		Intent intent = new Intent(activity, LoginPopUpActivity.class);
		intent.putExtra("SMS_YN", SMS_YN);
		// REORDER_TO_FRONT brings an existing instance of the popup forward instead of stacking a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}

	public void logoutMelviren() {
		Logger.d(TAG, "logoutMelviren()");
		int state = loginState();
		// A nonzero state means no server call; observers get NO_INITIALIZED or NO_LOGIN with the
		// matching message.
		if (state != 0) {
			LogoutNotifier.notifyLogoutObservers(state, stateMessage(state));
		} else {
			LoadManager.startLoad(new LogoutLoader(getContext(), new OnLoadListener<LogoutResult>() {
				@Override
				public void onLoadSuccess(LogoutResult result) {
					if (result == null) {
						// A missing result is reported as -1 with no message.
						LogoutNotifier.notifyLogoutObservers(-1, null);
					} else {
						if (result.getReturnCode() == 0) {
							// The heartbeat's order-confirm mode is turned off and local state is
							// dropped only on code 0; observers get the server's code either way.
							HeartbeatService.mIsOrderConfirm = false;
							signOut(result.getSessionTicket());
						}
						LogoutNotifier.notifyLogoutObservers(result.getReturnCode(), result.getReturnMessage());
					}
				}

				@Override
				public void onLoadFail(int failType, String errorMsg) {
					LogoutNotifier.notifyLogoutObservers(failType, errorMsg);
				}
			}, true));
		}
	}

	public void unregisterMelviren() {
		Logger.d(TAG, "unregisterMelviren()");
		int state = loginState();
		if (state != 0) {
			UnregisterNotifier.notifyUnregisterObservers(state, stateMessage(state));
		} else {
			LoadManager.startLoad(new UnregisterLoader(getContext(), new OnLoadListener<UnregisterResult>() {
				@Override
				public void onLoadSuccess(UnregisterResult result) {
					if (result == null) {
						UnregisterNotifier.notifyUnregisterObservers(BaseResult.RETURN_CODE_NETWORK_ERROR, null);
					} else {
						if (result.getReturnCode() == 0)
							signOut(result.getSessionTicket());
						UnregisterNotifier.notifyUnregisterObservers(result.getReturnCode(), result.getReturnMessage());
					}
				}

				@Override
				public void onLoadFail(int failType, String errorMsg) {
					UnregisterNotifier.notifyUnregisterObservers(failType, errorMsg);
				}
			}, true));
		}
	}

	/**
	 * The Facebook session is closed, memory cleared, then the ticket written; because the ticket
	 * is written last, it ends up as the one from the logout or unregister response, whatever
	 * clearMemory resets.
	 */
	private void signOut(String sessionTicket) {
		logoutFacebook();
		MelvirenSdkInternal.clearMemory(getContext());
		MelvirenSdkInternal.mSessionTicket = sessionTicket;
	}

	public void logoutFacebook() {
		Session session = Session.getActiveSession();
		// Nothing happens when there is no session or it is already closed.
		if (session != null && !session.isClosed())
			session.closeAndClearTokenInformation();
	}

	/** Called with every login message, whatever its code: it only greets a logged-in member. */
	public void welcomeLogin() {
		if (Define.isLogin && mActivity != null && !PUtils.isNull(MelvirenSdkInternal.mNickName))
			PAlert.showToast(mActivity, "Welcome, " + MelvirenSdkInternal.mNickName);
	}

	public void getSecureSessionTicket(Activity activity, final MelvirenInterface.OnSecureSessionTicketCallback callback) {
		int state = loginState();
		if (state != 0) {
			callback.onFail(state, stateMessage(state));
		} else {
			// A null result is reported as NETWORK_ERROR; any nonzero code goes to onFail with the
			// server's message.
			LoadManager.startLoad(new GetSecureSessionTicketLoader(activity, new OnLoadListener<GetSecureSessionTicketResult>() {
				@Override
				public void onLoadSuccess(GetSecureSessionTicketResult result) {
					if (result == null)
						callback.onFail(BaseResult.RETURN_CODE_NETWORK_ERROR, null);
					else if (result.getReturnCode() == 0)
						callback.onSuccess(0, result.getReturnMessage(), result.getSecureSessionTicket());
					else
						callback.onFail(result.getReturnCode(), result.getReturnMessage());
				}

				@Override
				public void onLoadFail(int failType, String errorMsg) {
					callback.onFail(failType, errorMsg);
				}
			}, true));
		}
	}

	/** Also keeps the item's price tier, which the next issued order sends. */
	public void getItemInfo(Activity activity, String itemId, final MelvirenInterface.OnItemInfoCallback callback) {
		int state = loginState();
		if (state != 0) {
			callback.onFail(state, stateMessage(state));
		} else {
			LoadManager.startLoad(new GetItemInfoLoader(activity, itemId, new OnLoadListener<ItemInfoResult>() {
				@Override
				public void onLoadSuccess(ItemInfoResult result) {
					if (result == null) {
						callback.onFail(BaseResult.RETURN_CODE_NETWORK_ERROR, null);
					} else if (result.getReturnCode() != 0 || result.getContext() == null) {
						callback.onFail(result.getReturnCode(), result.getReturnMessage());
					} else {
						ItemInfoResultContext c = result.getContext();
						// Stored before the callback, so an order issued from inside onSuccess
						// already sees the new tier.
						MelvirenSdkInternal.mPriceTier = c.getPriceTier();
						callback.onSuccess(0, result.getReturnMessage(), c.getPrice(), c.getPriceCash(), c.getItemType(),
								c.getGameID(), c.getItemID(), c.getMarketItemID(), c.getPriceTier());
					}
				}

				@Override
				public void onLoadFail(int failType, String errorMsg) {
					callback.onFail(failType, errorMsg);
				}
			}, true));
		}
	}

	/**
	 * Each overload fixes the form and passes -1 for the numbers that form doesn't use: Normal
	 * uses neither, NickName only the sender nickname, Gift only the receiver member number,
	 * GiftNick both.
	 */
	public void purchase(Activity activity, String itemId) {
		startPurchase(activity, itemId, Define.PurchaseForm.Normal, -1, -1);
	}

	public void purchase(Activity activity, String itemId, long nickNameNo) {
		startPurchase(activity, itemId, Define.PurchaseForm.NickName, nickNameNo, -1);
	}

	public void purchaseGift(Activity activity, String itemId, long rMemberNo) {
		startPurchase(activity, itemId, Define.PurchaseForm.Gift, -1, rMemberNo);
	}

	public void purchaseGift(Activity activity, String itemId, long sNicknameNo, long rNicknameNo) {
		startPurchase(activity, itemId, Define.PurchaseForm.GiftNick, sNicknameNo, rNicknameNo);
	}

	/** The purchase runs in GooglePlayIAPActivity, which reports through PurchaseNotifier. */
	private void startPurchase(Activity activity, String itemId, Define.PurchaseForm form, long nickNameNo, long rNo) {
		Logger.d(TAG, "purchase() " + form + " itemId = " + itemId);
		int state = loginState();
		if (state != 0) {
			PurchaseNotifier.notifyPurchaseObservers(state, stateMessage(state), null);
		} else if (PUtils.isNull(itemId)) {
			PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_FAIL, BaseResult.RETURN_MESSAGE_FAIL, null);
		} else {
			// Saved to preferences rather than to the intent, so a Normal or Gift purchase
			// overwrites any earlier value with -1.
			PreferUtil.setNickNameNo(activity, nickNameNo);
			Intent intent = new Intent(activity, GooglePlayIAPActivity.class);
			intent.putExtra("EXTRA:billing_itemid", itemId);
			// The PurchaseForm number is sent, which PurchaseForm.get maps back to the form.
			intent.putExtra("EXTRA:billing_purchase_form", form.getNumber());
			intent.putExtra("EXTRA:billing_gift_rNo", rNo);
			activity.startActivity(intent);
		}
	}

	/** A Facebook feed post: to the member's own wall, or to the page that the settings name. */
	public void postFeed(Activity activity, MelvirenFeedType feedType, HashMap<String, String> feedInfo,
			final MelvirenInterface.OnPostFeedCallback callback) {
		Session session = Session.getActiveSession();
		// The checks run in order: initialized, Facebook app ID configured, then an open session.
		// A true flag implies the settings loaded, because initialize sets it only after they did.
		if (!Define.MELVIREN_INIT_FLAG) {
			callback.onCompleted(BaseResult.RETURN_CODE_NO_INITIALIZED, MSG_NO_INITIALIZED);
		} else if (MelvirenSdkInternal.m_SettingInfo.getMELVIREN_INFO() == null
				|| PUtils.isNull(MelvirenSdkInternal.m_SettingInfo.getMELVIREN_INFO().getFACEBOOK_APP_ID())) {
			callback.onCompleted(BaseResult.RETURN_CODE_FACEBOOK_APPID_NOT_EXIST, "Facebook App ID Not Exist.");
		} else if (session == null || !session.isOpened()) {
			callback.onCompleted(BaseResult.RETURN_CODE_FACEBOOK_NO_AUTHORITY, "Facebook No Authority.");
		} else {
			// FEED_FACEBOOK_TO_MELVIREN posts to the configured page ID, and any other type to
			// "me"; for example, "me" makes the graph path "me/feed".
			String feedId = feedType == MelvirenFeedType.FEED_FACEBOOK_TO_MELVIREN
					? MelvirenSdkInternal.m_SettingInfo.getMELVIREN_INFO().getFACEBOOK_PUBLIC_FEED_ID() : "me";
			Bundle params = new Bundle();
			// Every map entry becomes a string parameter of the request.
			for (Map.Entry<String, String> entry : feedInfo.entrySet())
				params.putString(entry.getKey(), entry.getValue());

			new Request(session, feedId + "/feed", params, HttpMethod.POST, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					// Any Facebook error is reported as FACEBOOK_ERROR with Facebook's own
					// message.
					if (error == null)
						callback.onCompleted(0, BaseResult.RETURN_MESSAGE_SUCCESS);
					else
						callback.onCompleted(BaseResult.RETURN_CODE_FACEBOOK_ERROR, error.getErrorMessage());
				}
			}).executeAsync();
		}
	}

	/**
	 * Opens an SDK screen by its palmpleui:// target. The screen reports its close once, under its
	 * index in LAUNCH_UI_TARGETS plus one.
	 */
	public void launchUI(String webTarget, Activity activity) {
		Logger.d(TAG, "launchUI() " + webTarget);
		int index = 0;
		for (int i = 0; i < LAUNCH_UI_TARGETS.length; i++)
			if (LAUNCH_UI_TARGETS[i].equals(webTarget))
				index = i + 1;

		// Empty, badly prefixed and unknown targets all report under index 0, because no screen
		// was resolved.
		if (PUtils.isNull(webTarget)) {
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(0, BaseResult.RETURN_CODE_LAUNCH_UI_INVALID_PARAMS, BaseResult.RETURN_MESSAGE_LAUNCH_UI_INVALID_PARAMS);
		} else if (!webTarget.startsWith("palmpleui://")) {
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(0, BaseResult.RETURN_CODE_LAUNCH_UI_PARSING_ERROR, BaseResult.RETURN_MESSAGE_LAUNCH_UI_PARSING_ERROR);
		} else if (index == 0) {
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(0, BaseResult.RETURN_CODE_LAUNCH_UI_INVAILD_TARGET, BaseResult.RETURN_MESSAGE_LAUNCH_UI_INVALID_TARGET);
		} else if (!Define.MELVIREN_INIT_FLAG) {
			// Once the target is known, the not-initialized report carries its index.
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(index, BaseResult.RETURN_CODE_NO_INITIALIZED, MSG_NO_INITIALIZED);
		} else if (index == 1) {
			openProfileSetting(activity);
		} else {
			// Recorded before the screen starts, so the close report can use it.
			Define.CURRENT_LAUNCHUI_INDEX = index;
			String[] urls = { Define.URL_PALMPLEMANAGE, Define.URL_TERMSOFUSE, Define.URL_PRIVACYPOLICY, Define.URL_LOCATIONSERVICE };
			Intent intent = new Intent(activity, WebViewActivity.class);
			// The index minus 2 maps targets 2 to 5 onto the four addresses, and the terms
			// language completes the page name.
			intent.putExtra("EXTRA:webview_url", urls[index - 2] + PUtils.getTermsLanguage(activity));
			intent.putExtra("EXTRA:webview_call", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
		}
	}

	/** The profile's settings page, once the member's details are fetched. */
	private void openProfileSetting(final Activity activity) {
		// The profile page needs a member, so the refusal is reported under index 1.
		if (!Define.isLogin) {
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(1, BaseResult.RETURN_CODE_NO_LOGIN, MSG_NO_LOGIN);
			return;
		}
		LoadManager.startLoad(new GetUserDetailInfoLoader(activity, new OnLoadListener<GetUserDetailInfoResult>() {
			@Override
			public void onLoadSuccess(GetUserDetailInfoResult result) {
				if (result == null || result.getReturnCode() != 0 || result.getMyDetailInfo() == null) {
					// A null result becomes NETWORK_ERROR with no message; otherwise the server's
					// code and message are used, including code 0 when only the details are
					// missing.
					CloseLaunchUINotifier.notifyCloseLaunchUIObservers(1, result == null ? BaseResult.RETURN_CODE_NETWORK_ERROR : result.getReturnCode(),
							result == null ? null : result.getReturnMessage());
					return;
				}
				// The details reach ProfilePageActivity through its static fields, set before the
				// start; the cached nickname and image address are refreshed from them too.
				ProfilePageActivity.myDetailInfo = result.getMyDetailInfo();
				ProfilePageActivity.accountInfoList = result.getMyDetailInfo().getAccountInfo();
				MelvirenSdkInternal.mNickName = result.getMyDetailInfo().getNickName();
				MelvirenSdkInternal.mProfileImgUrl = result.getMyDetailInfo().getProfileImgUrl();

				Define.CURRENT_LAUNCHUI_INDEX = 1;
				Intent intent = new Intent(activity, ProfilePageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("EXTRA:profile_display", "EXTRA:profile_display_setting");
				intent.putExtra("EXTRA:ui_type", 1);
				activity.startActivity(intent);
				// The animation resources are looked up by name at run time; getIdentifier returns
				// 0 for a missing name, and overridePendingTransition takes 0 as no animation.
				activity.overridePendingTransition(activity.getResources().getIdentifier("slide_up", "anim", activity.getPackageName()),
						activity.getResources().getIdentifier("slide_hold", "anim", activity.getPackageName()));
			}

			@Override
			public void onLoadFail(int failType, String errorMsg) {
				CloseLaunchUINotifier.notifyCloseLaunchUIObservers(1, failType, errorMsg);
			}
		}, true));
	}

	public void launchExitPopup(OnExitPopupCallback callback) {
		// This checks the stored activity, not the init flag, so the popup works once initialize
		// has run, even if it failed, until destroy.
		if (mActivity == null)
			callback.onResult(BaseResult.RETURN_CODE_NO_INITIALIZED, MSG_NO_INITIALIZED);
		else
			new ExitDialog(mActivity, callback).show();
	}

	/** 0 when a member is logged in, else the code that the call reports. */
	private static int loginState() {
		// The init flag is checked first, so an SDK that isn't initialized reports NO_INITIALIZED
		// even when isLogin is still true.
		if (!Define.MELVIREN_INIT_FLAG)
			return BaseResult.RETURN_CODE_NO_INITIALIZED;
		return Define.isLogin ? 0 : BaseResult.RETURN_CODE_NO_LOGIN;
	}

	private static String stateMessage(int state) {
		// Any code other than NO_INITIALIZED gets the login message; it is only passed
		// loginState's nonzero results.
		return state == BaseResult.RETURN_CODE_NO_INITIALIZED ? MSG_NO_INITIALIZED : MSG_NO_LOGIN;
	}

	private Context getContext() {
		// Null before initialize and after destroy.
		return mActivity;
	}

	/** False, after telling the login observers, when a login can't start now. */
	private boolean checkLoginState() {
		if (!Define.MELVIREN_INIT_FLAG) {
			LoginNotifier.notifyLoginObservers(BaseResult.RETURN_CODE_NO_INITIALIZED, MSG_NO_INITIALIZED, null);
			return false;
		}
		// Both refusals reach LoginNotifier with a null user, so the game hears of them the same
		// way it hears of a login.
		if (Define.isLogin) {
			LoginNotifier.notifyLoginObservers(BaseResult.RETURN_CODE_ALREADY_LOGIN, "Already Login.", null);
			return false;
		}
		return true;
	}

	private void startLoginActivity() {
		Intent intent = new Intent(getContext(), LoginActivity.class);
		intent.putExtra("SMS_YN", SMS_YN);
		// The context is an activity, so no NEW_TASK flag is needed here.
		getContext().startActivity(intent);
	}

	/** A member is in: the state LoginActivity sets, the order-confirm replay, then one message. */
	private void loginSucceeded(MyInfo myInfo, String sessionTicket) {
		// When myInfo is null, the previous member fields stay, such as the member number that
		// login() read from preferences.
		if (myInfo != null) {
			PreferUtil.setMyInfo(getContext(), MelvirenSdkInternal.mLoginType, myInfo);
			MelvirenSdkInternal.mMemberNo = myInfo.getMemberNo();
			MelvirenSdkInternal.mNickName = myInfo.getNickName();
			MelvirenSdkInternal.mProfileImgUrl = myInfo.getProfileImgUrl();
		}
		// The referrer sent with the login is used only once; it is removed after any success.
		PreferUtil.removeReferrerInfo(getContext());
		MelvirenSdkInternal.mSessionTicket = sessionTicket;
		Define.isLogin = true;
		// Resetting this lets the next check-notice show an update the user had put off.
		Define.isUpdateCancel = false;

		// The flag and the intent extra put the heartbeat into order-confirm mode right after
		// login; a successful logout turns it off.
		HeartbeatService.mIsOrderConfirm = true;
		getContext().startService(new Intent(getContext(), HeartbeatService.class).putExtra("EXTRA:service_order_confirm", true));

		// The user info comes from MelvirenSdkInternal, so it holds the previous values when
		// myInfo was null.
		LoginNotifier.notifyLoginObservers(0, BaseResult.RETURN_MESSAGE_SUCCESS, new LoginUserInfo(MelvirenSdkInternal.mLoginType,
				MelvirenSdkInternal.mMemberNo, MelvirenSdkInternal.mNickName, MelvirenSdkInternal.mProfileImgUrl));
	}

	private OnLoadListener<JoinResult> onJoinLoadListener = new OnLoadListener<JoinResult>() {
		@Override
		public void onLoadSuccess(JoinResult result) {
			// A null join result ends without any login message.
			if (result == null)
				return;
			if (result.getReturnCode() == 0) {
				MelvirenSdkInternal.mLoginType = 0;
				loginSucceeded(result.getMyInfo(), result.getSessionTicket());
			} else {
				LoginNotifier.notifyLoginObservers(result.getReturnCode(), result.getReturnMessage(), null);
			}
		}

		@Override
		public void onLoadFail(int failType, String errorMsg) {
			LoginNotifier.notifyLoginObservers(failType, errorMsg, null);
		}
	};

	/** A null result is maintenance, whose notice screen reports the login. */
	private OnLoadListener<LoginResult> onLoginLoadListener = new OnLoadListener<LoginResult>() {
		@Override
		public void onLoadSuccess(LoginResult result) {
			if (result == null)
				return;
			int code = result.getReturnCode();
			if (code == 0) {
				loginSucceeded(result.getMyInfo(), result.getSessionTicket());
			} else if (code == BaseResult.RETURN_CODE_PLOGIN_BAN_MEMBER) {
				// The ban is wrapped as a code-3 notice, which showNotice opens as type 5; no
				// LoginNotifier message is sent here.
				NoticeMessage ban = new NoticeMessage();
				ban.setNoticeCode(3);
				ban.setNoticeMessage(result.getReturnMessage());
				showNotice(ban, null);
			} else if (code == BaseResult.RETURN_CODE_PLOGIN_CLOSED_SERVICE) {
				// For a closed service, the current notices are fetched and
				// onCheckNoticeLoadListener decides what to show.
				LoadManager.startLoad(new CheckNoticeLoader(getContext(), onCheckNoticeLoadListener, true));
			} else if (code == BaseResult.RETURN_CODE_PLOGIN_UNKNOWN_MEMBERNO || code == BaseResult.RETURN_CODE_PLOGIN_UNKNOWN_MEMBERID
					|| code == BaseResult.RETURN_CODE_JOIN_UNREGISTER_MEMBER) {
				// The stored account is gone: sign in again from the login screen.
				MelvirenSdkInternal.clearMemory(getContext());
				startLoginActivity();
			} else {
				// All other codes go to the game unchanged.
				LoginNotifier.notifyLoginObservers(code, result.getReturnMessage(), null);
			}
		}

		@Override
		public void onLoadFail(int failType, String errorMsg) {
			LoginNotifier.notifyLoginObservers(failType, errorMsg, null);
		}
	};

	/** The notice, update or ban that held the login back; an update the user put off is skipped. */
	private OnLoadListener<CheckNoticeResult> onCheckNoticeLoadListener = new OnLoadListener<CheckNoticeResult>() {
		@Override
		public void onLoadSuccess(CheckNoticeResult result) {
			if (result == null || result.getReturnCode() != 0) {
				// Failures and nonzero codes reach the login observers as -1.
				LoginNotifier.notifyLoginObservers(-1, result == null ? null : result.getReturnMessage(), null);
				return;
			}
			NoticeMessage notice = null;
			NoticeMessage ban = null;
			if (result.getNoticeMessageList() != null) {
				// The last message of each code wins when there are several; code 2 only sets
				// m_isEvent and is never shown.
				for (NoticeMessage message : result.getNoticeMessageList()) {
					if (message.getNoticeCode() == 1)
						notice = message;
					else if (message.getNoticeCode() == 2)
						MelvirenSdkInternal.m_isEvent = true;
					else if (message.getNoticeCode() == 3)
						ban = message;
				}
			}
			UpdateMessage update = result.getUpdateMessage();
			// The update is dropped when its code is 0 or less, or when it is code 1 and the user
			// cancelled it; a code-2 update is always kept.
			if (update != null && (update.getUpdateCode() <= 0 || (Define.isUpdateCancel && update.getUpdateCode() == 1)))
				update = null;

			// The ban is shown only when there is neither a notice nor an update.
			if (notice == null && update == null)
				notice = ban;
			// With nothing to show, the login still gets one message: -1 with the server's
			// message.
			if (notice == null && update == null)
				LoginNotifier.notifyLoginObservers(-1, result.getReturnMessage(), null);
			else
				showNotice(notice, update);
		}

		@Override
		public void onLoadFail(int failType, String errorMsg) {
			LoginNotifier.notifyLoginObservers(-1, errorMsg, null);
		}
	};

	/**
	 * NoticeActivity for a notice (code 3, a ban, as type 5) or, without one, for an update with a
	 * code above 0. Nothing when neither is there.
	 */
	private void showNotice(NoticeMessage notice, UpdateMessage update) {
		// NEW_TASK allows the start from any context. The notice wins over the update when both
		// are present: notice code 1 gives type 0 and code 3 gives type 5, while a notice of code
		// 0 with an update of code 2 gives type 2.
		Intent intent = new Intent(getContext(), NoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (notice != null && notice.getNoticeCode() > 0) {
			intent.putExtra("EXTRA:notice_type", notice.getNoticeCode() == 3 ? 5 : 0);
			intent.putExtra("EXTRA:notice_title", notice.getNoticeTitle());
			intent.putExtra("EXTRA:notice_message", notice.getNoticeMessage());
			intent.putExtra("EXTRA:notice_url", notice.getNoticeUrl());
		} else if (update != null && update.getUpdateCode() > 0) {
			intent.putExtra("EXTRA:notice_type", 2);
			intent.putExtra("EXTRA:update_code", update.getUpdateCode());
			intent.putExtra("EXTRA:update_packagename", update.getPackageName());
			intent.putExtra("EXTRA:update_version", update.getUpdateVersion());
			intent.putExtra("EXTRA:update_url", update.getUpdateUrl());
			intent.putExtra("EXTRA:update_notice_url", update.getNoticeUrl());
		} else {
			// Returning before startActivity means no empty notice screen opens.
			return;
		}
		getContext().startActivity(intent);
	}
}
