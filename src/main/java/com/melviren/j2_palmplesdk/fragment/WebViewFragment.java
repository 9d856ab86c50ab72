/*
 * Shows one of a fixed set of web pages inside the profile screen, loading each by an HTTP POST
 * that carries the member number, device info and session ticket, with back, next, home, refresh
 * and close controls. onCreateView runs layoutInit, which reads the target from the static
 * ProfilePageActivity.mWebviewURL, sets up the WebView and loads it only when that URL matches one
 * of four known addresses. MyWebViewClient routes custom-scheme links to notifiers, other
 * fragments or outside apps, and after each load looks for an isSuccess result to show a dialog.
 * isMoving, isFirst and firstPage carry the navigation state that changeNaviBtn reads to enable or
 * grey out buttons, and a file chooser request parks its callback in mUploadMessage until
 * onActivityResult answers it.
 */
package com.melviren.j2_palmplesdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.activity.ProfilePageActivity;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.WebGameNoticeNotifier;
import com.melviren.j2_palmplesdk.model.auth.DeviceInfo;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends Fragment {
	private final String TAG = "WebViewFragment";
	/**
	 * Static, so the same fragment object is handed out by getInstance and reused by
	 * checkMelvirenUiUrl.
	 */
	private static WebViewFragment webViewFragment;
	private static SettingFragment settingFragment;
	private ProfilePageActivity profilePageActivity;
	public WebView webView;
	/**
	 * Set true by the back and next buttons and by every intercepted link, and false by Home; with
	 * isFirst it decides whether Home is enabled.
	 */
	private boolean isMoving = false;
	/**
	 * Cleared on the first intercepted link and never set back to true here, so Home stays
	 * disabled until the user has followed a link.
	 */
	private boolean isFirst = true;
	private View inflateView;
	/**
	 * Last URL posted by webViewLoad; refresh and changeNaviBtn compare the current URL with it,
	 * ignoring case.
	 */
	private String firstPage = null;
	/**
	 * Non-null once a result dialog has been built, which blocks any later result dialog until
	 * onDestroy clears it.
	 */
	private AlertDialog.Builder builder;

	/** M : topbar View */
	private LinearLayout llTopbar;
	private Button btBack;
	private ImageView ivMenu;
	private ImageView ivNavi_Back;
	private ImageView ivNavi_Next;
	private ImageView ivPre;
	private RelativeLayout rlNavi;
	private RelativeLayout rlNavi_Close;
	private RelativeLayout rlNavi_Back;
	private RelativeLayout rlNavi_Home;
	private RelativeLayout rlNavi_Next;
	private RelativeLayout rlNavi_Refresh;
	private TextView tvTopBarTitle;

	// 이전, 다음, 닫기 버튼
	private OnClickListener onFinishListener = new OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// The clicked view is compared by identity with the navigation containers, so only the
			// five views attached in layoutInit trigger anything.
			if (v == rlNavi_Back) {
				// isMoving is set before navigating so that changeNaviBtn, run again from
				// onPageFinished, enables Home.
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
				getActivity().finish();
				// Animations are looked up by name in the host package; an unknown name gives id
				// 0.
				getActivity().overridePendingTransition(
						getResources().getIdentifier("slide_hold", "anim", getActivity().getPackageName()),
						getResources().getIdentifier("slide_down", "anim", getActivity().getPackageName()));
			} else if (v == rlNavi_Refresh) {
				// With no history either way, or while on the first posted page, the page is
				// posted again so the form body is resent; otherwise reload() repeats the current
				// entry. Example: after opening the terms and following one link, canGoBack is
				// true and the URL differs from firstPage, so reload() runs.
				if (!webView.canGoBack() && !webView.canGoForward())
					webViewLoad(true, ProfilePageActivity.mWebviewURL);
				else if (firstPage.equalsIgnoreCase(webView.getUrl()))
					webViewLoad(true, ProfilePageActivity.mWebviewURL);
				else
					webView.reload();
			} else if (v == rlNavi_Home) {
				// Clearing isMoving makes changeNaviBtn grey out Home once the start page reloads.
				isMoving = false;
				webViewLoad(true, ProfilePageActivity.mWebviewURL);
			}
		}
	};

	/**
	 * Passes the clicked view to the host's onMenuClick, so the host activity must be a
	 * ProfilePageActivity or the cast throws.
	 */
	protected OnClickListener onMenuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.i(TAG, "ProfilePageActivity.mWebviewURL : " + ProfilePageActivity.mWebviewURL);
			Logger.i(TAG, "Define.URL_EVENT : " + Define.URL_EVENT);
			((ProfilePageActivity) getActivity()).onMenuClick(v);
		}
	};

	/**
	 * Public no-argument constructor that the fragment framework needs to re-create the fragment.
	 */
	public WebViewFragment() {
	}

	/**
	 * Creates the shared instance lazily; onDestroy drops it. checkMelvirenUiUrl switches back to
	 * this same object after changing ProfilePageActivity.mWebviewURL.
	 */
	public static WebViewFragment getInstance() {
		if (webViewFragment == null) {
			webViewFragment = new WebViewFragment();
		}
		return webViewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView()");
		// Inflated with no parent, so layout parameters on the layout's root element are not
		// applied to a container.
		this.inflateView = inflater
				.inflate(getResources().getIdentifier("fragment_webview", "layout", getActivity().getPackageName()), null);
		// Must run after inflateView is assigned, because layoutInit searches that view tree.
		layoutInit();
		return inflateView;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void layoutInit() {
		// Every view is found by resource name in the host package, so each name must exist in the
		// layout for the listener calls below to succeed.
		llTopbar = (LinearLayout) inflateView
				.findViewById(getResources().getIdentifier("topbar", "id", getActivity().getPackageName()));
		rlNavi = (RelativeLayout) inflateView
				.findViewById(getResources().getIdentifier("wb_navi", "id", getActivity().getPackageName()));
		rlNavi_Back = (RelativeLayout) inflateView
				.findViewById(getResources().getIdentifier("navi_btn_back", "id", getActivity().getPackageName()));
		rlNavi_Next = (RelativeLayout) inflateView
				.findViewById(getResources().getIdentifier("navi_btn_next", "id", getActivity().getPackageName()));
		rlNavi_Home = (RelativeLayout) inflateView
				.findViewById(getResources().getIdentifier("navi_btn_home", "id", getActivity().getPackageName()));
		rlNavi_Close = (RelativeLayout) inflateView
				.findViewById(getResources().getIdentifier("navi_btn_close", "id", getActivity().getPackageName()));
		rlNavi_Refresh = (RelativeLayout) inflateView
				.findViewById(getResources().getIdentifier("navi_btn_refresh", "id", getActivity().getPackageName()));

		// All five navigation containers share onFinishListener, which tells them apart by
		// identity.
		rlNavi_Back.setOnClickListener(onFinishListener);
		rlNavi_Next.setOnClickListener(onFinishListener);
		rlNavi_Close.setOnClickListener(onFinishListener);
		rlNavi_Home.setOnClickListener(onFinishListener);
		rlNavi_Refresh.setOnClickListener(onFinishListener);

		ivNavi_Back = (ImageView) inflateView
				.findViewById(getResources().getIdentifier("img_navi_back_btn", "id", getActivity().getPackageName()));
		ivNavi_Next = (ImageView) inflateView
				.findViewById(getResources().getIdentifier("img_navi_next_btn", "id", getActivity().getPackageName()));

		btBack = (Button) inflateView.findViewById(
				getResources().getIdentifier("bt_member_topbar_back", "id", getActivity().getPackageName()));
		// The top bar back button does the same as the close control: finish with the hold and
		// slide-down animations.
		btBack.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(
						getResources().getIdentifier("slide_hold", "anim", getActivity().getPackageName()),
						getResources().getIdentifier("slide_down", "anim", getActivity().getPackageName()));
			}
		});
		ivMenu = (ImageView) inflateView
				.findViewById(getResources().getIdentifier("iv_member_topbar_menu", "id", getActivity().getPackageName()));
		ivPre = (ImageView) inflateView.findViewById(getResources().getIdentifier("iv_member_topbar_pre", "id", getActivity().getPackageName()));
		// Both icons use the same listener, which passes the clicked view on so the activity can
		// tell them apart.
		ivMenu.setOnClickListener(onMenuClickListener);
		ivPre.setOnClickListener(onMenuClickListener);

		tvTopBarTitle = (TextView) inflateView
				.findViewById(getResources().getIdentifier("tv_member_tobbar_title", "id", getActivity().getPackageName()));

		// Without a target URL the WebView is never fetched and stays null; changeNaviBtn and
		// onDetach check for that.
		if (ProfilePageActivity.mWebviewURL != null) {

			webView = (WebView) inflateView
					.findViewById(getResources().getIdentifier("wb_web", "id", getActivity().getPackageName()));

			WebSettings webSettings = webView.getSettings();
			// JavaScript is on, zoom controls are off, the page's viewport is honoured, and
			// LOAD_NO_CACHE makes each visit fetch from the network.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setUseWideViewPort(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.setWebViewClient(new MyWebViewClient());
			webView.setWebChromeClient(new CustomWebChormeClient());

			String title = null;
			// Each known address is a Define constant plus the terms language, matched ignoring
			// case; a match sets its title, posts the page and hides the navigation bar.
			if (ProfilePageActivity.mWebviewURL.equalsIgnoreCase(Define.URL_LOCATIONSERVICE + PUtils.getTermsLanguage(getActivity()))) {
				title = getString(getResources().getIdentifier("pp_locationagree_ui_pagetitle", "string", getActivity().getPackageName()));
				webViewLoad(true, ProfilePageActivity.mWebviewURL);
				rlNavi.setVisibility(View.GONE);
			} else if (ProfilePageActivity.mWebviewURL.equalsIgnoreCase(Define.URL_PRIVACYPOLICY + PUtils.getTermsLanguage(getActivity()))) {
				title = getString(getResources().getIdentifier("pp_personalagree_ui_pagetitle", "string", getActivity().getPackageName()));
				webViewLoad(true, ProfilePageActivity.mWebviewURL);
				rlNavi.setVisibility(View.GONE);
			} else if (ProfilePageActivity.mWebviewURL.equalsIgnoreCase(Define.URL_TERMSOFUSE + PUtils.getTermsLanguage(getActivity()))) {
				title = getString(getResources().getIdentifier("pp_serviceragree_ui_pagetitle", "string", getActivity().getPackageName()));
				webViewLoad(true, ProfilePageActivity.mWebviewURL);
				rlNavi.setVisibility(View.GONE);
			} else if (ProfilePageActivity.mWebviewURL.equalsIgnoreCase(Define.URL_PALMPLEMANAGE + PUtils.getTermsLanguage(getActivity()))) {
				title = getString(getResources().getIdentifier("pp_policies_ui_pagetitle", "string", getActivity().getPackageName()));
				webViewLoad(true, ProfilePageActivity.mWebviewURL);
				rlNavi.setVisibility(View.GONE);
			} else {
				// An unknown URL shows a toast and loads nothing; title stays null, so setText
				// clears the title.
				PAlert.showToast(getActivity(), getActivity().getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getActivity().getPackageName()));
			}
			tvTopBarTitle.setText(title);
		} else
			PAlert.showToast(getActivity(), getActivity().getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getActivity().getPackageName()));
	}

	/**
	 * desc : 파라미터값을 담아서 WebViewClient load
	 * 
	 * @param isPost
	 * @param url
	 */
	private void webViewLoad(boolean isPost, String url) {
		// Every call in this class passes true. The request body is "message=" followed by the
		// URL-encoded JSON holding the member number, the device info and the session ticket
		// ("wt"), posted as UTF-8 bytes.
		if (isPost) {
			JSONObject deviceInfoJson = new JSONObject();
			JSONObject messageJson = new JSONObject();
			DeviceInfo deviceInfo = MelvirenSdkInternal.getDeviceInfo(getActivity(), false);
			try {
				deviceInfoJson.put("DeviceName", deviceInfo.getDeviceName());
				deviceInfoJson.put("OSName", deviceInfo.getOSName());
				deviceInfoJson.put("Language", deviceInfo.getLanguage());
				deviceInfoJson.put("OSVersion", deviceInfo.getOSVersion());
				deviceInfoJson.put("Country", deviceInfo.getCountry());
				deviceInfoJson.put("DeviceID", deviceInfo.getDeviceID());
				deviceInfoJson.put("Rooting", deviceInfo.getRooting());
				deviceInfoJson.put("Adid", deviceInfo.getAdvertisingID());

				// The member number and session ticket are read from static fields of
				// MelvirenSdkInternal at the time of the call.
				messageJson.put("MemberNo", MelvirenSdkInternal.mMemberNo);
				messageJson.put("DeviceInfo", deviceInfoJson);
				messageJson.put("wt", MelvirenSdkInternal.mSessionTicket);

				// APIVersion is added only when the URL contains Define.URL_CUSTOMERQUESTION.
				if (url.contains(Define.URL_CUSTOMERQUESTION)) {
					messageJson.put("APIVersion", "2.0.0");
				}

				// Encoding keeps '&' and '=' inside the JSON from splitting the form field; for
				// example {"a":1} becomes message=%7B%22a%22%3A1%7D.
				String postData = "message=" + URLEncoder.encode(messageJson.toString(), "UTF-8");

				webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));

				Logger.d(TAG, "url = " + url);
				// firstPage changes only after a successful post; if an exception is thrown it
				// keeps its previous value.
				firstPage = url;

			} catch (JSONException | UnsupportedEncodingException e1) {
				// On failure the trace is printed and nothing is loaded.
				e1.printStackTrace();
			}

		} else {
			// The GET path leaves firstPage unchanged.
			webView.loadUrl(url);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the app handled the URL; only the final branch lets
			// the base class decide.
			Logger.d(TAG, "shouldOverrideUrlLoading url = " + url);
			// Updated before the scheme checks, so any link, even one handed to another app,
			// counts as navigation.
			isMoving = true;
			// Runs before the new page commits, so it reflects the history as it was;
			// onPageFinished refreshes it afterwards.
			changeNaviBtn();

			isFirst = false;

			if (url.toLowerCase().startsWith("melviren://")) {
				// The part after a fixed number of leading characters is split on '&' and '=' into
				// a map for the game notice observers.
				WebGameNoticeNotifier
						.notifyWebGameNoticeObservers(PUtils.stringToMap(url.substring(24), "&", "="));
			} else if (url.toLowerCase().startsWith("palmpleui")) {
				checkMelvirenUiUrl(url);
			} else if (url.toLowerCase().startsWith("palmpleweb")) {
				// String.replace swaps every occurrence of the scheme text, not just the prefix,
				// before the page opens outside this WebView.
				url = url.replace("palmpleweb", "http");
				PUtils.openNewWebPage(getActivity(), url);
			} else if (url.toLowerCase().startsWith("palmplewebs")) {
				url = url.replace("palmpleweb", "https");
				PUtils.openNewWebPage(getActivity(), url);
			} else if (url.toLowerCase().startsWith("tel")) {
				// ACTION_DIAL only fills in the dialer; it does not place the call.
				getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} else if (url.toLowerCase().startsWith("market")) {
				// Store links go to another app in a new task; a missing handler is logged and the
				// link is still consumed.
				Intent execLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				execLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(execLink);
				} catch (ActivityNotFoundException e) {
					Logger.e(TAG, e.toString());
				}
			} else {
				// Other URLs load in this same WebView; the base WebViewClient returns false here.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger.d(TAG, "onPageFinished url = " + url);

			// Skips button and dialog updates while the fragment is being removed.
			if (!isRemoving()) {
				changeNaviBtn();

				// Everything after the first "isSuccess=" up to the end of the URL is taken, so it
				// must be the last parameter: "...?a=1&isSuccess=true" gives "true", while
				// "...isSuccess=true&b=2" gives "true&b=2", which matches no case.
				if (url.contains("isSuccess=")) {
					int index = url.indexOf("isSuccess=");
					String param = url.substring(index + "isSuccess=".length());
					Logger.d(TAG, "param = " + param);
					if (param != null && param.length() > 0) {
						if (param.equals("true")) {
							// Builds and shows the dialog only when none was built before during
							// this fragment's life.
							if (builder == null) {
								builder = new AlertDialog.Builder(getActivity());
								builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getActivity().getPackageName())));
								builder.setMessage(getString(getResources().getIdentifier("pp_contactus_alert_confirm", "string", getActivity().getPackageName())));
								builder.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getActivity().getPackageName())),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// Confirming the dialog moves to the settings
												// fragment.
												checkMelvirenUiUrl("palmpleui://profile/setting");
												dialog.dismiss();
											}
										});
								builder.show();
							}
						} else if (param.equals("false")) {
							if (builder == null) {
								builder = new AlertDialog.Builder(getActivity());
								builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getActivity().getPackageName())));
								builder.setMessage(getString(getResources().getIdentifier("pp_contactus_alert_error_network", "string", getActivity().getPackageName())));
								builder.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getActivity().getPackageName())),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												checkMelvirenUiUrl("palmpleui://profile/setting");
												dialog.dismiss();
											} ;
										});
								builder.show();
							}
						} else if (param.equals("cancel")) { // 취소
							// Cancel goes straight to settings with no dialog.
							checkMelvirenUiUrl("palmpleui://profile/setting");
						}
					}
				}
			}
		}
	}

	/**
	 * Set by openFileChooser and answered then cleared in onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Matched in onActivityResult to recognise the chooser's result.
	 */
	private final static int FILECHOOSER_REQUEST_CODE = 1;

	@SuppressWarnings("unused")
	private class CustomWebChormeClient extends WebChromeClient {
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Logger.e(TAG, "openFileChooser() 3.0");
			// Every overload funnels into the two-argument one, which ignores the accept type and
			// capture values and always asks for images.
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			Logger.e(TAG, "openFileChooser() 3.0+");
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			// The chooser's result comes back to this fragment's onActivityResult under
			// FILECHOOSER_REQUEST_CODE.
			startActivityForResult(Intent.createChooser(i, "\ufffd\uad97\uf9de\uafa9\uc4e3 \ufffd\uaf51\ufffd\uae6e\ufffd\ube2f\ufffd\uaf6d\ufffd\uc282"), FILECHOOSER_REQUEST_CODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			Logger.e(TAG, "openFileChooser() 4.0");
			openFileChooser(uploadMsg, "");
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// createProgressBar is called on every progress event; destroyProgressBar runs once
			// progress reaches 100.
			PProgress.createProgressBar(getActivity());
			if (newProgress >= 100) {
				PProgress.destroyProgressBar();
			} 
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The three JavaScript dialog handlers keep the default WebChromeClient behaviour.
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	}

	/**
	 * desc : 이전, 다음버튼 설정 변경
	 */
	private void changeNaviBtn() {
		// Does nothing when no WebView was set up or after onDetach has destroyed it.
		if (webView != null) {

			if (webView.canGoBack()) { // 뒤로 갈 페이지 존재..
				rlNavi_Back.setBackgroundResource(getResources().getIdentifier("selector_navi_btn_back", "drawable", getActivity().getPackageName()));
				rlNavi_Back.setClickable(true);
			} else { // 뒤로 갈 페이지 없음..
				rlNavi_Back.setBackgroundResource(getResources().getIdentifier("back_default", "drawable", getActivity().getPackageName()));
				rlNavi_Back.setClickable(false);
			}

			if (webView.canGoForward()) { // 앞으로 갈 페이지 존재..
				rlNavi_Next.setBackgroundResource(getResources().getIdentifier("selector_navi_btn_next", "drawable", getActivity().getPackageName()));
				rlNavi_Next.setClickable(true);
			} else { // 앞으로로 갈 페이지 없음..
				rlNavi_Next.setBackgroundResource(getResources().getIdentifier("next_default", "drawable", getActivity().getPackageName()));
				rlNavi_Next.setClickable(false);
			}

			// Home is enabled only after a link has been followed and isMoving was not reset by
			// Home.
			if (!isFirst && isMoving) {
				rlNavi_Home.setBackgroundResource(getResources().getIdentifier("selector_navi_btn_home", "drawable", getActivity().getPackageName()));
				rlNavi_Home.setClickable(true);
			} else {
				rlNavi_Home.setBackgroundResource(getResources().getIdentifier("home_default", "drawable", getActivity().getPackageName()));
				rlNavi_Home.setClickable(false);
			}

			// On the first posted page, Home is disabled whatever the check above decided.
			if (webView.getUrl().equalsIgnoreCase(firstPage)) {
				rlNavi_Home.setBackgroundResource(getResources().getIdentifier("home_default", "drawable", getActivity().getPackageName()));
				rlNavi_Home.setClickable(false);
			}

		}
	}

	@SuppressWarnings("deprecation")
	/**
	 * desc : palmpleui:// 에 대한 처리
	 * 
	 * @param url
	 */
	private void checkMelvirenUiUrl(String url) {
		// Paths are matched exactly and case-sensitively, unlike the lowercase scheme check in
		// shouldOverrideUrlLoading.
		if (url.equals("palmpleui://profile/setting")) {
			settingFragment = SettingFragment.getInstance();
			switchFragment(settingFragment);
		} else if (url.equals("palmpleui://web/csPolicy")) {
			// The static URL is changed first, so layoutInit picks up the new page the next time
			// this shared fragment's view is created.
			ProfilePageActivity.mWebviewURL = Define.URL_PALMPLEMANAGE + PUtils.getTermsLanguage(getActivity());
			webViewFragment = getInstance();
			switchFragment(webViewFragment);
		} else if (url.equals("palmpleui://web/termsOfUse")) {
			ProfilePageActivity.mWebviewURL = Define.URL_TERMSOFUSE + PUtils.getTermsLanguage(getActivity());
			webViewFragment = getInstance();
			switchFragment(webViewFragment);
		} else if (url.equals("palmpleui://web/privacyPolicy")) {
			ProfilePageActivity.mWebviewURL = Define.URL_PRIVACYPOLICY + PUtils.getTermsLanguage(getActivity());
			webViewFragment = getInstance();
			switchFragment(webViewFragment);
		} else if (url.equals("palmpleui://web/locationService")) {
			ProfilePageActivity.mWebviewURL = Define.URL_LOCATIONSERVICE + PUtils.getTermsLanguage(getActivity());
			webViewFragment = getInstance();
			switchFragment(webViewFragment);
		} else {
			// Any other UI path only shows an invalid-access toast.
			PAlert.showToast(getActivity(), getString(getResources().getIdentifier("pp_core_alert_error_invalidaccess", "string", getActivity().getPackageName())));
		}
	}

	private void switchFragment(Fragment showFragment) {

		// Skips the switch when the fragment is no longer attached, for example when a dialog
		// button is pressed late.
		if (getActivity() != null) {
			profilePageActivity = (ProfilePageActivity) getActivity();
			profilePageActivity.switchContent(showFragment);
		}
	}

	@Override
	public void onDestroy() {
		// Each held view is passed to recursiveRecycle before the references are dropped.
		PUtils.recursiveRecycle(llTopbar);
		PUtils.recursiveRecycle(btBack);
		PUtils.recursiveRecycle(inflateView);
		PUtils.recursiveRecycle(ivMenu);
		PUtils.recursiveRecycle(ivNavi_Back);
		PUtils.recursiveRecycle(ivNavi_Next);
		PUtils.recursiveRecycle(ivPre);
		PUtils.recursiveRecycle(rlNavi);
		PUtils.recursiveRecycle(rlNavi_Close);
		PUtils.recursiveRecycle(rlNavi_Back);
		PUtils.recursiveRecycle(rlNavi_Home);
		PUtils.recursiveRecycle(rlNavi_Next);
		PUtils.recursiveRecycle(rlNavi_Refresh);
		PUtils.recursiveRecycle(tvTopBarTitle);
		PUtils.recursiveRecycle(webView);

		// Removes any progress bar still showing so it does not outlive the page.
		PProgress.destroyProgressBar();
		// Cleared with the page, so a result dialog can show again.
		builder = null;
		// The shared instances are dropped with their views, so they don't keep this activity;
		// the next page gets new ones.
		webViewFragment = null;
		settingFragment = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Destroys the WebView and nulls the field so later changeNaviBtn calls do nothing.
		if (webView != null) {
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILECHOOSER_REQUEST_CODE) {
			// Ignores a result when no upload callback is waiting.
			if (null == mUploadMessage)
				return;
			// Cancelled or empty results give null, so the page's callback is still answered once
			// and the field is cleared for the next request.
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

}
