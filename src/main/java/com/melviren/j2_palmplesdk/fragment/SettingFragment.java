/*
 * Builds the member settings screen: it shows the account type and ID, the app and SDK versions,
 * and rows that open nickname and password editors, account linking, unregistration and policy
 * pages. onCreateView binds the views and click listeners, and then each onResume fills in the
 * account section from ProfilePageActivity's static myDetailInfo and accountInfoList and from
 * MelvirenSdkInternal.mLoginType. When an editor activity returns RESULT_OK, getUserInfo fetches
 * the user detail again on the calling thread, rewrites those same static fields and brings
 * ProfilePageActivity back to the front. Unregistration needs two confirmation dialogs, runs an
 * UnregisterLoader and reports every outcome to UnregisterNotifier observers. One instance is
 * shared through getInstance until onDestroy resets it.
 */
package com.melviren.j2_palmplesdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.Setting;
import com.melviren.j2_palmplesdk.activity.ChangeNickNameActivity;
import com.melviren.j2_palmplesdk.activity.ChangePasswordActivity;
import com.melviren.j2_palmplesdk.activity.MelvirenJoinActivity;
import com.melviren.j2_palmplesdk.activity.ProfilePageActivity;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.ChangeUserInfoNotifier;
import com.melviren.j2_palmplesdk.api.notifier.UnregisterNotifier;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.UnregisterLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.GetUserDetailInfoResult;
import com.melviren.j2_palmplesdk.model.auth.UnregisterResult;
import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 회원정보 관련 화면.
 */
public class SettingFragment extends BaseFragment {

	private static String TAG = "SettingFragment";
	/**
	 * Static, so it outlives a single screen: getInstance creates it lazily and onDestroy sets it
	 * back to null.
	 */
	private static SettingFragment settingFragment;
	
	/**
	 * Every caller gets the same fragment instance until it is destroyed, so its view fields are
	 * reassigned on each onCreateView.
	 */
	public static SettingFragment getInstance() { 
		if(settingFragment == null) { 
			settingFragment = new SettingFragment(); 
		} 
		return settingFragment; 
	}
	
	private TextView tvTopBarTitle;
	private Button btBack;
	private TextView tvAccountTitle;//계정정보
	private TextView tvAccountType;
	private TextView tvNickName;
	private TextView tvEmail;
	private TextView tvVersion;//버전정보
	private TextView tvSdkVersion;//SDKVersion
	private ImageView ivMenu;
	private RelativeLayout rlNickName;
	private RelativeLayout rlEmail;
	private RelativeLayout rlPassword;
	private RelativeLayout rlAccountLink;
	
	private TextView tvSNSUnregist;
	private RelativeLayout rlUnregister; //계정삭제
	private RelativeLayout rlLogout;
	private RelativeLayout rlLSTerm;//라이선스 약관
	private RelativeLayout rlManagementPolicy;//미성년자 관리정책
	private RelativeLayout rlPrivacypolicy;//개인정보 보호 정책
	private RelativeLayout rlTermsofuse; //게임 이용약관

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i(TAG,"onCreateView()");
		// The layout is looked up by resource name in the host package at runtime, as are all ids,
		// strings, drawables and animations in this class. It is inflated with no parent.
		View v = inflater.inflate( getResources().getIdentifier("fragment_setting", "layout", getActivity().getPackageName()), null);
	
		layoutInit(v);

		return v;
	} 
	
	@Override 
	public void onResume() {
		Logger.i(TAG,"onResume()");
		super.onResume();
		// Runs on every resume, after onCreateView has bound the views, so the account section
		// reflects any change made while another activity was on top.
		setUserInfo();
	}
	
	private void setUserInfo(){
		Logger.d(TAG,"setUserInfo()");
		
		// Both branches depend on myDetailInfo, which getUserInfo resets to null and fills only on
		// a successful fetch.
		if(ProfilePageActivity.myDetailInfo!=null){
			
			// Only 0 (guest), 2 (Facebook) and 3 (Twitter) are handled; any other login type
			// leaves the visibility and icon as they were. Only the guest case sets the label
			// text; for Facebook and Twitter, setAccountList supplies the account ID as the label.
			switch (MelvirenSdkInternal.mLoginType) {
			case 0://guest
				tvAccountTitle.setVisibility(View.GONE);
				tvAccountType.setText(getActivity().getString(getResources().getIdentifier("pp_settings_ui_label_guest", "string", getActivity().getPackageName())));
				this.rlAccountLink.setVisibility(View.VISIBLE);
				// Clears the left icon, which a previous Facebook or Twitter display may have set
				// on this reused view.
				tvAccountType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;

			case 2://facebook
				this.rlAccountLink.setVisibility(View.GONE);
				tvAccountTitle.setVisibility(View.VISIBLE);
				tvAccountType.setCompoundDrawablesWithIntrinsicBounds(getResources().getIdentifier("ic_f2", "drawable", getActivity().getPackageName()), 0, 0, 0);
				break;
					
			case 3://twitter
				this.rlAccountLink.setVisibility(View.GONE);
				tvAccountTitle.setVisibility(View.VISIBLE);
				tvAccountType.setCompoundDrawablesWithIntrinsicBounds(getResources().getIdentifier("ic_t2", "drawable", getActivity().getPackageName()), 0, 0, 0);
				break;
			}
			
			// Runs after the switch, so a matching account ID overwrites the text the switch set.
			setAccountList();

		}else{
			Toast.makeText(getActivity(), "setUserInfo : myDetailInfo is null", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setAccountList(){
		Logger.d(TAG,"setAccountList()");
		// accountType is set for each entry: an entry that is neither Facebook nor Twitter gets
		// -1, which matches no login type, so it never replaces the shown label.
		if(ProfilePageActivity.accountInfoList!=null){
			if(ProfilePageActivity.accountInfoList.size()>0){
				for( int i = 0; i< ProfilePageActivity.accountInfoList.size(); i++){
					   int accountType=-1;
				
					   // The comparison ignores case, so "facebook" or "FACEBOOK" also maps to 2.
					   // A null account type string would throw here.
					   if(ProfilePageActivity.accountInfoList.get(i).getAccountType().equalsIgnoreCase("Facebook")){
						   accountType = 2;//facebook
					   }
					   else if(ProfilePageActivity.accountInfoList.get(i).getAccountType().equalsIgnoreCase("Twitter")){
						   accountType = 3;//twitter
					   }
					   
					   if(accountType == 1)//Pocketpie 
						   continue;
					   
					   // With mLoginType 3 and entries [Facebook "a", Twitter "b"], the first maps
					   // to 2 and is skipped, and the second maps to 3 and sets the label to "b".
					   // When several entries match, the last one wins.
					   if( accountType == MelvirenSdkInternal.mLoginType ){
						   tvAccountType.setText(ProfilePageActivity.accountInfoList.get(i).getAccountID());
					   }
				}
			}
		}
	}
	
	private void breakOrderConfirmService(){
		// Sets HeartbeatService's static order-confirm flag to false.
		HeartbeatService.mIsOrderConfirm = false;
	}
	
	private void logoutFacebook() {
		Session session = Session.getActiveSession();
		
		// Only an open active session is closed and cleared. The SDK-level Facebook logout below
		// runs in every case.
		if (session != null) {
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		}
		
		MelvirenSdk.getInstance().logoutFacebook();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		
		// Any request that returns RESULT_OK triggers the refetch below: the nickname editor (17)
		// and the account-link join screen (18). Cancelled results do nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
				
				// Observers get the new nickname from the returned intent's "nickname" extra. The
				// second argument is null.
				ChangeUserInfoNotifier.notifyChangeUserInfoObservers(intent.getStringExtra("nickname"), null);
			}

			// getUserInfo blocks this callback until the fetch ends. ProfilePageActivity is
			// reopened only when it leaves a non-null myDetailInfo.
			if (getUserInfo()) {
				
				Intent profileIntent = new Intent(getActivity(), ProfilePageActivity.class);
				// REORDER_TO_FRONT brings an existing ProfilePageActivity forward rather than
				// stacking a new one. The extra tells it which display to use.
				profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				profileIntent.putExtra("EXTRA:profile_display", "EXTRA:profile_display_setting");
				startActivity(profileIntent);
				getActivity().overridePendingTransition(getResources().getIdentifier("slide_up", "anim", getActivity().getPackageName()), getResources().getIdentifier("slide_hold", "anim", getActivity().getPackageName()));
			}
		}
	}	
	
	private boolean getUserInfo() {
		Logger.d(TAG,"getUserInfo()");
		boolean hasUserInfo = false;
		
		PProgress.createProgressBar(getActivity());
		
		// Cleared first, so any failure path (error code, null result or exception) leaves it null
		// and the method returns false.
		ProfilePageActivity.myDetailInfo = null;
		
		// StrictMode exists from API level 9 (Gingerbread), so the helper is called only there and
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { 			
			PUtils.doStrictMode();
		}
		
		try {
			// A synchronous call that returns the result directly or throws. The progress bar
			// shown above stays up until the call finishes.
			GetUserDetailInfoResult getUserDetailInfoResult = MelvirenSdkInternal.getUserDetailInfoResult(getActivity());			
			
			if(getUserDetailInfoResult != null) {
				
				int returnCode = getUserDetailInfoResult.getReturnCode();
				// Only return code 0 with a non-null detail counts as success. A non-zero code is
				// shown to the user in a toast formatted with that code.
				if(returnCode==0&&getUserDetailInfoResult.getMyDetailInfo()!=null){
					ProfilePageActivity.myDetailInfo = getUserDetailInfoResult.getMyDetailInfo();
					if(ProfilePageActivity.myDetailInfo != null) {
						// The SDK's cached nickname and profile image URL are refreshed from the
						// new detail.
						MelvirenSdkInternal.mNickName = ProfilePageActivity.myDetailInfo.getNickName();
						MelvirenSdkInternal.mProfileImgUrl = ProfilePageActivity.myDetailInfo.getProfileImgUrl();
						if(ProfilePageActivity.accountInfoList!=null&&ProfilePageActivity.accountInfoList.size()>0){
							// The previous list is emptied and then replaced by the list from the
							// new detail.
							ProfilePageActivity.accountInfoList.clear();
						}
						ProfilePageActivity.accountInfoList =ProfilePageActivity.myDetailInfo.getAccountInfo();
						
						String profileImgUrl = ProfilePageActivity.myDetailInfo.getProfileImgUrl();
						if (!PUtils.isNull(profileImgUrl)) {
							 Logger.d(TAG,"myDetailInfo.getProfileImgUrl() = " + profileImgUrl);
							 // The URL is split around the PROFILE_PHOTO_URL prefix to get the
							 // part after it. For PROFILE_PHOTO_URL + "x.jpg", the split gives
							 // ["", "x.jpg"], and the new URL is PROFILE_PHOTO_URL +
							 // PROFILE_PHOTO_URL_RESIZE + "x.jpg". If the prefix is absent, only
							 // one element comes back, and mProfileImg stays unchanged.
							 String[] urlBody = profileImgUrl.split(Define.PROFILE_PHOTO_URL);
							 if (urlBody.length > 1 && urlBody[1] != null && urlBody[1].length() > 0) {
								 profileImgUrl = Define.PROFILE_PHOTO_URL + Define.PROFILE_PHOTO_URL_RESIZE + urlBody[1];
								 Logger.d(TAG,"resize profileImgUrl = " + profileImgUrl);
								 ProfilePageActivity.mProfileImg = PUtils.urlToBitmap(getActivity(), profileImgUrl);
							 }
						 }
					}
				}else{
					PAlert.showToast(getActivity(), getActivity().getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getActivity().getPackageName())
							, returnCode));
				}
			}else{
				// A null result means no return code was received, so a different message is
				// shown, with no number.
				PAlert.showToast(getActivity(), getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getActivity().getPackageName()));
			}
		} catch (ClientProtocolException e) {
			// Protocol and I/O failures are only logged. The method still takes down the progress
			// bar and returns false.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		PProgress.destroyProgressBar();
		
		if(ProfilePageActivity.myDetailInfo != null)
			hasUserInfo = true;
		
		return hasUserInfo;
	}
	
	
	private View.OnClickListener onClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			// One listener serves every row, and each branch is chosen by comparing the clicked
			// view with the bound fields.
			if(view == rlAccountLink){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			    builder.setTitle(getActivity().getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert","string", getActivity().getPackageName())));
			    // The dialog cannot be dismissed outside its buttons, so the user must either
			    // confirm or cancel.
			    builder.setCancelable(false);
			    builder.setMessage(getActivity().getString(getResources().getIdentifier("pp_settings_ui_alert_notice_regulartransfer", "string", getActivity().getPackageName())));
			    
			    builder.setPositiveButton(getActivity().getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm","string", getActivity().getPackageName())), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Intent intent = new Intent(getActivity(), MelvirenJoinActivity.class);
						intent.putExtra("EXTRA:account_link", true);	
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// Request code 18 comes back through onActivityResult, where RESULT_OK
						// refreshes the user info.
						startActivityForResult(intent, 18);
						
					}
			    });
			    
			    builder.setNegativeButton(getActivity().getString(getResources().getIdentifier("pp_common_ui_button_cancel", "string", getActivity().getPackageName())), new DialogInterface.OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
			    builder.show();
			}
			
			else if(view == rlUnregister) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				
				builder.setTitle(getActivity().getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert","string", getActivity().getPackageName())));
				// The message has the configured game name filled in. The request is sent only
				// after this dialog and the second one are both confirmed.
				builder.setMessage(String.format(getActivity().getString(getResources().getIdentifier("pp_settings_alert_notice_dropoutfirst","string", getActivity().getPackageName()),Setting.MELVIREN_GAME_NAME)));
				builder.setCancelable(false);

				builder.setPositiveButton(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getActivity().getPackageName()), new DialogInterface.OnClickListener() {
					//"예" 버튼을 누르면 두 번째 확인 창 표시
					public void onClick(DialogInterface dialog, int id) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setTitle(getActivity().getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert","string", getActivity().getPackageName())));
						alertDialogBuilder.setMessage(String.format(getActivity().getString(getResources().getIdentifier("pp_settings_alert_notice_dropoutsecond","string", getActivity().getPackageName())),Setting.MELVIREN_GAME_NAME));
						alertDialogBuilder.setCancelable(false);

						alertDialogBuilder.setPositiveButton(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getActivity().getPackageName()), new DialogInterface.OnClickListener() {
							
							//"예" 버튼을 누르면 회원 탈퇴 요청
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The request goes out only when the SDK is initialized and logged
								// in. In either failure case, observers get the matching error
								// code and the host activity closes.
								if (Define.MELVIREN_INIT_FLAG) { //초기화 된 경우
									if (Define.isLogin) { //로그인 된 경우
										// The result arrives at onUnregisterLoadListener.
										LoadManager.startLoad(new UnregisterLoader(getActivity(), onUnregisterLoadListener,true));
									} else {
										UnregisterNotifier.notifyUnregisterObservers(BaseResult.RETURN_CODE_NO_LOGIN, "No Login State.");
										getActivity().finish();
									}
								} else {
									UnregisterNotifier.notifyUnregisterObservers(BaseResult.RETURN_CODE_NO_INITIALIZED, "No Initalized.");
									getActivity().finish();
								}
							}
						});
						
						alertDialogBuilder.setNegativeButton(getResources().getIdentifier("pp_common_ui_button_cancel", "string", getActivity().getPackageName()), new DialogInterface.OnClickListener() {
							//"아니오" 버튼을 누르면 창 닫기
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss(); //창 닫기
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}).setNegativeButton(getResources().getIdentifier("pp_common_ui_button_cancel", "string", getActivity().getPackageName()), new DialogInterface.OnClickListener(){
					//"아니오" 버튼을 누르면 창 닫기
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss(); //창 닫기
					}
				});

				builder.show();
				
			}	
			// Request 17 brings the new nickname back to onActivityResult.
			else if (view == rlNickName) {
				startActivityForResult(new Intent(getActivity(), ChangeNickNameActivity.class), 17);
			} else if (view == rlPassword) {
				// No request code is used, so a password change does not trigger the refresh in
				// onActivityResult.
				startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
			} else {
				// The policy rows open their page in WebViewFragment, in place of this fragment.
				String url = view == rlTermsofuse ? Define.URL_TERMSOFUSE : view == rlPrivacypolicy ? Define.URL_PRIVACYPOLICY
						: view == rlManagementPolicy ? Define.URL_PALMPLEMANAGE : Define.URL_LOCATIONSERVICE;
				// The final URL is the chosen base URL followed by the terms language suffix from
				// PUtils. The host activity must be a ProfilePageActivity, or the cast below
				// throws.
				ProfilePageActivity.mWebviewURL = url + PUtils.getTermsLanguage(getActivity());
				((ProfilePageActivity) getActivity()).switchContent(WebViewFragment.getInstance());
			}
		}
	};
	
	private OnLoadListener<UnregisterResult> onUnregisterLoadListener = new OnLoadListener<UnregisterResult>() {
		//SDK 회원 탈퇴 성공 시 호출될 Success Callback
		@Override
		public void onLoadSuccess(UnregisterResult unregisterResult) {
			// Stays null when the result itself is null, so observers then get NETWORK_ERROR with
			// a null message.
			String returnMessage = null; //Return Message
			
			if (unregisterResult != null) {
				int returnCode = unregisterResult.getReturnCode(); //Return Code (0 : 정상, 0 이외 : 실패)
				returnMessage = unregisterResult.getReturnMessage(); //Return Message
				
				if (returnCode == 0) {
					
					// On success, the Facebook session and the SDK's in-memory state are cleared
					// before the session ticket from the result is stored. Storing it after
					// clearMemory means the value kept is the one from this response.
					logoutFacebook();
					MelvirenSdkInternal.clearMemory(getActivity());
					
					MelvirenSdkInternal.mSessionTicket = unregisterResult.getSessionTicket();
					UnregisterNotifier.notifyUnregisterObservers(returnCode, returnMessage);
					// Observers are notified before the host activity closes. On a non-zero code,
					// the activity stays open.
					getActivity().finish();
					
				} else { //returnCode != 0
					PAlert.showToast(getActivity(), getActivity().getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getActivity().getPackageName())	, returnCode));
					UnregisterNotifier.notifyUnregisterObservers(returnCode, returnMessage);
				}
			} else { //unregisterResult == null
				PAlert.showToast(getActivity(), getActivity().getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getActivity().getPackageName())));
				UnregisterNotifier.notifyUnregisterObservers(BaseResult.RETURN_CODE_NETWORK_ERROR, returnMessage);
			}
		}

		//SDK 회원 탈퇴 실패 시 호출될 failed Callback
		@Override
		public void onLoadFail(int errCode, String errMsg) {
			// Loader failures show the error code and pass the loader's code and message through
			// to observers unchanged.
			PAlert.showToast(getActivity(), getActivity().getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getActivity().getPackageName())	, errCode));
			UnregisterNotifier.notifyUnregisterObservers(errCode, errMsg);
		}
	};
	
	private void layoutInit(View v){

		// The account-link row is bound first; setUserInfo shows or hides it by login type.
		rlAccountLink = (RelativeLayout)v.findViewById(getResources().getIdentifier("rl_setting_guest_account_link", "id", getActivity().getPackageName()));
		
		//이동류/////////////////////////////////////////////////////////////
		tvTopBarTitle = (TextView) v.findViewById(getResources().getIdentifier("tv_member_tobbar_title", "id", getActivity().getPackageName()));
		tvTopBarTitle.setText(getActivity().getString(getResources().getIdentifier("pp_settings_ui_pagetitle", "string", getActivity().getPackageName())));
		
		//계정정보/////////////////////////////////////////////////////////////
		tvAccountTitle = (TextView) v.findViewById(getResources().getIdentifier("setting_account_title_text", "id", getActivity().getPackageName()));
		tvAccountType = (TextView) v.findViewById(getResources().getIdentifier("tv_setting_account_type", "id", getActivity().getPackageName()));		
		
		
		//버전 정보/////////////////////////////////////////////////////////////
		tvVersion = (TextView) v.findViewById(getResources().getIdentifier("tv_setting_version", "id", getActivity().getPackageName()));
		tvVersion.setText(PUtils.getAppVersion(getActivity()));
		tvSdkVersion = (TextView)v.findViewById(getResources().getIdentifier("tv_setting_sdk_version", "id", getActivity().getPackageName()));
		// The SDK version label is the fixed text "1.0.0", unlike the app version, which is read
		// from the package.
		tvSdkVersion.setText("1.0.0");
		
		btBack = (Button) v.findViewById(getResources().getIdentifier("bt_member_topbar_back", "id", getActivity().getPackageName()));
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
				// Closes with slide_down, the reverse of the slide_up animation used when
				// ProfilePageActivity is opened.
				getActivity().overridePendingTransition(getResources().getIdentifier("slide_hold", "anim", getActivity().getPackageName()), getResources().getIdentifier("slide_down", "anim", getActivity().getPackageName()));
			}
		});

		// -- set Onclick Listener
		rlAccountLink.setOnClickListener(onClickListener);
		rlNickName = (RelativeLayout) v.findViewById(getResources().getIdentifier("rl_setting_nickname", "id", getActivity().getPackageName()));
		rlPassword = (RelativeLayout) v.findViewById(getResources().getIdentifier("rl_setting_password", "id", getActivity().getPackageName()));
		rlUnregister = (RelativeLayout) v.findViewById(getResources().getIdentifier("rl_setting_unregister", "id", getActivity().getPackageName()));
		rlTermsofuse = (RelativeLayout) v.findViewById(getResources().getIdentifier("rl_setting_termsofuse", "id", getActivity().getPackageName()));
		rlPrivacypolicy = (RelativeLayout) v.findViewById(getResources().getIdentifier("rl_setting_privacypolicy", "id", getActivity().getPackageName()));
		rlManagementPolicy = (RelativeLayout) v.findViewById(getResources().getIdentifier("rl_setting_managementpolicy", "id", getActivity().getPackageName()));
		rlLSTerm = (RelativeLayout) v.findViewById(getResources().getIdentifier("rl_setting_lsterm", "id", getActivity().getPackageName()));
		// These seven rows plus the account-link row are the only views using onClickListener. Any
		// of them not named in a branch, here rlLSTerm, falls into the policy-page branch.
		for (View row : new View[] { rlNickName, rlPassword, rlUnregister, rlTermsofuse, rlPrivacypolicy, rlManagementPolicy, rlLSTerm })
			row.setOnClickListener(onClickListener);
	}
	
	@Override
	public void onDestroy() {
		
		// Each bound view is passed to PUtils.recursiveRecycle before the fragment is destroyed.
		PUtils.recursiveRecycle(btBack);
		PUtils.recursiveRecycle(rlAccountLink);
		
		PUtils.recursiveRecycle(rlUnregister);
		PUtils.recursiveRecycle(tvAccountTitle);
		PUtils.recursiveRecycle(tvAccountType);
		PUtils.recursiveRecycle(tvSdkVersion);
		PUtils.recursiveRecycle(tvTopBarTitle);
		PUtils.recursiveRecycle(tvVersion);
		// Dropped with its views, so the shared instance doesn't keep this activity.
		settingFragment = null;
		
		super.onDestroy();
	}
	
}
