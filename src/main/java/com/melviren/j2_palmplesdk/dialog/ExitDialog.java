/*
 * Full-screen exit confirmation dialog that posts device and session data to a web page and offers
 * exit, more-games and close buttons. onCreate sizes the window and inflates the layout by name,
 * then setLayout configures the WebView, posts to it and wires the buttons. Exit reports 0 to the
 * callback, while close and back report -1. A WebViewClient routes custom and phone links out of
 * the dialog, and a WebChromeClient shows JavaScript alerts natively and drives the shared
 * progress indicator.
 */
package com.melviren.j2_palmplesdk.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.auth.DeviceInfo;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialog extends Dialog {

	private static final String TAG = "ExitDialog";
	
	/**
	 * Both the exit and cancel paths call this directly, so it must be non-null.
	 */
	private MelvirenSdk.OnExitPopupCallback mExitPopupCallback = null;
	private String EXIT_OTHER_GAMES = "http://static.vendor.example/sdk-web/exitpopup/other_games.html";
	private WebView exitWebView;
	private LinearLayout llExit, llMoreGame, llClose;
	
	public ExitDialog(Context context, MelvirenSdk.OnExitPopupCallback exitPopupCallback) {
		super(context);
		mExitPopupCallback = exitPopupCallback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is found by name in the host package; getIdentifier returns 0 if no such
		// resource exists.
		setContentView(getContext().getResources().getIdentifier("dialog_exit", "layout", getContext().getPackageName()));
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Dims what lies behind by 0.3 on a 0-to-1 scale and fills the screen, while the
		// transparent background leaves the visible frame to the layout.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.3f;
		lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Back presses go to the onBackPressed override, which reports -1 before closing.
		setCancelable(false);
		setLayout();
	}
	
	private void setLayout(){
		exitWebView = (WebView) findViewById(getContext().getResources().getIdentifier("wv_exit", "id", 
				getContext().getPackageName()));
		llExit = (LinearLayout) findViewById(getContext().getResources().getIdentifier("ll_exit", "id", 
				getContext().getPackageName()));
		llMoreGame = (LinearLayout) findViewById(getContext().getResources().getIdentifier("ll_more_game", "id", 
				getContext().getPackageName()));
		llClose = (LinearLayout) findViewById(getContext().getResources().getIdentifier("ll_close", "id", 
				getContext().getPackageName()));
		
		// The WebView must be configured before webViewLoad posts, or the first page would load
		// without JavaScript or the link handling.
		setWebView(exitWebView);
		webViewLoad(Define.EXIT_POPUP);
		
		llExit.setOnClickListener(onClickListener);
		llMoreGame.setOnClickListener(onClickListener);
		llClose.setOnClickListener(onClickListener);
	}
	
	private void webViewLoad(String url){
		// Builds {MemberNo, DeviceInfo{...}, wt} and POSTs it as a single URL-encoded form field
		// named message; on a JSON or encoding exception the trace is printed and nothing is
		// loaded.
		JSONObject deviceInfoJson = new JSONObject();
		JSONObject messageJson = new JSONObject();
		
		DeviceInfo deviceInfo = MelvirenSdkInternal.getDeviceInfo(getContext(), false);
		
		try {
			deviceInfoJson.put("DeviceName", deviceInfo.getDeviceName());
			deviceInfoJson.put("OSName", deviceInfo.getOSName());
			deviceInfoJson.put("Language", deviceInfo.getLanguage());
			deviceInfoJson.put("OSVersion", deviceInfo.getOSVersion());
			deviceInfoJson.put("Country", deviceInfo.getCountry());
			deviceInfoJson.put("DeviceID", deviceInfo.getDeviceID());
			deviceInfoJson.put("Rooting", deviceInfo.getRooting());
			deviceInfoJson.put("Adid", deviceInfo.getAdvertisingID());
			
			messageJson.put("MemberNo", MelvirenSdkInternal.mMemberNo);
			messageJson.put("DeviceInfo", deviceInfoJson);
			messageJson.put("wt", MelvirenSdkInternal.mSessionTicket);
			
			String post = "message=" + URLEncoder.encode(messageJson.toString(), "UTF-8");
			
			exitWebView.postUrl(url, EncodingUtils.getBytes(post, "UTF-8"));
			
			Logger.d(TAG, "url = " + url);
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void showMoreGame(){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EXIT_OTHER_GAMES));
		getContext().startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// super.dismiss calls Dialog's dismiss directly, so the cleanup in this class's dismiss
		// override does not run on this path; onDetachedFromWindow still destroys the WebView.
		mExitPopupCallback.onResult(-1, "user cancel");
		super.dismiss();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		
		// JavaScript must be on for the chrome client's onJsAlert to fire.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webView.setWebViewClient(new ExitWebViewClient());
		webView.setWebChromeClient(new ExitWebChormeClient());
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == llExit) {
				// Exit reports 0 and then calls this class's dismiss, which runs the full cleanup.
				PProgress.destroyProgressBar();
				
				mExitPopupCallback.onResult(0, "exit");
				
		        dismiss();
			} else if (v == llMoreGame) {
				showMoreGame();
			} else if (v == llClose) {
				onBackPressed();
			}
		}
	};
	
	@Override
	public void dismiss() {
		// After the window closes, removes the progress indicator and passes the WebView and the
		// exit and more-games layouts to PUtils.recursiveRecycle.
		super.dismiss();
		
		PProgress.destroyProgressBar();
		
		PUtils.recursiveRecycle(exitWebView);
		PUtils.recursiveRecycle(llExit);
		PUtils.recursiveRecycle(llMoreGame);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// destroy frees the WebView's native resources; nulling the field makes any repeated
		// detach skip this block.
		if(exitWebView != null) { 
			exitWebView.destroyDrawingCache();
			exitWebView.destroy();
			exitWebView = null;
		}
		
		PProgress.destroyProgressBar();
	}
	
	private class ExitWebViewClient extends WebViewClient {
		
		public ExitWebViewClient() {
			super();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String scheme = url.substring(0, url.indexOf(":"));
			
			boolean check = true;
			
			// The two custom schemes are rewritten to http and https and handed to
			// PUtils.openNewWebPage, market links go there unchanged, and tel links open the
			// dialer.
			if(scheme.equals("palmpleweb")){
				String tempUrl = url.replace("palmpleweb", "http");
				PUtils.openNewWebPage(getContext(), tempUrl);
			} else if(scheme.equals("palmplewebs")){
				String tempUrl = url.replace("palmplewebs", "https");
				PUtils.openNewWebPage(getContext(), tempUrl);
			} else if(scheme.equals("market")) {
				PUtils.openNewWebPage(getContext(), url);
			} else if(scheme.equals("tel")){
				getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} else {
				// Unmatched schemes fall to the default, which returns false so this WebView loads
				// them itself; handled ones return true so the load here is cancelled.
				check = super.shouldOverrideUrlLoading(view, url);
			}
			
			return check;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	private class ExitWebChormeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Shows the alert text natively with one confirm button labelled from a string
			// resource, and confirms the JsResult immediately so the script resumes without
			// waiting; returning true suppresses WebView's own alert.
			AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
			alert.setPositiveButton(
					getContext().getString(getContext().getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getContext().getPackageName())),
					null);
			
			alert.setMessage(message);
			alert.show();
			
			result.confirm();
			return true;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Runs on every progress step; the indicator is removed once progress reaches 100.
			PProgress.createProgressBar(getContext());
			
			if(newProgress >= 100) 
				PProgress.destroyProgressBar();
		}
	}
}
