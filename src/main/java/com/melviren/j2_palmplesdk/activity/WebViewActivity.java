/*
 * Shows a web page inside the app by POSTing the member number, session ticket and device details
 * to the URL from the launching intent. The user moves through the page with a top bar and a
 * bottom navigation bar. onCreate chooses a title and starts a load only when the URL matches one
 * of four policy addresses; later loads go through webViewLoad, which also records firstPage.
 * MyWebViewClient routes custom schemes to SDK screens, other apps or observers, and changeNaviBtn
 * recomputes button states from the WebView history and the isFirst, isMoving and firstPage
 * fields. An image picker started by the chrome client returns through onActivityResult into the
 * stored upload callback.
 */
package com.melviren.j2_palmplesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.CloseLaunchUINotifier;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.api.notifier.WebGameNoticeNotifier;
import com.melviren.j2_palmplesdk.model.auth.DeviceInfo;
import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Melviren 웹페이지 출력을 위한 Activity Class
 * 
 */
public class WebViewActivity extends Activity {
	private final String TAG = "WebViewActivity";

	private WebView webView; // WebView 객체
	private LinearLayout lltopbar;
	/**
	 * URL from the intent. checkMelvirenUiUrl can replace it, and Home and Refresh use it to POST
	 * the current SDK page again with fresh data.
	 */
	private String mUrl = null;
	/**
	 * When true, the top bar shows Close instead of Back.
	 */
	private boolean isCall = false;
	/**
	 * While true, the navigation Close button sends one successful-login notification before
	 * finishing; it is cleared on that first use.
	 */
	private boolean isLoging = false;
	/**
	 * Set by any intercepted navigation or Back/Next tap and cleared by Home; together with
	 * isFirst it decides whether Home is enabled.
	 */
	private boolean isMoving = false;
	/**
	 * Cleared the first time shouldOverrideUrlLoading runs and never set again.
	 */
	private boolean isFirst = true;
	/**
	 * URL of the last successful POST in webViewLoad. Home is disabled while the WebView shows
	 * exactly this URL, and Refresh compares against it.
	 */
	private String firstPage = null;
	
	private TextView tvTopBarTitle; // TopBar - Title
	private RelativeLayout rlNavi_all;
	private Button btBack; // TopBar - Bt_back
	private Button btClose; // TopBar - Bt_close
	private RelativeLayout rlNavi_Back; // Navigation - 이전 페이지 버튼
	private RelativeLayout rlNavi_Next; // Navigation - 다음 페이지 버튼
	private RelativeLayout rlNavi_Close; // Navigation - Close 버튼
	private RelativeLayout rlNavi_Refresh; // Navigation - Refresh 버튼
	private RelativeLayout rlNavi_Home; // Navigation - Home 버튼

	/**
	 * Stays non-null once a result dialog has been built, so onPageFinished shows at most one
	 * isSuccess dialog for the life of the activity.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Callback handed over by the WebView file chooser; held until onActivityResult delivers the
	 * chosen image or null, then cleared.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_REQUEST_CODE = 1;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation comes from the SDK settings and is applied before the layout is inflated.
		setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));
		super.onCreate(savedInstanceState);

		// Layouts, ids, strings and animations are looked up by name at run time rather than
		// through R constants; a name that is not found yields id 0.
		setContentView(getResources().getIdentifier("activity_webview",
				"layout", getPackageName()));

		// A null intent skips all view setup and closes the activity with the slide-down
		// animation.
		Intent intent = getIntent(); // 인탠트를 받는다.
		if (intent != null) {
			mUrl = intent.getStringExtra("EXTRA:webview_url"); // 인탠트에서 받아온 URL
			isLoging = intent.getBooleanExtra("EXTRA:webview_loging", false);
			isCall = intent.getBooleanExtra("EXTRA:webview_call", false);

			lltopbar = (LinearLayout) findViewById(getResources().getIdentifier("topbar",
					"id", getPackageName())); // 액션바 영역 LinearLayout
			rlNavi_all = (RelativeLayout) findViewById(getResources().getIdentifier(
					"wb_navi", "id", getPackageName()));
			btBack = (Button) findViewById(getResources().getIdentifier(
					"bt_tob_bar_back", "id", getPackageName()));
			btClose = (Button) findViewById(getResources().getIdentifier(
					"bt_tob_bar_close", "id", getPackageName()));
			rlNavi_Home = (RelativeLayout) findViewById(getResources()
					.getIdentifier("navi_btn_home", "id", getPackageName()));
			rlNavi_Back = (RelativeLayout) findViewById(getResources()
					.getIdentifier("navi_btn_back", "id", getPackageName()));
			rlNavi_Next = (RelativeLayout) findViewById(getResources()
					.getIdentifier("navi_btn_next", "id", getPackageName()));
			rlNavi_Close = (RelativeLayout) findViewById(getResources()
					.getIdentifier("navi_btn_close", "id", getPackageName()));
			rlNavi_Refresh = (RelativeLayout) findViewById(getResources()
					.getIdentifier("navi_btn_refresh", "id", getPackageName()));

			// All seven buttons share one listener, which works out from the clicked view which
			// action to take.
			btBack.setOnClickListener(onFinishListener);
			btClose.setOnClickListener(onFinishListener);
			rlNavi_Back.setOnClickListener(onFinishListener);
			rlNavi_Next.setOnClickListener(onFinishListener);
			rlNavi_Close.setOnClickListener(onFinishListener);
			rlNavi_Refresh.setOnClickListener(onFinishListener);
			rlNavi_Home.setOnClickListener(onFinishListener);

			// For example, isCall true hides Back and shows Close; the default false shows Back,
			// which walks history before closing.
			btBack.setVisibility(isCall ? View.GONE : View.VISIBLE);
			btClose.setVisibility(isCall ? View.VISIBLE : View.GONE);

			tvTopBarTitle = (TextView) findViewById(getResources().getIdentifier(
					"tv_tob_bar_title", "id", getPackageName()));
			
			
			// Without a URL the WebView is never configured or loaded, and the title is left
			// unset.
			if (mUrl != null) {
				webView = (WebView) findViewById(getResources().getIdentifier(
						"wb_web", "id", getPackageName()));
				
				WebSettings webSettings = webView.getSettings(); // 웹뷰 설정
				webSettings.setJavaScriptEnabled(true); // 자바스크립트를 기본 사용을 허용한다.
				webSettings.setBuiltInZoomControls(false); // 안드로이트 확대축소 컨트롤을 UI를 보여줄지 설정
				webSettings.setUseWideViewPort(true);
				// Caching is off, so every load and every POST fetches from the network.
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐시를 사용하지 않도록
				
				webView.setWebViewClient(new MyWebViewClient()); // 웹뷰 클라이언트 설정
				webView.setWebChromeClient(new CustomWebChormeClient());

				// Each candidate is a base address plus the terms language code, compared ignoring
				// case. Only these four URLs get a title and an initial POST, and each hides the
				// bottom navigation bar. Any other URL leaves the page empty and sets a null
				// title.
				String strTitle = null;
				if (mUrl.equalsIgnoreCase(Define.URL_LOCATIONSERVICE
						+ PUtils.getTermsLanguage(getApplicationContext()))) {
					strTitle = getString(getResources().getIdentifier(
							"pp_locationagree_ui_pagetitle", "string",
							getPackageName()));
					webViewLoad(true, mUrl);
					rlNavi_all.setVisibility(View.GONE);
				} else if (mUrl
						.equalsIgnoreCase(Define.URL_PRIVACYPOLICY
								+ PUtils.getTermsLanguage(getApplicationContext()))) {
					strTitle = getString(getResources().getIdentifier(
							"pp_personalagree_ui_pagetitle", "string",
							getPackageName()));
					webViewLoad(true, mUrl);
					rlNavi_all.setVisibility(View.GONE);
				} else if (mUrl.equalsIgnoreCase(Define.URL_TERMSOFUSE
						+ PUtils.getTermsLanguage(getApplicationContext()))) {
					strTitle = getString(getResources().getIdentifier(
							"pp_serviceragree_ui_pagetitle", "string",
							getPackageName()));
					webViewLoad(true, mUrl);
					rlNavi_all.setVisibility(View.GONE);
				} else if (mUrl.equalsIgnoreCase(Define.URL_PALMPLEMANAGE
						+ PUtils.getTermsLanguage(getApplicationContext()))) {
					strTitle = getString(getResources().getIdentifier(
							"pp_policies_ui_pagetitle", "string",
							getPackageName()));
					webViewLoad(true, mUrl);
					rlNavi_all.setVisibility(View.GONE);
				}

				tvTopBarTitle.setText(strTitle);
			}
		} else {
			// 인탠트가 없으면
			finish();
			// slide_hold with slide_down replaces the default exit animation; every close path in
			// this class uses the same pair.
			overridePendingTransition(getResources().getIdentifier(
					"slide_hold", "anim", getPackageName()), getResources()
					.getIdentifier("slide_down", "anim", getPackageName()));
		}
	}
	
	private String setOrientationUrl() {
		return "hori";
	}

	@Override
	public void onBackPressed() {
		// History is walked only while mUrl is the event page. super.onBackPressed is never
		// called, so Back does not close the activity.
		if (webView.canGoBack() && mUrl.equalsIgnoreCase(Define.URL_EVENT)) {
			webView.goBack();
		}
	}

	/**
	 * 회원 및 단말 정보를 POST로 전송하여 웹페이지를 로드
	 * 
	 * @param isPost
	 * @param url
	 */
	private void webViewLoad(boolean isPost, String url) {
		// With isPost, the body carries {"MemberNo", "DeviceInfo": {device fields}, "wt": session
		// ticket} as JSON. The JSON is URL-encoded into the single form field message.
		if (isPost) {
			JSONObject deviceInfo = new JSONObject();
			JSONObject jsonObj = new JSONObject();

			// Each field below is copied into the nested DeviceInfo object under its own key.
			DeviceInfo info = MelvirenSdkInternal.getDeviceInfo(this, false);

			try {
				deviceInfo.put("DeviceName", info.getDeviceName());
				deviceInfo.put("OSName", info.getOSName());
				deviceInfo.put("Language", info.getLanguage());
				deviceInfo.put("OSVersion", info.getOSVersion());
				deviceInfo.put("Country", info.getCountry());
				deviceInfo.put("DeviceID", info.getDeviceID());
				deviceInfo.put("Rooting", info.getRooting());
				deviceInfo.put("Adid", info.getAdvertisingID());

				jsonObj.put("MemberNo", MelvirenSdkInternal.mMemberNo);
				jsonObj.put("DeviceInfo", deviceInfo);
				jsonObj.put("wt", MelvirenSdkInternal.mSessionTicket);

				String postData = "message=" + URLEncoder.encode(jsonObj.toString(), "UTF-8");
				// 세션 티켓은 로그에 남기지 않는다.
				Logger.d(TAG, "message=" + deviceInfo.toString());

				// The body is one form field, message=<URL-encoded JSON>, as UTF-8 bytes.
				webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
				Logger.d(TAG, "url = " + url);

				// firstPage changes only after a POST is issued; the plain loadUrl branch leaves
				// it as it was.
				firstPage = url;
			} catch (JSONException | UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * Melviren SDK Custom URL Scheme check 및 수행
	 * 
	 * @param url
	 */
	private String checkMelvirenUiUrl(String url) {
		// Returns the page title for the four web targets and null for profile/setting or any
		// unknown URL.
		String tstrTitle = null;

		if (url.equals("palmpleui://profile/setting")) {
			MelvirenSdk.getInstance().launchUI("palmpleui://profile/setting", this);
		} else if (url.equals("palmpleui://web/inquiry")) {
			mUrl = Define.URL_CUSTOMERQUESTION;
			tstrTitle = getString(getResources().getIdentifier(
					"pp_contactus_ui_pagetitle", "string", getPackageName()));

			// The inquiry URL gets the korproc suffix only when MelvirenSdkInternal.m_SettingInfo
			// is non-null.
			if (MelvirenSdkInternal.m_SettingInfo != null) {
				mUrl += "korproc";
			}

			// Each web target replaces mUrl before posting, so Home and Refresh return to the
			// newly chosen page rather than the one from the intent.
			webViewLoad(true, this.mUrl);
		} else if (url.equals("palmpleui://web/csPolicy")) {
			mUrl = Define.URL_PALMPLEMANAGE + PUtils.getTermsLanguage(getApplicationContext());
			tstrTitle = getString(getResources().getIdentifier(
					"pp_policies_ui_pagetitle", "string", getPackageName()));
			webViewLoad(true, this.mUrl);
		} else if (url.equals("palmpleui://web/termsOfUse")) {
			mUrl = Define.URL_TERMSOFUSE + PUtils.getTermsLanguage(getApplicationContext());
			tstrTitle = getString(getResources().getIdentifier(
					"pp_serviceragree_ui_pagetitle", "string", getPackageName()));

			webViewLoad(true, this.mUrl);
		} else if (url.equals("palmpleui://web/privacyPolicy")) {
			mUrl = Define.URL_PRIVACYPOLICY + PUtils.getTermsLanguage(getApplicationContext());
			tstrTitle = getString(getResources().getIdentifier(
					"pp_personalagree_ui_pagetitle", "string", getPackageName()));

			webViewLoad(true, this.mUrl);
		} else if (url.equals("palmpleui://web/locationService")) {
			mUrl = Define.URL_LOCATIONSERVICE + PUtils.getTermsLanguage(getApplicationContext());
			tstrTitle = getString(getResources().getIdentifier(
					"pp_locationagree_ui_pagetitle", "string", getPackageName()));

			webViewLoad(true, this.mUrl);
		} else {
			PAlert.showToast(
					this,
					getString(getResources().getIdentifier(
							"pp_core_alert_error_invalidaccess", "string", getPackageName())));
		}

		return tstrTitle;
	}

	/**
	 * Webview Client (시작/종료 시 Event Check)
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// isFirst is cleared only after changeNaviBtn runs, so the first intercepted link
			// still shows Home as disabled; Home can light up from the second one on.
			isMoving = true;
			changeNaviBtn();

			isFirst = false;

			// The prefix checks use a lowercased copy, while the rewrites and the hand-off use the
			// original url; checks run in order, and the first match wins.
			if (url.toLowerCase().startsWith("melviren://")) {
				// The text from index 24 onward is split on & and = into a key/value map for the
				// web game notice observers.
				WebGameNoticeNotifier.notifyWebGameNoticeObservers(
						PUtils.stringToMap(url.substring(24), "&", "="));
			} else if (url.toLowerCase().startsWith("palmpleui")) {
				checkMelvirenUiUrl(url);
			} else if (url.toLowerCase().startsWith("palmpleweb")) {
				String tstrURL = url.replace("palmpleweb", "http");
				PUtils.openNewWebPage(WebViewActivity.this, tstrURL);
			} else if (url.toLowerCase().startsWith("palmplewebs")) {
				String tstrURL = url.replace("palmplewebs", "https");
				PUtils.openNewWebPage(WebViewActivity.this, tstrURL);
			} else if (url.toLowerCase().startsWith("tel")) {
				// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} else if (url.toLowerCase().startsWith("market")) {
				// NEW_TASK plus the catch means that when no app can handle the market link, the
				// failure is only logged.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					WebViewActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger.e(TAG, e.toString());
				}
			} else {
				// Any URL that matches no custom scheme is loaded into this same WebView.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Returning true tells the WebView the URL was handled here, so it does not try to
			// load the custom scheme itself.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			Logger.d(TAG, "onPageFinished url = " + url);

			// Skips the button updates and dialogs while the activity is closing.
			if (isFinishing()) {
				return;
			}
			
			changeNaviBtn();

			// isSuccess 파라미터 결과 처리
			if (url.contains("isSuccess=")) {
				int pos = url.indexOf("isSuccess=");
				int posEnd = pos + "isSuccess=".length();
				String param = url.substring(posEnd);

				Logger.d(TAG, "param = " + param);

				if ((param != null) && (param.length() > 0)) {
					if (param.equals("true")) {
						// Confirming the success dialog opens the profile settings screen through
						// the SDK.
						if (builder == null) {
							builder = new AlertDialog.Builder(WebViewActivity.this);
							builder.setTitle(getString(getResources().getIdentifier(
									"pp_common_ui_pagetitle_alert", "string", getPackageName())));
							builder.setMessage(getString(getResources().getIdentifier(
									"pp_contactus_alert_confirm", "string", getPackageName())));
							builder.setPositiveButton(getString(getResources().getIdentifier(
									"pp_common_ui_button_alertconfirm", "string", getPackageName())),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											checkMelvirenUiUrl("palmpleui://profile/setting");
											dialog.dismiss();
										}
									});

							builder.show();
						}
					} else if (param.equals("false")) {
						// The failure case shows a network error message but also sends the user
						// to profile settings on confirm.
						if (builder == null) {
							builder = new AlertDialog.Builder(WebViewActivity.this);
							builder.setTitle(getString(getResources().getIdentifier(
									"pp_common_ui_pagetitle_alert", "string", getPackageName())));
							builder.setMessage(getString(getResources().getIdentifier(
									"pp_contactus_alert_error_network", "string", getPackageName())));
							builder.setPositiveButton(getString(getResources().getIdentifier(
									"pp_common_ui_button_alertconfirm", "string", getPackageName())),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											checkMelvirenUiUrl("palmpleui://profile/setting");
											dialog.dismiss();
										}
									});

							builder.show();
						}
					} else if (param.equals("cancel")) {
						// cancel goes straight to profile settings without a dialog.
						checkMelvirenUiUrl("palmpleui://profile/setting");
					}
				}
			}


		}
	}

	/**
	 * Webview Back/Close Button Click프로세싱
	 * 
	 */
	private View.OnClickListener onFinishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Top-bar buttons are identified by resource id and navigation items by reference.
			int id = v.getId();

			if (id == getResources().getIdentifier("bt_tob_bar_back", "id",
					getPackageName())) {
				// The top Back button walks history first and closes the activity only when there
				// is nothing to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(
							getResources().getIdentifier("slide_hold", "anim",
									getPackageName()),
							getResources().getIdentifier("slide_down", "anim",
									getPackageName()));
				}
			} else if (id == getResources().getIdentifier("bt_tob_bar_close",
					"id", getPackageName())) {
				finish();
				overridePendingTransition(
						getResources().getIdentifier("slide_hold", "anim",
								getPackageName()),
						getResources().getIdentifier("slide_down", "anim",
								getPackageName()));
			} else if (v == rlNavi_Back) {
				isMoving = true;
				if (webView.canGoBack()) {
					webView.goBack();
				}
			} else if (v == rlNavi_Next) {
				isMoving = true;
				if (webView.canGoForward()) {
					webView.goForward();
				}
			} else if (v == rlNavi_Close) {
				// isLoging is cleared before notifying, so observers get result 0 with "Success"
				// and the current login fields at most once.
				if (isLoging) {
					isLoging = false;
					LoginNotifier
							.notifyLoginObservers(
									0,
									"Success",
									new LoginUserInfo(
											MelvirenSdkInternal.mLoginType,
											MelvirenSdkInternal.mMemberNo,
											MelvirenSdkInternal.mNickName,
											MelvirenSdkInternal.mProfileImgUrl));
				}

				finish();
				overridePendingTransition(
						getResources().getIdentifier("slide_hold", "anim",
								getPackageName()),
						getResources().getIdentifier("slide_down", "anim",
								getPackageName()));
			} else if (v == rlNavi_Refresh) {
				if (webView.canGoBack() || webView.canGoForward()) {
					String firstPageUrl = getCompareUrl(firstPage);
					
					if (firstPageUrl.equalsIgnoreCase(getCompareUrl(webView.getUrl()))) {
						webViewLoad(true, mUrl);
					} else {
						webView.reload();
					}
				} else {
					webViewLoad(true, mUrl);
				}
				
			} else if (v == rlNavi_Home) {
				// Home clears isMoving and posts to mUrl again, which also resets firstPage.
				isMoving = false;
				webViewLoad(true, mUrl);
			}
		}
	};

	/**
	 * Webview Chrome Client
	 * 
	 */
	private class CustomWebChormeClient extends WebChromeClient {

		/**
		 * All three chooser forms end in the two-argument one, which ignores acceptType and
		 * capture and always asks for images.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		// For 3.0+ Devices
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			Logger.e(TAG, "openFileChooser()");
			// Only one pending callback is kept; a new request replaces the previous one.
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(
					Intent.createChooser(i, "사진을 선택하세요"),
					FILECHOOSER_REQUEST_CODE);
		}

		// For Android 4.1
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, "");
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// PProgress.createProgressBar is called on every progress tick, and the bar is removed
			// once progress reaches 100.
			PProgress.createProgressBar(WebViewActivity.this);

			if (newProgress >= 100) {
				PProgress.destroyProgressBar();
			}

		}

		/**
		 * These three overrides only pass through to the default JavaScript dialog handling.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	}

	/*
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == FILECHOOSER_REQUEST_CODE) {
			// Results for the chooser request are ignored when no upload callback is pending.
			if (null == mUploadMessage)
				return;
			// Cancel, or a result without data, delivers null, which still completes the page's
			// pending upload request.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Cleared so that a later result is not delivered to a finished callback.
			mUploadMessage = null;
		}
	}

	// 비교를 위해 URL 끝의 '/'를 제거
	private String getCompareUrl(String strUrl) {
		if (strUrl == null || strUrl.isEmpty()) {
			return null;
		}

		int lastIndex = strUrl.length() - 1;
		if (strUrl.charAt(lastIndex) == '/') {
			strUrl = strUrl.substring(0, strUrl.length() - 1);
		}

		return strUrl;
	}

	/**
	 * Called after each intercepted navigation and each finished page. Back and Next follow the
	 * WebView history, and Home depends on isFirst, isMoving and firstPage.
	 */
	private void changeNaviBtn() {
		if (webView != null) {
			if (webView.canGoBack()) {
				rlNavi_Back.setBackgroundResource(getResources().getIdentifier(
						"selector_navi_btn_back", "drawable", getPackageName()));
				rlNavi_Back.setClickable(true);
			} else {
				rlNavi_Back.setBackgroundResource(getResources().getIdentifier(
						"back_default", "drawable", getPackageName()));
				rlNavi_Back.setClickable(false);
			}

			if (webView.canGoForward()) {
				rlNavi_Next.setBackgroundResource(getResources().getIdentifier(
						"selector_navi_btn_next", "drawable", getPackageName()));
				rlNavi_Next.setClickable(true);
			} else {
				rlNavi_Next.setBackgroundResource(getResources().getIdentifier(
						"next_default", "drawable", getPackageName()));
				rlNavi_Next.setClickable(false);
			}

			// Home is enabled only after at least one intercepted navigation, and only while
			// isMoving is still set.
			if (!isFirst && isMoving) {
				rlNavi_Home.setBackgroundResource(getResources().getIdentifier(
						"selector_navi_btn_home", "drawable", getPackageName()));
				rlNavi_Home.setClickable(true);
			} else {
				rlNavi_Home.setBackgroundResource(getResources().getIdentifier(
						"home_default", "drawable", getPackageName()));
				rlNavi_Home.setClickable(false);
			}

			// This check runs last, so an exact, case-insensitive match with firstPage disables
			// Home whatever the flags say; unlike Refresh, a trailing slash makes the URLs differ.
			if (webView.getUrl() != null) {
				if (webView.getUrl().equalsIgnoreCase(firstPage)) {
					rlNavi_Home.setBackgroundResource(getResources()
							.getIdentifier("home_default", "drawable",
									getPackageName()));
					rlNavi_Home.setClickable(false);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Views are released through PUtils.recursiveRecycle before the activity is torn down.
		PUtils.recursiveRecycle(btBack);
		PUtils.recursiveRecycle(btClose);
		PUtils.recursiveRecycle(rlNavi_Back);
		PUtils.recursiveRecycle(rlNavi_Next);
		PUtils.recursiveRecycle(rlNavi_all);
		PUtils.recursiveRecycle(rlNavi_Close);
		PUtils.recursiveRecycle(rlNavi_Home);
		
		PUtils.recursiveRecycle(lltopbar);
		PUtils.recursiveRecycle(tvTopBarTitle);
		PUtils.recursiveRecycle(rlNavi_Back);
		PUtils.recursiveRecycle(rlNavi_Next);
		PUtils.recursiveRecycle(rlNavi_Refresh);
		PUtils.recursiveRecycle(webView);

		builder = null;

		// Reports the close of the launched SDK screen to observers once, then resets the index to
		// 0 so a later destroy does not report it again.
		if (Define.CURRENT_LAUNCHUI_INDEX > 0) {
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(
					Define.CURRENT_LAUNCHUI_INDEX,
					0, "Success");
			Define.CURRENT_LAUNCHUI_INDEX = 0;
		}

		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		// The WebView is destroyed here and the field set to null, which changeNaviBtn checks
		// before touching it.
		super.onDetachedFromWindow();
		if (webView != null) {
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		}
	}
}
