/*
 * Runs a sign-in popup that logs the user in through Facebook or Twitter and then acts on the
 * server's reply. Each social callback saves the account id, a token used as the password and a
 * login type (2 for Facebook, 3 for Twitter) into fields, then starts a LoginLoader. The loader's
 * result goes to onLoginLoadListener, which reads those same fields. On success it copies the
 * profile into static fields of MelvirenSdkInternal, starts HeartbeatService, notifies
 * LoginNotifier and closes. Other return codes show alerts or notice screens, or run a
 * CheckNoticeLoader whose result picks which notice to show. Facebook state depends on
 * UiLifecycleHelper, which every lifecycle method and onActivityResult forwards to.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.loader.CheckNoticeLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.LoginLoader;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;
import com.melviren.j2_palmplesdk.model.auth.LoginResult;
import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;
import com.melviren.j2_palmplesdk.model.auth.MyInfo;
import com.melviren.j2_palmplesdk.model.auth.NoticeMessage;
import com.melviren.j2_palmplesdk.model.auth.UpdateMessage;
import com.melviren.j2_palmplesdk.sns.twitter.TwitterApp;
import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;
import com.melviren.j2_palmplesdk.view.PPEditTextInBtn;

import java.util.Arrays;
import java.util.List;

public class LoginPopUpActivity extends Activity {

	private final String TAG = "LoginPopUpActivity";

	// value
	private static String SMS_YN = "N";
	/**
	 * Stays -1 until a social callback sets it to 2 for Facebook or 3 for Twitter. The result
	 * handler reads it to decide whether to store MyInfo, which "account not found" message to
	 * show, and whether to clear the Facebook session.
	 */
	private int mLoginType = -1;
	/**
	 * Only the Twitter path sets this, to 3, and it is only written to the log.
	 */
	private int mJoinType = -1;
	private String mMemberId = null;
	private String mAccountName = null;
	/**
	 * Holds the credential sent as the password: the Facebook access token, or the Twitter token
	 * and secret joined with "||".
	 */
	private String mPassword = null;
	private String mProfilePhoto = null;

	private TwitterApp mTwitter = null;
	private UiLifecycleHelper uiHelper;
	/**
	 * Set by the first Facebook status callback that arrives while no join is in progress. Until
	 * it is set, an opened session does not start a server login.
	 */
	private boolean isFirstTryLogin = false;

	// view
	private TextView tvTopBarTitle;
	private Button btBack;
	private Button btClose;
	private LoginButton btLoginFacebook;
	private TextView tvResetPassword;
	private TextView tvJoinMelviren;
	private LinearLayout llLoginTwitter;
	// 자체 로그인폼
	private Button btAgree;
	private PPEditTextInBtn llEmail;
	private PPEditTextInBtn llPassword;
	private EditText etEmail;
	private EditText etPassword;

	/**
	 * Any active Facebook session is closed and its token cleared before the helper is built, so a
	 * Facebook login always starts a new authorization. The helper is created and given its
	 * onCreate call before super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		// currentSession이 있다면 무조건 지웁니다.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		uiHelper = new UiLifecycleHelper(this, fbStatusCallback);

		uiHelper.onCreate(savedInstanceState);

		setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));
		super.onCreate(savedInstanceState);
		
		// The layout and every view id are looked up by name in the host package at runtime, so
		// the host app must supply resources with these exact names.
		setContentView(getResources().getIdentifier("activity_login_popup","layout", getPackageName()));

		if(getIntent() != null) {
			// Expects the launching intent to carry extras. SMS_YN is static, so the value read
			// here is shared by all instances and passed to every LoginLoader.
			SMS_YN = getIntent().getExtras().getString("SMS_YN");
		}

		layoutInit();

	}

	private void layoutInit() {

		LinearLayout llBody = (LinearLayout)findViewById(getResources().getIdentifier("ll_body", "id", getPackageName()));
		// Tapping the background hides the soft keyboard.
		llBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PUtils.hideKeyboard(LoginPopUpActivity.this,llBody);
			}
		});
		
		// 상단 바 - Title
		tvTopBarTitle = (TextView)findViewById(getResources().getIdentifier("tv_tob_bar_title", "id",	getPackageName()));
		// 상단 바 - Back
		btBack = (Button)findViewById(getResources().getIdentifier("bt_tob_bar_back", "id",	getPackageName()));
		// 상단 바 - Close
		btClose = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_close", "id",	getPackageName()));
		// 타이틀 설정
		tvTopBarTitle.setText(getString(getResources().getIdentifier("pp_login_ui_pagetitle", "string",	getPackageName())));

		// Close 버튼을 보이게 합니다.
		btClose.setVisibility(View.VISIBLE);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// With Back hidden, the popup closes only through Close, the system back key or a login
		// result.
		btBack.setVisibility(View.GONE);
		
		// 페이스북 로그인(로그인)
		btLoginFacebook = (LoginButton) findViewById(getResources().getIdentifier("login_facebook", "id", getPackageName()));

		// Asks Facebook only for the email read permission.
		btLoginFacebook.setReadPermissions(Arrays.asList("email"));

		llLoginTwitter = (LinearLayout) findViewById(getResources().getIdentifier("join_twitter", "id", getPackageName()));
		// 트위터 로그인 버튼 클릭
		llLoginTwitter.setOnClickListener(onTwitterClickListener);

		// The listener set next receives the result of authorize() from the Twitter click handler.
		mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY","YOUR_TWITTER_CONSUMER_SECRET");

		// 콜백 함수 초기화
		mTwitter.setListener(mTwLoginDialogListener);

	}

	// 페이스북 로그인 요청 후 onActivityResult에서 넘어온 콜백을 처리합니다.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.d(TAG, "onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);

		// 페이스북 로그인 요청에 대한 콜백
		if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {

			// Turns the Facebook button back on and passes the result to it first, then to the
			// helper. The helper is what fires fbStatusCallback with the new session state.
			btLoginFacebook.setEnabled(true);
			btLoginFacebook.onActivityResult_2(requestCode, resultCode, data);
			uiHelper.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 11) {
			// For request code 11, a child screen that returns RESULT_OK makes this popup return
			// RESULT_OK and close. Any other result leaves the popup open.
			if (resultCode == RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	// 페이스북 로그인 상태 콜백
	private Session.StatusCallback fbStatusCallback = new Session.StatusCallback() {

		@Override
		public void call(final Session session, final SessionState state,final Exception exception) {
			Logger.d(TAG, "Facebook StatusCallback Call()");
			// Nothing happens here while MelvirenSdkInternal.m_isJoining is set, including the
			// first-call handling, so isFirstTryLogin stays false until a callback arrives outside
			// joining.
			if(!MelvirenSdkInternal.m_isJoining){
			
			
				if (exception != null) {
					Logger.e(TAG, exception.getMessage());
				}
				// The first callback handled here only closes an already open session and does not
				// log in. Example: onCreate clears the session, the first callback is used up, and
				// the user then taps the button; the callback for that opened session takes the
				// else branch and calls the server.
				if (!isFirstTryLogin) {
					isFirstTryLogin = true;
					if (session != null && session.isOpened()) {
						session.closeAndClearTokenInformation();
					}
				} else {
					if (state.isOpened()) {
						Logger.i(TAG, "Facebook Logged in");
						// 페이스북 로그인 연결이 되어 있을 경우에 페이스북 로그인 요청을 한다.
	
						Request.executeBatchAsync(Request.newMeRequest(session,new Request.GraphUserCallback() {
							public void onCompleted(GraphUser user,Response response) {
								// 페이스북 계정 사진,이름 가져오기
								if (user != null) {
									// The Facebook user id becomes the member id and the session
									// token becomes the password. These, with type 2, are what
									// LoginLoader sends.
									mMemberId = user.getId();
									mProfilePhoto = Define.FACEBOOK_PROFILE_PICTURE1+ mMemberId+ Define.FACEBOOK_PROFILE_PICTURE2;
									mPassword = session.getAccessToken();
									mAccountName = user.getName();
									mLoginType = 2;
									LoadManager.startLoad(new LoginLoader(LoginPopUpActivity.this,
											mLoginType, mMemberId,mPassword,
											PreferUtil.getReferrerInfo(getApplicationContext()),
											SMS_YN, true,
											onLoginLoadListener, true));
									// 유저 가져오기가 제대로 되지 않았을 경우
								} else {
									// When Facebook returns no user, no server request is made and
									// the user must tap the button again.
									PAlert.showToast(LoginPopUpActivity.this,"Facebook UserInfo is Null. Retry facebook login");
								}
							}
						}));
						// 페이스북 로그아웃 처리가 되었을 때
					} else if (state.isClosed()) {
						Logger.i(TAG,"Facebook Logged out");
					}
				}
			}
		}
	};

	// 트위터 인증요청 클릭 이벤트
	private View.OnClickListener onTwitterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.d(TAG, "onTwitterClickListener");

			// Clears any stored token, so authorize() always runs the Twitter authorization again
			// instead of reusing an earlier one.
			if (mTwitter.hasAccessToken()) {
				mTwitter.resetAccessToken();
			}
			mTwitter.authorize();
		}
	};

	// 트위터 다이얼로그를 처리하는 콜백 함수(로그인 성공 후)
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {

		@Override
		public void onError(String value) {
			PAlert.showToast(getApplicationContext(),
							getString(getResources().getIdentifier("pp_login_alert_error_token_twitter","string",getPackageName())));
		}

		@Override
		public void onComplete(String value) {
			Logger.d(TAG, "mTwLoginDialogListener");
			mJoinType = 3;
			mMemberId = mTwitter.getUserId();
			// Token and secret are sent as one string, with "||" as the separator the server has
			// to split on.
			mPassword = mTwitter.getAccessToken().getToken() + "||"+ mTwitter.getAccessToken().getTokenSecret();
			mAccountName = mTwitter.getUsername();
			mProfilePhoto = mTwitter.getProfileImageURL();

			try {
				Logger.d(TAG, "mJoinType : " + mJoinType);
				Logger.d(TAG, "mTwitter.getId : " + mMemberId);
				// Logs only whether a password exists, never its value.
				Logger.d(TAG, "mTwitter.getAccessTokenString : " + (mPassword != null ? "****" : null));
				Logger.d(TAG, "mTwitter.getName : " + mAccountName);
				Logger.d(TAG, "user.getEmail : null");
				Logger.d(TAG, "user.getProfileImageURL : " + mProfilePhoto);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// mLoginType is set only after the log lines and before the load starts, so the result
			// handler sees 3 for this attempt.
			mLoginType = 3;
			LoadManager.startLoad(new LoginLoader(LoginPopUpActivity.this,mLoginType, mTwitter.getUserId(),mPassword,
											PreferUtil.getReferrerInfo(getApplicationContext()),
											SMS_YN, true,
											onLoginLoadListener, true));
		}
	};

	// 로그인 결과를 처리합니다.
	private OnLoadListener<LoginResult> onLoginLoadListener = new OnLoadListener<LoginResult>() {
		@Override
		public void onLoadSuccess(LoginResult result) {
			
			// The stored referrer is removed whenever the request completes, whatever the return
			// code, so it is sent with at most one successful load.
			PreferUtil.removeReferrerInfo(getApplicationContext());
			Logger.d(TAG, "onLoginLoadListener onLoadSuccess()");

			if (result != null) {
				
				int returnCode = result.getReturnCode();
				String returnMessage = result.getReturnMessage();
				// Return code 0 means the login succeeded.
				if (returnCode == 0) {
					
					PreferUtil.removeReferrerInfo(getApplicationContext());
					MyInfo myInfo = result.getMyInfo();
					// The profile fields in MelvirenSdkInternal are updated only when MyInfo is
					// present and a login type was set; otherwise the notifier below reports
					// whatever those fields already held.
					if (myInfo != null && mLoginType >= 0) {
						PreferUtil.setMyInfo(getApplicationContext(),mLoginType, result.getMyInfo());

						MelvirenSdkInternal.mLoginType = mLoginType;
						MelvirenSdkInternal.mMemberNo = myInfo.getMemberNo();
						MelvirenSdkInternal.mNickName = myInfo.getNickName();
						MelvirenSdkInternal.mProfileImgUrl = myInfo.getProfileImgUrl();

					}
					// The session ticket is stored even when MyInfo is missing.
					MelvirenSdkInternal.mSessionTicket = result.getSessionTicket();
					PreferUtil.setShowSMSDialog(getApplicationContext(), false);
					Define.isLogin = true;
					// The order-confirm flag is set both on the static field and as an intent
					// extra before the heartbeat service starts.
					HeartbeatService.mIsOrderConfirm = true;
					startService(new Intent(getApplicationContext(), HeartbeatService.class).putExtra("EXTRA:service_order_confirm", true));
					// 성공인경우

					setResult(RESULT_OK);
					// The notifier is built from the static fields, so it reflects this login only
					// if the block above updated them.
					LoginNotifier.notifyLoginObservers(0, "Success",new LoginUserInfo(MelvirenSdkInternal.mLoginType,
														MelvirenSdkInternal.mMemberNo,
														MelvirenSdkInternal.mNickName,
														MelvirenSdkInternal.mProfileImgUrl));

					finish();

				} else if (returnCode == BaseResult.RETURN_CODE_PLOGIN_BAN_MEMBER) {

					// A banned member gets the blocked result code and the ban notice. Code 3
					// makes viewNotice open the notice screen with type 5, and the popup then
					// closes.
					setResult(BaseResult.RETURN_CODE_NOTICE_MESSAGE_BLOCKED);
					viewNotice(3, "", returnMessage, "",false);
					finish();

				} else if (returnCode == BaseResult.RETURN_CODE_PLOGIN_UNKNOWN_MEMBERNO
						|| returnCode == BaseResult.RETURN_CODE_JOIN_UNREGISTER_MEMBER
						|| returnCode == BaseResult.RETURN_CODE_PLOGIN_UNKNOWN_MEMBERID) {

					AlertDialog.Builder builder = new AlertDialog.Builder(LoginPopUpActivity.this);
					builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string",getPackageName())));

					// The message depends on the login type: 2 is the Facebook text, 3 is the
					// Twitter text, and any other value, including -1, is the email text.
					if (mLoginType == 2) {

						builder.setMessage(getString(getResources().getIdentifier("pp_login_alert_notice_facebookexist", "string",getPackageName())));
					} else if (mLoginType == 3) {

						builder.setMessage(getString(getResources().getIdentifier("pp_login_alert_notice_twitterexist", "string",getPackageName())));
					} else {

						builder.setMessage(getString(getResources().getIdentifier("pp_common_alert_error_notexists_email", "string",getPackageName())));
					}

					builder.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string",getPackageName())),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {

									// After a Facebook attempt, confirming clears the session so
									// the next tap starts a new authorization. The popup stays
									// open in every case.
									if (mLoginType == 2 && Session.getActiveSession() != null) {
										Session.getActiveSession().closeAndClearTokenInformation();
									}
									dialog.dismiss();
								}
							});

					builder.setCancelable(false);
					builder.show();

				} else if (returnCode == BaseResult.RETURN_CODE_PLOGIN_DIFF_PASSWORD) {

					showAlert(LoginPopUpActivity.this,getString(getResources().getIdentifier("pp_passwordchange_alert_error_mismatch_recentpassword", "string",getPackageName())),etPassword);

				} else if (returnCode == BaseResult.RETURN_CODE_PLOGIN_CLOSED_SERVICE) {
					// The service is closed. The popup stays open until
					// onCheckNoticeResultLoadListener decides which notice to show.
					LoadManager.startLoad(new CheckNoticeLoader(LoginPopUpActivity.this, onCheckNoticeResultLoadListener,true));

				} else {
					
					// For any other code the popup stays open, and observers get the server's code
					// and message.
					showAlert(LoginPopUpActivity.this, returnMessage);
					LoginNotifier.notifyLoginObservers(returnCode,	returnMessage, null);
				}
			}
		}

		@Override
		public void onLoadFail(int errorCode, String strError) {

			// A failed transport shows the error only; login observers are not notified.
			showAlert(LoginPopUpActivity.this, strError);
		}
	};

	// 업데이드와 공지사항 여부를 체크하는 루틴입니다.
	private OnLoadListener<CheckNoticeResult> onCheckNoticeResultLoadListener = new OnLoadListener<CheckNoticeResult>() {
		@Override
		public void onLoadSuccess(CheckNoticeResult result) {
			
			Logger.i(TAG, "onCheckNoticeResultLoadListener onLoadSuccess");
			int returnCode = result.getReturnCode();
			String returnMessage = result.getReturnMessage();
			if (returnCode == 0) {

				NoticeMessage loginNoticeMessage = null;
				NoticeMessage banNoticeMessage = null;

				UpdateMessage updateMessage = result.getUpdateMessage();

				List<NoticeMessage> lstNoticeMessage = result.getNoticeMessageList();
				if (lstNoticeMessage != null && lstNoticeMessage.size() > 0) {

					// Sorts notices by code: 1 is the login notice, 2 raises the static event
					// flag, 3 is the ban notice. If a code repeats, the last entry in the list
					// wins.
					for (NoticeMessage notiMessage : lstNoticeMessage) {
						if (notiMessage.getNoticeCode() == 1) {
							loginNoticeMessage = notiMessage;
						} else if (notiMessage.getNoticeCode() == 2) {
							MelvirenSdkInternal.m_isEvent = true;
						} else if (notiMessage.getNoticeCode() == 3) {
							banNoticeMessage = notiMessage;
						}
					}
				}

				// Priority is login notice, then an update with a code above 0, then the ban
				// notice. Example: a list holding codes 2 and 3 plus an update with code 1 sets
				// the event flag and shows the update screen, not the ban. If none of these match,
				// the popup stays open and observers are not told.
				if (loginNoticeMessage != null) {
					viewNotice(loginNoticeMessage.getNoticeCode(), loginNoticeMessage.getNoticeTitle(),
							loginNoticeMessage.getNoticeMessage(),loginNoticeMessage.getNoticeUrl(),false);
					finish();
				} else if (updateMessage != null && updateMessage.getUpdateCode() > 0) {

					Logger.d(TAG, "updateMessage!");
					viewUpdate(updateMessage.getUpdateCode(),updateMessage.getPackageName(),
							updateMessage.getUpdateVersion(),updateMessage.getUpdateUrl(),updateMessage.getNoticeUrl());
					finish();
				} else if (banNoticeMessage != null) {
					
					viewNotice(banNoticeMessage.getNoticeCode(),
							banNoticeMessage.getNoticeTitle(),
							banNoticeMessage.getNoticeMessage(),
							banNoticeMessage.getNoticeUrl(),
							false);
					finish();
				} 
			} else {
				
				// A non-zero code from the notice check is reported to observers as -1, carrying
				// the server's message.
				LoginNotifier.notifyLoginObservers(-1, returnMessage, null);
			}
		}

		@Override
		public void onLoadFail(int errorCode, String strError) {
			LoginNotifier.notifyLoginObservers(-1, strError, null);
		}

	};

	@Override
	public void onBackPressed() {

		// Back leaves the activity result unset, so the caller gets RESULT_CANCELED unless a
		// result was already set.
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {

		// Releases every view field before the Facebook helper and the activity are destroyed.
		PUtils.recursiveRecycle(btAgree);
		PUtils.recursiveRecycle(btBack);
		PUtils.recursiveRecycle(btClose);
		PUtils.recursiveRecycle(btLoginFacebook);
		PUtils.recursiveRecycle(etEmail);
		PUtils.recursiveRecycle(etPassword);
		PUtils.recursiveRecycle(llEmail);
		PUtils.recursiveRecycle(llLoginTwitter);
		PUtils.recursiveRecycle(llPassword);
		PUtils.recursiveRecycle(tvJoinMelviren);
		PUtils.recursiveRecycle(tvResetPassword);
		PUtils.recursiveRecycle(tvTopBarTitle);
		
		uiHelper.onDestroy();
		super.onDestroy();
	}

	/**
	 * On confirm the warning icon goes to the wrapper of the matching field, then focus moves to
	 * that view. A null view, a field this popup doesn't show, only closes the alert.
	 */
	public void showAlert(Context context, String message,final View v) {


		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string",getPackageName())));

		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string",getPackageName())),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								if (v == null) {
									return;
								}
								if (v == etEmail) {
									llEmail.showWarningIcon();
								} else if (v == etPassword) {
									llPassword.showWarningIcon();
								}
								v.requestFocus();
							}
						});

		builder.show();
	}

	private void showAlert(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string",getPackageName())));
		builder.setMessage(message);
		builder.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string",getPackageName())),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private InputFilter lengthFilter = new InputFilter.LengthFilter(12);

	/**
	 * Opens the notice screen as an update prompt (type 2) with the update details. The progress
	 * bar is removed first, and each caller finishes the popup right after.
	 */
	private void viewUpdate(int updateCode, String packageName,String updateVersion, String updateUrl, String noticeUrl) {
		Logger.d(TAG, "viewUpdate() updateCode = " + updateCode+ " , packageName = " + packageName + " , updateVersion = "+ updateVersion + " , updateUrl = " + updateUrl+ " , noticeUrl = " + noticeUrl);

		PProgress.destroyProgressBar();

		Intent intent = new Intent(LoginPopUpActivity.this,NoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA:notice_type", 2);
		intent.putExtra("EXTRA:update_code", updateCode);
		intent.putExtra("EXTRA:update_packagename", packageName);
		intent.putExtra("EXTRA:update_version", updateVersion);
		intent.putExtra("EXTRA:update_url", updateUrl);
		intent.putExtra("EXTRA:update_notice_url", noticeUrl);
		startActivity(intent);
	}

	/**
	 * Maps notice code 3 to notice type 5 and any other code to type 0. Example: the ban path
	 * passes 3 and gets type 5, while a login notice with code 1 gets type 0. Every call here
	 * passes isHeartbeat as false.
	 */
	private void viewNotice(int noticeCode, String title, String body,String noticeUrl, boolean isHeartbeat) {
		Logger.d(TAG, "viewNotice() noticeCode = " + noticeCode+ " , title = " + title + " , body = " + body+ " , noticeUrl = " + noticeUrl);

		PProgress.destroyProgressBar();

		Intent intent = new Intent(LoginPopUpActivity.this,NoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (noticeCode == 3) {

			intent.putExtra("EXTRA:notice_type",5);
		} else {

			intent.putExtra("EXTRA:notice_type",0);
		}
		intent.putExtra("EXTRA:is_heartbeat", isHeartbeat);
		intent.putExtra("EXTRA:notice_title", title);
		intent.putExtra("EXTRA:notice_message", body);
		intent.putExtra("EXTRA:notice_url", noticeUrl);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		// Each lifecycle method calls the Facebook helper before the superclass, so session state
		// follows the activity through pause, resume and state saving.
		uiHelper.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		uiHelper.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	

}
