/*
 * Full-screen transparent dialog that hosts a WebView built in code and loads the given URL. Links
 * the page tries to follow are intercepted: the close URL dismisses the dialog, and anything else
 * is handed to an external app through ACTION_VIEW. Page loading drives a progress spinner added
 * directly to the window manager and held in static fields shared by all instances.
 * onDetachedFromWindow releases the context, spinner and WebView.
 */
package com.melviren.j2_palmplesdk.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melviren.j2_palmplesdk.util.Logger;

public class MelvirenWebViewDialog extends Dialog {

	private static final String MELVIREN_CUSTOM_PROTOCOL_CLOSE = "palmpleui://web/close";
	
	private Context mContext = null;
	
	private WebView webview;
	private String url;
	
	/**
	 * Static, so at most one spinner exists across instances; createProgressBar checks this field
	 * for null and destroyProgressBar clears it.
	 */
	private static ProgressBar mProgress = null;
	private static WindowManager mWindowManager = null;
	private static WindowManager.LayoutParams lp = null;
	
	public MelvirenWebViewDialog(Context context, String putUrl) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		
		mContext = context;
		url = putUrl;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// setLayout must run before setContentView, because it creates the WebView that becomes
		// the content view.
		setLayout();
		
		setCancelable(true);
		
		setContentView(webview);
	}
	
	private void setLayout() {
		webview = new WebView(mContext);
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.setVerticalScrollbarOverlay(true);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);

		webview.setWebViewClient(new CrossViewClient());
		webview.setWebChromeClient(new MelvirenWebChromeClient());

		webview.loadUrl(url);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}
	
	private class CrossViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches the close URL in any letter case and dismisses the dialog instead of
			// navigating.
			if(url.toLowerCase().equalsIgnoreCase(MELVIREN_CUSTOM_PROTOCOL_CLOSE)) {
				dismiss();
			} else {
				// All other URLs, including plain http links, open in an external app; NEW_TASK
				// lets startActivity work from a non-activity context, and a missing handler is
				// only logged.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mContext.startActivity(intent);
				} catch(ActivityNotFoundException e) {
					Logger.e("MelvirenWebViewDialog", e.toString());
				}
			}
			
			// Returning true in both branches means the WebView does not follow links itself.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// On a load error the transparent background turns white and back still cancels the
			// dialog.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			setCancelable(true);
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	private class MelvirenWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Called at each progress step; the spinner is created only while the field is null
			// and is removed when progress reaches 100.
			createProgressBar(mContext);
			
			if(newProgress >= 100) { 
				destroyProgressBar();
			}
		}
	}

	private void createProgressBar(Context context) {
		if(mProgress == null) { 
			mProgress = new ProgressBar(context);
			
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The spinner wraps its content and is neither focusable nor touchable, so it floats
			// over the page without taking input; TRANSLUCENT keeps its background see-through.
			lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
					WindowManager.LayoutParams.WRAP_CONTENT, 
					WindowManager.LayoutParams.TYPE_APPLICATION, 
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
					PixelFormat.TRANSLUCENT);
			mWindowManager.addView(mProgress, lp);
		}
	}

	private void destroyProgressBar() {
		if(mProgress != null) {
			try {
				// removeView failures, such as a view that is already detached, are swallowed; the
				// field is cleared either way so the next create starts over.
				mWindowManager.removeView(mProgress);
			} catch(Exception e) {
				
			}
			mProgress = null;
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// destroyProgressBar needs mWindowManager, so it has to run before that field is nulled.
		mContext = null;
		url = null;
		destroyProgressBar();
		mWindowManager = null;
		
		// destroy frees the WebView's native resources, and the null check makes a repeated detach
		// harmless.
		if(webview != null) { 
			webview.destroyDrawingCache();
			webview.destroy();
			webview = null;
		}
	}
}
