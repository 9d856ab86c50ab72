/*
 * Shows a non-cancelable terms screen with two embedded terms pages, two required checkboxes, an
 * SMS yes/no pair and an agree button. The agree button is enabled or disabled again on every
 * change of either required box, and tapping it reports agreement and the SMS choice to the
 * caller's TermsDialogCallBack before dismissing. The detail links open the full terms in
 * WebViewActivity, and links inside the embedded pages are routed by TermsViewClient. setLayout
 * has to run after setContentView because it finds every view by resource name.
 */
package com.melviren.j2_palmplesdk.dialog;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.activity.WebViewActivity;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;

public class TermsDialog extends Dialog {
	private Context mContext = null;
	
	private TextView tvSerivceTermsDetails = null;
	private TextView tvPersonTermsDetails = null;
	private WebView wvServiceTerms = null;
	private WebView wvPersonTerms = null;
	private CheckBox cbServiceTerms = null;
	private CheckBox cbPersonTerms = null;
	private CheckBox cbSmsAgree_Yes = null;
	private CheckBox cbSmsAgree_No = null;
	private Button btnAgree = null;	
	
	/**
	 * This must be non-null, because the agree click calls it without a check.
	 */
	private TermsDialogCallBack termsDialogCallBack = null;
	
	/**
	 * Starts as true, but the agree click overwrites it from the two SMS boxes before it is
	 * reported.
	 */
	private boolean bSMS_Agree = true;
	private boolean isSMSAgreeCheck = false;
	
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {	

			// The button is enabled only when both boxes are checked. For example, checking
			// service and then unchecking personal leaves it disabled.
			if(cbPersonTerms.isChecked() && cbServiceTerms.isChecked()) {			
				btnAgree.setEnabled(true);		
			} else {	
				btnAgree.setEnabled(false);
			}
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			int id = _view.getId();
			// Clicked ids are compared with ids resolved by name at click time, the same way
			// setLayout found the views.
			if(id == getContext().getResources().getIdentifier("tv_terms_details_01", "id", getContext().getPackageName())) {
				intentWebView(Define.URL_TERMSOFUSE + PUtils.getTermsLanguage(getContext()));
			} else if(id == getContext().getResources().getIdentifier("tv_terms_details_02", "id", getContext().getPackageName())) {
				intentWebView(Define.URL_PRIVACYPOLICY + PUtils.getTermsLanguage(getContext()));
			} else if(id == getContext().getResources().getIdentifier("btn_agree", "id", getContext().getPackageName())) {
				// Consent is true only when yes is checked and no is unchecked. Both checked, or
				// neither, gives false.
				bSMS_Agree = cbSmsAgree_Yes.isChecked() && !cbSmsAgree_No.isChecked();
				// The callback runs before dismiss, so it is called while the dialog's views have
				// not yet been recycled.
				termsDialogCallBack.termsDialog(true, bSMS_Agree);
				dismiss();
			}
		}
	};
	
	public TermsDialog(Context _context, TermsDialogCallBack _termsDialogCallBack) {
		super(_context);
		mContext = _context;
		termsDialogCallBack = _termsDialogCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getContext().getResources().getIdentifier("dialog_terms", "layout", getContext().getPackageName()));		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		getWindow().setAttributes(lpWindow);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setCancelable(false);
		
		setLayout();
	}
		
	private void setLayout() {
		tvSerivceTermsDetails = (TextView) findViewById(getContext().getResources().getIdentifier("tv_terms_details_01", "id", getContext().getPackageName()));
		tvPersonTermsDetails = (TextView) findViewById(getContext().getResources().getIdentifier("tv_terms_details_02", "id", getContext().getPackageName()));

		cbServiceTerms = (CheckBox) findViewById(getContext().getResources().getIdentifier("cb_terms_01", "id", getContext().getPackageName()));
		cbPersonTerms = (CheckBox) findViewById(getContext().getResources().getIdentifier("cb_terms_02", "id", getContext().getPackageName()));

		cbServiceTerms.setOnCheckedChangeListener(onCheckedChangeListener);
		cbPersonTerms.setOnCheckedChangeListener(onCheckedChangeListener);

		cbSmsAgree_Yes = (CheckBox) findViewById(getContext().getResources().getIdentifier("cb_terms_agree_yes", "id", getContext().getPackageName()));

		cbSmsAgree_No = (CheckBox) findViewById(getContext().getResources().getIdentifier("cb_terms_agree_no", "id", getContext().getPackageName()));

		// Both SMS boxes start unchecked, so agreeing without touching them reports no SMS
		// consent.
		cbSmsAgree_Yes.setChecked(false);
		cbSmsAgree_No.setChecked(false);

		cbServiceTerms.setOnCheckedChangeListener(onCheckedChangeListener);
		cbPersonTerms.setOnCheckedChangeListener(onCheckedChangeListener);
		
		wvServiceTerms = (WebView) findViewById(getContext().getResources().getIdentifier("wv_terms_01", "id", getContext().getPackageName()));
		wvPersonTerms = (WebView) findViewById(getContext().getResources().getIdentifier("wv_terms_02", "id", getContext().getPackageName()));

		setWebView(wvServiceTerms);
		setWebView(wvPersonTerms);
		
		// The terms language code from PUtils is appended to each base URL to pick the localized
		// page.
		wvServiceTerms.loadUrl(Define.URL_TERMSOFUSE + PUtils.getTermsLanguage(getContext())); 
		wvPersonTerms.loadUrl("http://static.example/sdk-web/terms/new/personal_origin_" + PUtils.getTermsLanguage(getContext()));
		
		btnAgree = (Button) findViewById(getContext().getResources().getIdentifier("btn_agree", "id", getContext().getPackageName()));
		
		tvSerivceTermsDetails.setOnClickListener(onClickListener);
		tvPersonTermsDetails.setOnClickListener(onClickListener);
		btnAgree.setOnClickListener(onClickListener);
	}
	
	/**
	 * 약관 URL을 WebViewActivity로 연다.
	 * @param _url
	 */
	private void intentWebView(String _url) {
		Intent webViewIntent = new Intent(mContext, WebViewActivity.class);
		webViewIntent.putExtra("EXTRA:webview_url", _url);
		// REORDER_TO_FRONT brings an existing WebViewActivity instance forward instead of starting
		// another one.
		webViewIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		mContext.startActivity(webViewIntent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView _webView) {
		final WebSettings webSettings = _webView.getSettings(); 

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		_webView.setWebViewClient(new TermsViewClient());
		_webView.setWebChromeClient(new TermsWebChormeClient());
	}

	private class TermsViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// true means the WebView does not load the link itself.
			boolean bReturn = true;

			// The scheme is the text before the first colon, so tel:123 gives tel.
			String scheme = url.substring(0, url.indexOf(":"));

			if( scheme.equals("palmpleweb")){
				String http = url.replace("palmpleweb", "http");
				PUtils.openNewWebPage(mContext, http);
			}else if( scheme.equals("palmplewebs")){
				String https = url.replace("palmplewebs", "https");
				PUtils.openNewWebPage(mContext, https);
			}else if( scheme.equals("tel")){
				Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				mContext.startActivity(tel);
			}else {
				// Only a page loaded here ends in onPageFinished, which removes the bar again.
				PProgress.createProgressBar(mContext);
				bReturn = super.shouldOverrideUrlLoading(view, url);
			}
			return bReturn;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Removes the bar that the default branch of shouldOverrideUrlLoading created.
			PProgress.destroyProgressBar();
		}

	}

	private class TermsWebChormeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Uses WebView's default alert handling unchanged.
			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	public void dismiss() {
		// The window closes first, and only then are the web views, links and button recycled.
		super.dismiss();
				
		PUtils.recursiveRecycle(wvServiceTerms);
		PUtils.recursiveRecycle(wvPersonTerms);
		PUtils.recursiveRecycle(tvSerivceTermsDetails);
		PUtils.recursiveRecycle(tvPersonTermsDetails);
		PUtils.recursiveRecycle(btnAgree);
		
	}
	
	/**
	 * isAgree is always true from this class, since the agree click is the only caller.
	 */
	public interface TermsDialogCallBack {
		public void termsDialog(boolean isAgree, boolean isSMSAgree);
	}
}
