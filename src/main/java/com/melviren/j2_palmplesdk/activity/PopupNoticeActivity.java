/*
 * Shows a notice or event page in a WebView popup, either for a single URL passed in by the caller
 * (manual mode) or for the first of a list of notices. onCreate reads the intent extras and
 * inflates the layout by name, then layoutInit binds the views and loads the page through
 * webViewLoad, which posts device and session data as JSON. CrossViewClient routes the page's
 * links to the dialer, store, share or external web handlers. Closing either reports to the
 * close-launch-UI observers and finishes, or in list mode starts a fresh instance with the shown
 * notice removed.
 */
package com.melviren.j2_palmplesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.CloseLaunchUINotifier;
import com.melviren.j2_palmplesdk.model.auth.DeviceInfo;
import com.melviren.j2_palmplesdk.model.auth.NoticeListInfo;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 공지사항 / 이벤트 팝업 Activity
 * 
 */
public class PopupNoticeActivity extends Activity
{
	private static final String TAG = "PopupNoticeActivity";

	// 화면구성
	private WebView wvNotice; 		// 공지사항 웹뷰
	private CheckBox cbCheck; 	  	// 공지사항에 해당하는 경우 체크박스 표시 여부
	private LinearLayout llClose;	// 공지사항 닫기 버튼
	private RelativeLayout rlCheckArea; 	// 공지사항 체크 영역

	// 정보
	private boolean isManual; // 일반적인 경우, 매뉴얼에 의해 실행된 공지사항 인지 여부
	private ArrayList<NoticeListInfo> noticeList; // 공지사항 목록 (isManual가 false인 경우에만 셋팅됨)
	private String noticeUrl; // 공지사항 URL (isManual가 true인 경우에만 셋팅됨)

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Orientation is requested before super.onCreate, so the activity starts in the
		// orientation the SDK reports.
		setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));
		super.onCreate(savedInstanceState);

		if ( getIntent() != null )
		{
			// Defaults to false, so an intent without this extra takes the list path and then
			// needs "notice_list".
			isManual = getIntent().getBooleanExtra("isManual", false);
			if ( isManual ) // 매뉴얼 여부
			{
				if ( getIntent().getStringExtra("noticeUrl") != null )
					noticeUrl = getIntent().getStringExtra("noticeUrl");
			}
			else
			{
				if ( getIntent().getSerializableExtra("notice_list") != null )
					noticeList = getIntent().getParcelableArrayListExtra("notice_list");
			}
		}

		// The layout is looked up by name at runtime through getIdentifier rather than through a
		// generated R field.
		setContentView(getResources().getIdentifier("activity_popupnotice",
				"layout", getPackageName()));
		layoutInit();
	}

	private void layoutInit()
	{
		// 공지사항 웹뷰
		wvNotice = (WebView) findViewById(getResources().getIdentifier(
				"activity_popupnotice_webview", "id", getPackageName()));
		// 공지사항 체크 표시 체크박스
		cbCheck = (CheckBox) findViewById(getResources().getIdentifier(
				"activity_popupnotice_checkbox", "id", getPackageName()));
		// 공지사항 닫기 버튼
		llClose = (LinearLayout) findViewById(getResources().getIdentifier(
				"activity_popupnotice_close", "id", getPackageName()));
		// 공지사항 체크 표시 영역 (텍스트 영역 포함)
		rlCheckArea = (RelativeLayout) findViewById(getResources()
				.getIdentifier("activity_popupnotice_checkbox_area", "id",
						getPackageName()));

		// Settings and clients are installed before the first load, so links in the first page
		// already go through CrossViewClient.
		setWebView(wvNotice);

		if ( isManual )
		{
			rlCheckArea.setVisibility(View.GONE); // 매뉴얼의 경우 체크리스트 표시안함
			// In manual mode the URL is posted together with the device data, just as in list
			// mode.
			webViewLoad(true, noticeUrl);
		}
		else
		{
			rlCheckArea.setVisibility(View.VISIBLE);
			// Only the head of the list is shown; each later notice is shown by a new instance
			// started from the close handler.
			webViewLoad(true, noticeList.get(0).getNoticeUrl());
		}

		// 공지사항 닫기
		llClose.setOnClickListener(onClickListener);
		// 공지사항 체크 영역
		rlCheckArea.setOnClickListener(onClickListener);
	}

	/*-----------------------------------------------------------------------
	[ WebView에서 불러온 공지사항 html에서 custom scheme을 다루는 부분  ]
	 -----------------------------------------------------------------------*/

	private class CrossViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{

			// Returning true tells the WebView not to load the URL itself, so each handled scheme
			// stays consumed. Matching uses a lowercased prefix, so "TEL:123" also reaches the
			// dial branch.
			boolean ret = true;
			// palmpleui links are consumed and nothing else is done with them.
			if ( url.toLowerCase().startsWith("palmpleui") )
			{
				// 커스텀 스키마 Lanching UI
			}
			else if ( url.toLowerCase().startsWith("kakaolink") )
			{
				try
				{
					Intent packageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(packageIntent);
				} catch (ActivityNotFoundException e)
				{
					Logger.e(TAG, e.toString());
					// With no app for the link, the base WebViewClient result (false) is returned,
					// so the WebView tries to load the URL itself.
					ret = super.shouldOverrideUrlLoading(view, url);
				}
			}
			else if ( url.toLowerCase().startsWith("palmpleweb") )
			{
				url = url.replace("palmpleweb", "http");
				PUtils.openNewWebPage(PopupNoticeActivity.this, url);
			}
			else if ( url.toLowerCase().startsWith("palmplewebs") )
			{
				url = url.replace("palmpleweb", "https");
				PUtils.openNewWebPage(PopupNoticeActivity.this, url);
			}
			else if ( url.toLowerCase().startsWith("tel") )
			{
				// ACTION_DIAL opens the dialer with the number filled in; placing the call is left
				// to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			}
			else if ( url.toLowerCase().startsWith("market") )
			{
				try
				{
					// If no store app is found, the error is only logged and the URL still counts
					// as handled.
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (ActivityNotFoundException e)
				{
					Logger.e(TAG, e.toString());
				}
			}
			else
			{
				ret = super.shouldOverrideUrlLoading(view, url);
			}

			return ret;
		}

		@Override
		public void onPageFinished( WebView view, String url )
		{
			super.onPageFinished(view, url);
		}
	}

	private class CrossWebChromeClient extends WebChromeClient
	{
		public boolean onJsAlert( WebView view, String url, String message, final JsResult result )
		{
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged( WebView view, int newProgress )
		{
			// Called on each progress update; the bar is destroyed once progress reaches 100.
			PProgress.createProgressBar(PopupNoticeActivity.this);
			if ( newProgress >= 100 )
			{
				PProgress.destroyProgressBar();
			}
		}
	}
	
	/**
	 * WebView 설정
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView( WebView webView )
	{
		WebSettings webSet = webView.getSettings();
		webSet.setJavaScriptEnabled(true); // javascript 사용
		webSet.setBuiltInZoomControls(false); // zoom 사용 안함
		webSet.setUseWideViewPort(true); // wide viewport를 사용하도록 설정
		webView.setWebViewClient(new CrossViewClient()); // webview에서 새 창을 열때 외부 브라우저로 열리지 않게 한다.
		webView.setWebChromeClient(new CrossWebChromeClient());
	}

	/**
	 * 
	 * WebView의 URL을 호출한다.
	 * 
	 * @param isPost
	 *            : post 방식으로 호출할 것인지 아닌지 여부
	 * 
	 * @param url
	 *            : 호출할 URL
	 * 
	 */
	private void webViewLoad( boolean isPost, String url )
	{
		if ( isPost )
		{
			// json holds the device fields and is nested under "DeviceInfo" in postJson beside the
			// member number and the session ticket "wt".
			JSONObject json = new JSONObject();
			JSONObject postJson = new JSONObject();
			DeviceInfo deviceInfo = MelvirenSdkInternal.getDeviceInfo(this, false);

			try
			{
				json.put("DeviceName", deviceInfo.getDeviceName());
				json.put("OSName", deviceInfo.getOSName());
				json.put("Language", deviceInfo.getLanguage());
				json.put("OSVersion", deviceInfo.getOSVersion());
				json.put("Country", deviceInfo.getCountry());
				json.put("DeviceID", deviceInfo.getDeviceID());
				json.put("Rooting", deviceInfo.getRooting());
				json.put("Adid", deviceInfo.getAdvertisingID());

				postJson.put("MemberNo", MelvirenSdkInternal.mMemberNo);
				postJson.put("DeviceInfo", json);
				postJson.put("wt", MelvirenSdkInternal.mSessionTicket);
				// message=를 꼭 붙여야 한다.
				String postData = "message=" + URLEncoder.encode(postJson.toString(), "UTF-8");

				// The body is a form field, e.g. {"wt":"x"} is sent as
				// message=%7B%22wt%22%3A%22x%22%7D.
				wvNotice.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));

				Logger.d(TAG, "url = " + url);

			} catch (JSONException | UnsupportedEncodingException e)
			{
				// On a JSON or encoding error nothing is loaded and the WebView stays blank.
				e.printStackTrace();
			}
		}
		else
		{
			wvNotice.loadUrl(url);
		}
	}

	/**
	 * 웹뷰를 정리한다.
	 */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The null check and reset make a second detach harmless and keep later code from using a
		// destroyed WebView.
		if ( wvNotice != null )
		{
			wvNotice.destroyDrawingCache();
			wvNotice.destroy();
			wvNotice = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 클릭이벤트를 접근하는 곳
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// Views are matched by identity against the fields bound in layoutInit.
			if ( v == llClose ) // 닫기 선택시
			{
				if ( isManual ) // 매뉴얼인 경우
				{
					CloseLaunchUINotifier.notifyCloseLaunchUIObservers(12, 0, "Success");
					finish();
				}
				else // 자동으로 표시되는 경우
				{
					if ( cbCheck.isChecked() )
					{
						// Stores the sequence of the notice being shown, which is why this runs
						// before remove(0) below.
						PreferUtil.setPopupNoticeTime(PopupNoticeActivity.this, noticeList.get(0).getNoticeSeq());
					}

					if ( noticeList.size() == 1 ) // 마지막 이벤트일때
					{
						CloseLaunchUINotifier.notifyCloseLaunchUIObservers(11, 0, "Success");
						finish();
					}
					else
					{
						// Each step drops the shown notice and passes the rest on, e.g. three
						// notices give instances with lists of 3, 2 and 1; closing the last
						// reports 11 and finishes.
						noticeList.remove(0);

						Intent intent = new Intent(PopupNoticeActivity.this, PopupNoticeActivity.class);
						intent.putParcelableArrayListExtra("notice_list", noticeList);
						intent.putExtra("isManual", false);
						// 현재 액티비티가 종료 되기전에 새로운 액티비티를 TASK에 추가한다.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The next instance is started before finish, so the task still has an
						// activity when this one closes.
						startActivity(intent);
						finish();
					}
				}
			}
			else if ( v == rlCheckArea )
			{
				// 체크 영역 클릭 시 체크박스 상태를 토글한다.
				cbCheck.setChecked(!(cbCheck.isChecked()));
			}
		}
	};
}
