/*
 * Lets a user join, or link an existing account to, a Facebook or Twitter identity. Tapping an SNS
 * button shows a confirm dialog and then the SNS sign-in; the sign-in callback fills the shared m*
 * fields and starts a RegisterLoader in link mode or a LoginLoader otherwise. The loader listeners
 * then act on the server's return code: they store the member's profile in preferences and in
 * MelvirenSdkInternal, start a join or notice check, or show an alert. The m* fields are written
 * only by the SNS callbacks and read later by the listeners and memberJoin, so a loader must be
 * started only after a sign-in callback has filled them. Each successful path sets RESULT_OK and
 * finishes the activity.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.OpenRequest;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.CloseLaunchUINotifier;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.api.notifier.RegisterNotifier;
import com.melviren.j2_palmplesdk.dialog.SNSInterLockDialog;
import com.melviren.j2_palmplesdk.loader.CheckNoticeLoader;
import com.melviren.j2_palmplesdk.loader.JoinLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.LoginLoader;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.RegisterLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;
import com.melviren.j2_palmplesdk.model.auth.JoinResult;
import com.melviren.j2_palmplesdk.model.auth.LoginResult;
import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;
import com.melviren.j2_palmplesdk.model.auth.MyInfo;
import com.melviren.j2_palmplesdk.model.auth.NoticeMessage;
import com.melviren.j2_palmplesdk.model.auth.RegisterResult;
import com.melviren.j2_palmplesdk.model.auth.UpdateMessage;
import com.melviren.j2_palmplesdk.sns.twitter.TwitterApp;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.util.Arrays;
import java.util.List;

public class MelvirenJoinActivity extends Activity {
	private final String TAG = "MelvirenJoinActivity";
	
	// 회원가입/어카운트링크 모드 
	private boolean isRegister = false;
	/**
	 * Set from the EXTRA:is_launchui extra. In link mode it shows the close button instead of
	 * back, and in onDestroy it lets the launch UI close notification fire.
	 */
	private boolean isLaunchUI = false;
	
	/**
	 * Stays -1 until an SNS callback sets it, to 2 for Facebook or 3 for Twitter. The login alert
	 * picks its message by these values, and the login confirm stores MyInfo only when the value
	 * is at least 0.
	 */
	private int mAccountType = -1;
	/**
	 * mMemberId, mAccountName, mEmail, mPassword and mProfilePhoto describe the last SNS sign-in.
	 * Loaders and memberJoin's extras read them, so they must be filled before any of those run.
	 */
	private String mMemberId = null;		// facebook id, twitter id
	private String mAccountName = null;
	private String mEmail = null;
	/**
	 * Holds the Facebook access token, or "token||secret" for Twitter. The loaders send it in the
	 * password position.
	 */
	private String mPassword = null;
	private String mProfilePhoto = null;
	
	/**
	 * Defaults to "N". Every onCreate overwrites it, and memberJoin passes it on to
	 * InputNickNameActivity.
	 */
	private static String SMS_YN = "N";
	
	/**
	 * The savedInstanceState from onCreate. The Facebook confirm handler restores a session from
	 * it when no session is active.
	 */
	private Bundle bundle;
	private com.melviren.j2_palmplesdk.view.PPEditTextInBtn llEmail;
	private EditText etEmail;
	private com.melviren.j2_palmplesdk.view.PPEditTextInBtn llNickName;
	private EditText etNickName;
	private com.melviren.j2_palmplesdk.view.PPEditTextInBtn llPassword;
	private EditText etPassword;
	private com.melviren.j2_palmplesdk.view.PPEditTextInBtn llPasswordConfirm;
	private EditText etPasswordConfirm;
	private TextView tvTopBarTitle;
	private Button btBack;
	private Button btClose;
	private TextView tvSnsLabel;
	private LinearLayout llJoinTwitter;
	private Button btJoinFacebook;
	private Button btAgree;
	
	/**
	 * Created in layoutInit, which runs from onCreate, so it is set before either Twitter click
	 * handler can run.
	 */
	private TwitterApp mTwitter = null;
	private UiLifecycleHelper uiHelper = null;
	
	/**
	 * False until the first Facebook status callback and then true for the life of the activity.
	 * From then on, every opened state starts a profile request and a register or login load.
	 */
	private boolean isFirstTryLogin = false;
	private SNSInterLockDialog  snsInterLockDialog = null;
	
	/**
	 * Registered by onCreate's openActiveSession, by the confirm handler's session setup and by
	 * checkFacebookLogin's open requests. onDestroy removes it.
	 */
	private Session.StatusCallback fbStatusCallback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, SessionState state, Exception exception) {
			Logger.d(TAG, "Facebook StatusCallback Call()");
			
			// The exception is only logged, and handling continues by session state.
			if(exception != null) {
				Logger.e(TAG, exception.getMessage());
			}
			
			// The first callback only clears a session left open from before
			if (!isFirstTryLogin) {
				isFirstTryLogin = true;
				
				// A session restored from an earlier token is closed and its token cleared, so the
				// user must authorize again through the button.
				if(session != null && session.isOpened())
					session.closeAndClearTokenInformation();
				
			} else {
				// An opened session leads to a /me Graph request. The profile and the token become
				// the identity sent to the server.
				if(state.isOpened()) {
					Logger.i(TAG, "Facebook Logged in");
					
					// 페이스북 로그인 후 계정정보 얻어오기
					Request request = Request.newMeRequest(session,
					            new Request.GraphUserCallback() {
					              // callback after Graph API response with user object
					              @Override
					              public void onCompleted(GraphUser user, com.facebook.Response response) {
					                if (user != null) {
					                  // Email is read from the raw graph object. It is present
					                  // only when the email permission was granted, which
					                  // checkFacebookLogin asks for on its openForRead path; when
					                  // it is missing, mEmail becomes the empty string.
					                  final Object facebookEmail = response.getGraphObject().getProperty("email");
					                  if(facebookEmail == null) {
							        	  mEmail = "";
							          } else {
							        	  mEmail = facebookEmail.toString();
							          }
					                  mMemberId = user.getId();
					                  // The photo URL is the user id placed between two Define
					                  // constants.
					                  mProfilePhoto = Define.FACEBOOK_PROFILE_PICTURE1 + mMemberId + Define.FACEBOOK_PROFILE_PICTURE2;
					                  mPassword = session.getAccessToken();
					                  mAccountName = user.getName();
					                  mAccountType = 2;
					                  
					                  // Link mode sends the SNS identity to RegisterLoader.
					                  // Otherwise LoginLoader checks whether this identity is
					                  // already a member. The results go to onRegisterLoadListener
					                  // and onLoginLoadListener.
					                  if(isRegister) {
							        	  LoadManager.startLoad(new RegisterLoader(MelvirenJoinActivity.this, mAccountType, mMemberId, mPassword, mEmail, mAccountName, onRegisterLoadListener, true));	
							          } else {
							        	  // The referrer comes from preferences and is removed
							        	  // only after a successful login or join.
							        	  LoadManager.startLoad(new LoginLoader(MelvirenJoinActivity.this, mAccountType, mMemberId, mPassword, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, true, onLoginLoadListener, true));
							          }
					                } else {
							        	// 로그인 완료 후 프로필 정보를 얻는 도중에 실패하는 경우
							        	PAlert.showToast(MelvirenJoinActivity.this, "Facebook UserInfo is Null. Retry facebook login");
							        }
					              }
					            });
						// The request runs asynchronously, so the fields are filled only when
						// onCompleted fires, and the loaders start only from there.
						Request.executeBatchAsync(request);
			        
				} else if (state.isClosed()) {
		        	Logger.i(TAG, "Facebook Logged out");
		        }
			}
		}
	};
	
	/**
	 * Shows a confirm dialog. If a Facebook session is already active, the positive button goes
	 * straight to checkFacebookLogin. Otherwise it restores a session from the saved bundle or
	 * creates a new one, makes it active and attaches the status callback before opening.
	 */
	private OnClickListener onFacebookButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MelvirenJoinActivity.this);
			// Strings are looked up by resource name at runtime. A name that is not found gives id
			// 0, and getString then throws Resources.NotFoundException.
			builder.setTitle(getApplicationContext().getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert","string",getApplicationContext().getPackageName())));
			// Not cancelable, so the dialog closes only through its buttons.
			builder.setCancelable(false);
			builder.setMessage(getApplicationContext().getString(getResources().getIdentifier("pp_setting_sns_interlock_text","string",getApplicationContext().getPackageName())));
			builder.setPositiveButton(getApplicationContext().getString(getResources().getIdentifier("pp_setting_sns_interlock_button","string",getApplicationContext().getPackageName())), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						Session session = Session.getActiveSession();
					    if (session == null) {
					        if (bundle != null) {
					            session = Session.restoreSession(getApplicationContext(), null, fbStatusCallback, bundle);
					        }
					        if (session == null) {
					            session = new Session(getApplicationContext());
					        }
					        Session.setActiveSession(session);
					        session.addCallback(fbStatusCallback);
					        // A session that loaded a cached token is opened for read at once.
					        // checkFacebookLogin then skips it, because it no longer handles an
					        // opened session.
					        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
					            session.openForRead(new OpenRequest(MelvirenJoinActivity.this).setCallback(fbStatusCallback).setDefaultAudience(SessionDefaultAudience.FRIENDS));
					        }
					    }
					    // Runs on both paths, so an active but unopened session is also opened.
					    checkFacebookLogin();
					    dialog.dismiss();
				}
			});
			builder.setNegativeButton(getApplicationContext().getString(getResources().getIdentifier("pp_common_ui_button_alertclose","string",getApplicationContext().getPackageName())), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	};
	
	/**
	 * Same confirm dialog as Facebook. The positive button resets any stored Twitter token before
	 * authorize, so the sign-in starts without the previous token, and the result arrives in
	 * mTwLoginDialogListener.
	 */
	private OnClickListener onTwitterClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.d(TAG, "onTwitterClickListener");
			AlertDialog.Builder builder = new AlertDialog.Builder(MelvirenJoinActivity.this);
			builder.setTitle(getApplicationContext().getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert","string",getApplicationContext().getPackageName())));
			builder.setCancelable(false);
			builder.setMessage(getApplicationContext().getString(getResources().getIdentifier("pp_setting_sns_interlock_text","string",getApplicationContext().getPackageName())));
			builder.setPositiveButton(getApplicationContext().getString(getResources().getIdentifier("pp_setting_sns_interlock_button","string",getApplicationContext().getPackageName())), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
						if(mTwitter.hasAccessToken())
							mTwitter.resetAccessToken();
					
						mTwitter.authorize();
				}
			});
			builder.setNegativeButton(getApplicationContext().getString(getResources().getIdentifier("pp_common_ui_button_alertclose","string",getApplicationContext().getPackageName())), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	};
		
	/**
	 * TwitterApp calls onComplete after authorize succeeds. It fills the identity fields with type
	 * 3 and starts the same register or login load as the Facebook path.
	 */
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			Logger.d(TAG, "mTwLoginDialogListener");
			mAccountType = 3;
			mMemberId = mTwitter.getUserId();
			// Token and secret are joined with "||". For example, token "abc" and secret "xyz"
			// give "abc||xyz".
			mPassword = mTwitter.getAccessToken().getToken() + "||" + mTwitter.getAccessToken().getTokenSecret();
			// Twitter provides no email here, so null reaches RegisterLoader and the join extras.
			mEmail = null;
			mAccountName = mTwitter.getUsername();
			mProfilePhoto = mTwitter.getProfileImageURL();
			
			try {
				Logger.d(TAG, "mJoinType : " + mAccountType);
				Logger.d(TAG, "mTwitter.getId : " + mMemberId);
				// The token is masked in the log, unlike the other fields.
				Logger.d(TAG, "mTwitter.getAccessTokenString : ***");
				Logger.d(TAG, "mTwitter.getName : " + mAccountName);
				Logger.d(TAG, "user.getEmail : " + mEmail);
				Logger.d(TAG, "user.getProfileImageURL : " + mProfilePhoto);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(isRegister) {
	        	LoadManager.startLoad(new RegisterLoader(MelvirenJoinActivity.this, mAccountType, mMemberId, mPassword, mEmail, mAccountName, onRegisterLoadListener, true));	
	        } else {
	        	// mTwitter.getUserId() is the same value just stored in mMemberId.
	        	LoadManager.startLoad(new LoginLoader(MelvirenJoinActivity.this, mAccountType, mTwitter.getUserId(), mPassword, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, true, onLoginLoadListener, true));
	        }
		}
		
		@Override
		public void onError(String value) {
			// On error only a toast is shown, and the fields keep their earlier values.
			PAlert.showToast(getApplicationContext(), getString(getResources().getIdentifier("pp_common_alert_error_token_twitter", "string", getPackageName())));
		}
	};		
	
	/**
	 * Handles LoginLoader results by return code. 0 means the SNS identity is already a member.
	 * The unknown-member codes lead to a join. A closed service leads to a notice check. A ban
	 * shows a notice and closes the screen.
	 */
	private OnLoadListener<LoginResult> onLoginLoadListener = new OnLoadListener<LoginResult>() {
		@Override
		public void onLoadSuccess(final LoginResult loginResult) {
			Logger.d(TAG, "onLoginLoadListener onLoadSuccess()");
			
			// A null result is ignored, and nothing is shown.
			if (loginResult != null) {
				int returnCode = loginResult.getReturnCode();
				String returnMessage = loginResult.getReturnMessage();
				
				// The referrer is cleared first. The dialog then asks whether to continue as the
				// existing member. Account types other than 2 and 3 get no message.
				if(returnCode == 0) {
					PreferUtil.removeReferrerInfo(getApplicationContext());
					
					AlertDialog.Builder builder = new AlertDialog.Builder(MelvirenJoinActivity.this);
					builder.setCancelable(false);
					builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getPackageName())));
					
					if(mAccountType == 2) {
						builder.setMessage(String.format(getString(getResources().getIdentifier("pp_register_alert_notice_facebookexist", "string", getPackageName())), mAccountName));
					} else if(mAccountType == 3) {
						builder.setMessage(String.format(getString(getResources().getIdentifier("pp_register_alert_notice_twitterexist", "string", getPackageName())), mAccountName));
					}
					
					builder.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getPackageName())), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// On confirm, the profile is stored under the current account type and
							// copied into MelvirenSdkInternal. The session ticket is copied even
							// when myInfo is null.
							MyInfo myInfo = loginResult.getMyInfo();
							
							if (myInfo != null && mAccountType >= 0) { 
								PreferUtil.setMyInfo(getApplicationContext(), mAccountType, loginResult.getMyInfo());
								MelvirenSdkInternal.mLoginType = mAccountType;
								MelvirenSdkInternal.mMemberNo =  myInfo.getMemberNo();
								MelvirenSdkInternal.mNickName =  myInfo.getNickName();
								MelvirenSdkInternal.mProfileImgUrl = myInfo.getProfileImgUrl();
							}
							
							MelvirenSdkInternal.mSessionTicket = loginResult.getSessionTicket();
							
							setResult(RESULT_OK);
							finish();
						}
					});
					// Cancel clears the Facebook token, so the next Facebook tap must authorize
					// again, and the screen stays open.
					builder.setNegativeButton(getString(getResources().getIdentifier("pp_common_ui_button_cancel", "string", getPackageName())), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (Session.getActiveSession() != null) {
								Session.getActiveSession().closeAndClearTokenInformation();
							}
							dialog.dismiss();
						}
					});
					builder.show();
				} else if (returnCode == BaseResult.RETURN_CODE_PLOGIN_BAN_MEMBER) {
					// Notice code 3 becomes notice type 5 in viewNotice. The activity finishes
					// right after the notice is started.
					viewNotice(3, "", returnMessage, "", false);
					finish();
					
				} else if (returnCode == BaseResult.RETURN_CODE_PLOGIN_UNKNOWN_MEMBERNO 
						|| returnCode == BaseResult.RETURN_CODE_JOIN_UNREGISTER_MEMBER
						|| returnCode == BaseResult.RETURN_CODE_PLOGIN_UNKNOWN_MEMBERID
						) {
					
					// No member exists for this SNS identity, so a join begins with the fields
					// filled by the sign-in callback.
					memberJoin();
					
				} else if (returnCode == BaseResult.RETURN_CODE_PLOGIN_CLOSED_SERVICE) {
					// The result goes to onCheckNoticeResultLoadListener, which decides which
					// notice to show.
					LoadManager.startLoad(new CheckNoticeLoader(MelvirenJoinActivity.this, onCheckNoticeResultLoadListener, true));
				} else {
					// Any other code shows the server message and reports the code to login
					// observers with no user info.
					showAlert(MelvirenJoinActivity.this, returnMessage);
					LoginNotifier.notifyLoginObservers(returnCode, returnMessage, null);
				}
			}
		}

		@Override
		public void onLoadFail(int nCode, String strError) {
			showAlert(MelvirenJoinActivity.this, strError);
		}
	};
	
	/**
	 * Scans the notice list: code 1 is a login notice, 2 sets the event flag, and 3 is a ban
	 * notice. A later entry with the same code replaces an earlier one. A login notice is shown
	 * first, then an update with an update code above 0, then a ban notice. If none applies,
	 * nothing is shown and the screen stays open.
	 */
	private OnLoadListener<CheckNoticeResult> onCheckNoticeResultLoadListener = new OnLoadListener<CheckNoticeResult>() {
		@Override
		public void onLoadSuccess(CheckNoticeResult checkNoticeResult) {
			Logger.i(TAG, "onCheckNoticeResultLoadListener onLoadSuccess");
			int returnCode = checkNoticeResult.getReturnCode();
			String returnMessage = checkNoticeResult.getReturnMessage();
			if (returnCode == 0) {
				
				UpdateMessage updateMessage = null;
				List<NoticeMessage> noticeMessageList = null;
				NoticeMessage loginNoticeMessage 	 = null;
				NoticeMessage banNoticeMessage = null;

				updateMessage = checkNoticeResult.getUpdateMessage();
				noticeMessageList = checkNoticeResult.getNoticeMessageList();
				if (noticeMessageList != null && noticeMessageList.size() > 0) {
					for (NoticeMessage notiMessage : noticeMessageList) {
						if (notiMessage.getNoticeCode() == 1) { //Notice
							loginNoticeMessage = notiMessage;
						} else if (notiMessage.getNoticeCode() == 2) { //Event Banner
							MelvirenSdkInternal.m_isEvent = true;
						} else if (notiMessage.getNoticeCode() == 3) {
							banNoticeMessage = notiMessage;
						}
					}
				}

				if (loginNoticeMessage != null) {
					viewNotice(loginNoticeMessage.getNoticeCode(), loginNoticeMessage.getNoticeTitle(), loginNoticeMessage.getNoticeMessage(), loginNoticeMessage.getNoticeUrl(), false);
					finish();
				} else if (updateMessage != null && updateMessage.getUpdateCode() > 0) {
					Logger.d(TAG, "updateMessage!");
					viewUpdate(updateMessage.getUpdateCode(), updateMessage.getPackageName(), updateMessage.getUpdateVersion(), updateMessage.getUpdateUrl(), updateMessage.getNoticeUrl());
					finish();
				} else if (banNoticeMessage != null) {
					viewNotice(banNoticeMessage.getNoticeCode(), banNoticeMessage.getNoticeTitle(), banNoticeMessage.getNoticeMessage(), banNoticeMessage.getNoticeUrl(), false);
					finish();
				}
			} else {
				// A nonzero notice result is reported to login observers as -1 with the server
				// message.
				LoginNotifier.notifyLoginObservers(-1, returnMessage, null);
			}
		}

		@Override
		public void onLoadFail(int nCode, String strError) {
			LoginNotifier.notifyLoginObservers(-1, strError, null);
		}
	};
	
	/**
	 * Handles results of the JoinLoader started by memberJoin. On 0 the new member's profile is
	 * stored, and RESULT_OK closes the screen even when MyInfo is missing. The other codes point
	 * the alert at the matching input field.
	 */
	private OnLoadListener<JoinResult> onJoinLoadListener = new OnLoadListener<JoinResult>() {
		@Override
		public void onLoadSuccess(JoinResult joinResult) {
			if (joinResult != null) {
				int returnCode = joinResult.getReturnCode();
				
				if (returnCode == 0) {
					PreferUtil.removeReferrerInfo(getApplicationContext());
					
					MyInfo myInfo = joinResult.getMyInfo();
					if (myInfo != null) {
						PreferUtil.setMyInfo(getApplicationContext(), mAccountType, myInfo);
						MelvirenSdkInternal.mLoginType = mAccountType;
						MelvirenSdkInternal.mSessionTicket = joinResult.getSessionTicket();
						MelvirenSdkInternal.mMemberNo = myInfo.getMemberNo();
						MelvirenSdkInternal.mNickName = myInfo.getNickName();
						MelvirenSdkInternal.mProfileImgUrl = myInfo.getProfileImgUrl();
						// The first login type is written only while the preference still reads
						// -1, so the type of the first join is kept.
						if(PreferUtil.getLoginFirst(getApplicationContext()) == -1) {
							PreferUtil.setLoginFirst(getApplicationContext(), mAccountType);
						}
					}
					setResult(RESULT_OK);
					finish();
					
				} else if (returnCode == BaseResult.RETURN_CODE_JOIN_EXISTS_NICKNAME) {	// 닉네임 중복
					// The alert marks the nickname field and focuses it after confirmation.
					showAlert(MelvirenJoinActivity.this
							, getString(getResources().getIdentifier("pp_common_alert_error_exists_nickname", "string", getPackageName()))
							, etNickName);
					
				} else if (returnCode == BaseResult.RETURN_CODE_JOIN_BAD_NICKNAME) {
					showAlert(MelvirenJoinActivity.this
							, getString(getResources().getIdentifier("pp_common_alert_error_restrict_nickname", "string", getPackageName()))
							, etNickName);
				} else if (returnCode == BaseResult.RETURN_CODE_JOIN_EXISTS_MEMBERID 
						|| returnCode == BaseResult.RETURN_CODE_JOIN_EXISTS_ENTRY) {
					// 이메일 아이디 중복
					showAlert(MelvirenJoinActivity.this
							, getString(getResources().getIdentifier("pp_common_alert_error_exists_email", "string", getPackageName()))
							, etEmail);
					
				} else {
					// 네트워크 오류
					showAlert(MelvirenJoinActivity.this
							, getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getPackageName())));
				}
			} else {
				// A null result shows the no-code network message, while known failures use the
				// message with a code.
				showAlert(MelvirenJoinActivity.this
						, getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName())));
			}
		}

		@Override
		public void onLoadFail(int nCode, String strError) {
			// Every load failure gets the same message, whatever nCode is.
			showAlert(MelvirenJoinActivity.this
					, getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getPackageName())));
		}
	};
	
	/**
	 * Handles results of the RegisterLoader started in link mode. Success shows a confirm dialog,
	 * and its button moves the current member's number, nickname and auto-login ticket to the new
	 * account type.
	 */
	private OnLoadListener<RegisterResult> onRegisterLoadListener = new OnLoadListener<RegisterResult>() {
		@Override
		public void onLoadSuccess(final RegisterResult registerResult) {
			
			if (registerResult != null) {
				int returnCode = registerResult.getReturnCode();
				
				if (returnCode == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MelvirenJoinActivity.this);
					builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getPackageName())));
					builder.setCancelable(false);
					builder.setMessage(getString(getResources().getIdentifier("pp_regulartransfer_alert_notice_success", "string", getPackageName())));
					builder.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getPackageName()))
							, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PreferUtil.setLoginFirst(getApplicationContext(), mAccountType);
							// The auto-login ticket is looked up under the old
							// MelvirenSdkInternal.mLoginType, so this MyInfo must be built before
							// mLoginType is overwritten below.
							MyInfo myInfo = new MyInfo(MelvirenSdkInternal.mMemberNo, MelvirenSdkInternal.mNickName, 
									PreferUtil.getAutoLoginTicket(getApplicationContext(), MelvirenSdkInternal.mLoginType));
							// Clears the info stored under type 0 with member number -1 before
							// saving the member under the linked type.
							PreferUtil.setMyInfo(getApplicationContext(), 0, new MyInfo(-1L, null, null));
							PreferUtil.setMyInfo(getApplicationContext(), mAccountType, myInfo);
							MelvirenSdkInternal.mLoginType = mAccountType;
							// Latest login type and nickname are updated. Register observers then
							// get LoginUserInfo built from the statics, which by now carry the new
							// type.
							PreferUtil.setLatelyLoginType(getApplicationContext(), mAccountType);
							PreferUtil.setLatelyNickName(getApplicationContext(), MelvirenSdkInternal.mNickName);
							RegisterNotifier.notifyRegisterObservers(registerResult.getReturnCode()
									, registerResult.getReturnMessage()
									, new LoginUserInfo(MelvirenSdkInternal.mLoginType
														, MelvirenSdkInternal.mMemberNo
														, MelvirenSdkInternal.mNickName
														, MelvirenSdkInternal.mProfileImgUrl));
							
							setResult(RESULT_OK);
							finish();
						}
					});
					builder.show();
					
				} else if (returnCode == BaseResult.RETURN_CODE_JOIN_EXISTS_ENTRY 
						|| returnCode == BaseResult.RETURN_CODE_JOIN_EXISTS_MEMBERID) {
					// 이메일 아이디 중복
					showAlert(MelvirenJoinActivity.this
							, getString(getResources().getIdentifier("pp_common_alert_error_exists_email", "string", getPackageName())));
				} else {
					// The return code is formatted into the network error string through
					// getString's format arguments.
					showAlert(MelvirenJoinActivity.this
							, getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getPackageName()), returnCode));
				}
			} else {
				showAlert(MelvirenJoinActivity.this
						, getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName())));
			}
		}

		@Override
		public void onLoadFail(int nCode, String strError) {
			showAlert(MelvirenJoinActivity.this
					, getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName())));
		}
	};
	
	/**
	 * Closes and clears any active Facebook session first. openActiveSession with false then opens
	 * a session only from a cached token, without showing a login screen, and registers
	 * fbStatusCallback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		
		Session.openActiveSession(this, false, fbStatusCallback);
		bundle = savedInstanceState;
		
		// Orientation is requested before super.onCreate and before the layout is inflated.
		setRequestedOrientation(com.melviren.j2_palmplesdk.api.MelvirenSdkInternal.getOrientation(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_melviren_join", "layout", getPackageName()));
		
		// EXTRA:account_link selects link mode, and the default is join mode.
		if (getIntent().getBooleanExtra("EXTRA:account_link", false)) {
			isRegister = true;
		}
		
		if(getIntent().getBooleanExtra("EXTRA:is_launchui", false)) {
			isLaunchUI = true;
		}
		
		
		if(getIntent() != null) {
			// SMS_YN is static. It is shared by every instance and overwritten with this intent's
			// extra, or "N" when the extra is absent. The value is passed to LoginLoader and
			// JoinLoader.
			SMS_YN = getIntent().getStringExtra("SMS_YN") != null ? getIntent().getStringExtra("SMS_YN") : "N";
		}
		
		// Runs after the mode flags are read, because the top bar layout depends on them.
		layoutInit();
	}

	/**
	 * Finds views by resource name and wires the buttons. Tapping the body hides the keyboard.
	 * Link mode shows close when opened from the launch UI and back otherwise, and join mode
	 * always shows close. It ends by creating mTwitter and attaching its listener.
	 */
	private void layoutInit() {
		final LinearLayout llBody = (LinearLayout) findViewById(getResources().getIdentifier("ll_body", "id", getPackageName()));
		llBody.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PUtils.hideKeyboard(MelvirenJoinActivity.this, llBody);
			}
		});
		
		tvTopBarTitle = (TextView) findViewById(getResources().getIdentifier("tv_tob_bar_title", "id", getPackageName()));
		
		btBack = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_back", "id", getPackageName()));
		btClose = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_close", "id", getPackageName()));
		
		if (isRegister) {
			tvTopBarTitle.setText(getString(getResources().getIdentifier("pp_regulartransfer_ui_pagetitle", "string", getPackageName())));
			
			if(isLaunchUI) {
				btClose.setVisibility(View.VISIBLE);
				btClose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				btBack.setVisibility(View.GONE);
			} else {
				btClose.setVisibility(View.GONE);
				btBack.setVisibility(View.VISIBLE);
				btBack.setOnClickListener(onBackClickListener);
			}
		} else {
			tvTopBarTitle.setText(getString(getResources().getIdentifier("pp_register_ui_pagetitle", "string", getPackageName())));
			
			btClose.setVisibility(View.VISIBLE);
			btClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btBack.setVisibility(View.GONE);
		}
		btJoinFacebook = (Button) findViewById(getResources().getIdentifier("join_facebook", "id", getPackageName()));
		btJoinFacebook.setOnClickListener(onFacebookButtonListener);
		llJoinTwitter = (LinearLayout) findViewById(getResources().getIdentifier("join_twitter", "id", getPackageName()));
		llJoinTwitter.setOnClickListener(onTwitterClickListener);
		
		// The click handlers rely on this instance and its listener being set here.
		mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		mTwitter.setListener(mTwLoginDialogListener);
		
	}
	
	/**
	 * Does nothing if no session is active or it is already open. A session that is neither open
	 * nor closed is opened for read with the email permission. A closed one is replaced through
	 * openActiveSession with the login screen allowed. In both cases the result reaches
	 * fbStatusCallback once onActivityResult forwards it.
	 */
	private void checkFacebookLogin() {
	    Session session = Session.getActiveSession();
	    
	    if (session != null) {
	        boolean logined = session.isOpened();
	        
            if (!logined) {
	            	if (!session.isOpened() && !session.isClosed()) {
                        session.openForRead(new OpenRequest(this).setPermissions(Arrays.asList("email")).setCallback(fbStatusCallback).setDefaultAudience(SessionDefaultAudience.FRIENDS));
                    } else {
                        Session.openActiveSession(this, true, fbStatusCallback);
                    }
	        }
	    }
	}
	
	/**
	 * Called when login finds no member for the signed-in SNS identity. Its result comes back
	 * either through onActivityResult with request 11 or through onJoinLoadListener.
	 */
	public void memberJoin() {		
		Logger.d(TAG, "member join()");
		
		// Without the auto-created nickname the member picks one in InputNickNameActivity, which
		// joins and answers request 11.
		if (!MelvirenSdkInternal.m_SettingInfo.getMELVIREN_INFO().getMELVIREN_AUTOCREATE_NICKNAME()) {
			Intent intent = new Intent(this, InputNickNameActivity.class);
			intent.putExtra("EXTRA:join_type", mAccountType);
			intent.putExtra("EXTRA:member_id", mMemberId);
			intent.putExtra("EXTRA:password", mPassword);
			intent.putExtra("EXTRA:email", mEmail);
			intent.putExtra("EXTRA:account_name", mAccountName);
			intent.putExtra("EXTRA:profile_url", mProfilePhoto);
			intent.putExtra("SMS_YN", SMS_YN);
			startActivityForResult(intent, 11);
			return;
		}
		
		// The nickname is passed as null, so the server makes one. mPassword holds the SNS token.
		LoadManager.startLoad(new JoinLoader(MelvirenJoinActivity.this,
				mAccountType, mMemberId, null, mPassword, mEmail, mAccountName, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, onJoinLoadListener, true));
	}	

	/**
	 * The Facebook authorize result must be forwarded to the active session, or the login never
	 * completes and fbStatusCallback never fires.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		} else if(requestCode == 11
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Recycles the views. If opened from the launch UI with a positive index, it notifies close
	 * observers and resets the index to 0, so the notification is sent once. It then clears the
	 * joining flag.
	 */
	@Override
	protected void onDestroy() {
		PUtils.recursiveRecycle(btAgree);
		PUtils.recursiveRecycle(btBack);
		PUtils.recursiveRecycle(btClose);
		PUtils.recursiveRecycle(btJoinFacebook);
		PUtils.recursiveRecycle(etEmail);
		PUtils.recursiveRecycle(etNickName);
		PUtils.recursiveRecycle(etPassword);
		PUtils.recursiveRecycle(etPasswordConfirm);
		PUtils.recursiveRecycle(llEmail);
		PUtils.recursiveRecycle(llJoinTwitter);
		PUtils.recursiveRecycle(llNickName);
		PUtils.recursiveRecycle(llPassword);
		PUtils.recursiveRecycle(llPasswordConfirm);
		PUtils.recursiveRecycle(tvTopBarTitle);
		PUtils.recursiveRecycle(tvSnsLabel);
		
		if (isLaunchUI && Define.CURRENT_LAUNCHUI_INDEX > 0) {
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(Define.CURRENT_LAUNCHUI_INDEX, 0, "Success");
			Define.CURRENT_LAUNCHUI_INDEX = 0;
		}
		
		MelvirenSdkInternal.m_isJoining = false;
		// The shared session outlives this screen, so it must no longer call back into it.
		if(Session.getActiveSession() != null) {
			Session.getActiveSession().removeCallback(fbStatusCallback);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	
	/**
	 * After confirmation, the matching field gets a warning icon and focus. A null v, a field this
	 * screen doesn't show, only closes the alert.
	 */
	private void showAlert(Context context, String msg, final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(context.getString(context.getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", context.getPackageName())));
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(context.getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", context.getPackageName())), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(v == null) {
					return;
				}
				
				// Set warning and reset
				if(v == etEmail) {
					llEmail.showWarningIcon();
				} else if(v == etNickName) {
					llNickName.showWarningIcon();
				} else if(v == etPassword) {
					llPassword.showWarningIcon();
				} else if(v == etPasswordConfirm) {
					// A confirm field error marks the password row and empties the confirm text,
					// so both must be entered again.
					llPassword.showWarningIcon();
					etPasswordConfirm.setText("");
				}
				
				v.requestFocus();
			}
		});
		builder.show();
	}
	
	/**
	 * Shows a plain alert whose only button dismisses it.
	 */
	private void showAlert(Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(context.getString(context.getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", context.getPackageName())));
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(context.getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", context.getPackageName())), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Removes the progress bar and opens NoticeActivity as notice type 2 in a new task. The
	 * callers finish this activity right after.
	 */
	private void viewUpdate(int updateCode, String packageName, String updateVersion, String updateUrl, String noticeUrl) {
		Logger.d(TAG, "viewUpdate() updateCode = " + updateCode + " , packageName = " + packageName + " , updateVersion = " + updateVersion + " , updateUrl = " + updateUrl + " , noticeUrl = " + noticeUrl);

		PProgress.destroyProgressBar();
		Intent intent = new Intent(this, NoticeActivity.class);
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
	 * Removes the progress bar and opens NoticeActivity in a new task. Notice code 3 becomes
	 * notice type 5 and every other code becomes 0, so code 1 gives type 0.
	 */
	private void viewNotice(int noticeCode, String title, String body, String noticeUrl, boolean isHeartbeat) {
		Logger.d(TAG, "viewNotice() noticeCode = " + noticeCode+ " , title = " + title + " , body = " + body + " , noticeUrl = " + noticeUrl);
		PProgress.destroyProgressBar();
		Intent intent = new Intent(this, NoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (noticeCode == 3) {
			intent.putExtra("EXTRA:notice_type", 5);
		} else {
			intent.putExtra("EXTRA:notice_type", 0);
		}

		intent.putExtra("EXTRA:is_heartbeat", isHeartbeat);
		intent.putExtra("EXTRA:notice_title", title);
		intent.putExtra("EXTRA:notice_message", body);
		intent.putExtra("EXTRA:notice_url", noticeUrl);
		startActivity(intent);
	}
	
	/**
	 * Used by the back button shown in link mode without the launch UI, and takes the same path as
	 * the hardware back key.
	 */
	private OnClickListener onBackClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
}
