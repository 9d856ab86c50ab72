/*
 * Shows a full-screen, non-cancelable notice page in a WebView, fetched by POSTing a JSON message
 * with the member number, device details and session ticket to the given URL. The constructor only
 * stores the URL and whether the checkbox area is shown. onCreate sets up the window and inflates
 * the layout by resource name, then setLayout finds the views, configures the WebView and starts
 * the load. CrossViewClient sends links tapped in the page to intents or new pages instead of
 * loading them inline. Closing saves the popup time when the box is checked, and dismiss releases
 * the views and notifies launch-UI observers through shared static state.
 */
package com.melviren.j2_palmplesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.CloseLaunchUINotifier;
import com.melviren.j2_palmplesdk.model.auth.DeviceInfo;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupNoticeDialog extends Dialog {
    private static final String TAG = "PopupNoticeDialog";

    private Context mContext;

    private WebView wvPopupNotice;
    private CheckBox checkbox;
    private LinearLayout llClose;
    private RelativeLayout rlCheckArea;

    private String url;
    /**
     * When false, setLayout hides the checkbox area with GONE, so the area takes no space and
     * can't be tapped.
     */
    private boolean checkFlag;

    public PopupNoticeDialog(Context context, String url, boolean check) {
        // The full-screen no-title theme, together with the window flags set in onCreate, makes
        // the notice cover the whole screen.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        mContext = context;
        this.url = url;
        this.checkFlag = check;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   // 타이틀바를 없앤다.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();

        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The window is sized MATCH_PARENT on both axes, and the transparent background below
        // means only the layout's own views are drawn over the screen behind.
        getWindow().setAttributes(lpWindow);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout and view ids are resolved by name from the host package's resources, and
        // getIdentifier returns 0 when a name is not found.
        setContentView(mContext.getResources().getIdentifier("dialog_popupnotice", "layout", mContext.getPackageName()));
        // With the dialog not cancelable, the back key doesn't close it, so closing goes through
        // the llClose click.
        setCancelable(false);
        setLayout();
    }

    private void setLayout() {
        wvPopupNotice = (WebView)findViewById(mContext.getResources().getIdentifier("popup_notice_webview", "id", mContext.getPackageName()));
        checkbox = (CheckBox)findViewById(mContext.getResources().getIdentifier("notice_popup_checkbox", "id", mContext.getPackageName()));
        llClose = (LinearLayout)findViewById(mContext.getResources().getIdentifier("notice_popup_close", "id", mContext.getPackageName()));
        rlCheckArea = (RelativeLayout)findViewById(mContext.getResources().getIdentifier("notice_popup_checkbox_area", "id", mContext.getPackageName()));

        if(checkFlag){
            rlCheckArea.setVisibility(View.VISIBLE);
        }else{
            rlCheckArea.setVisibility(View.GONE);
        }

        setWebView(wvPopupNotice);
        // Passes true, so the notice is fetched with the POST body built in webViewLoad.
        webViewLoad(true, url);

        // A single listener serves both views and tells them apart by reference in onClick.
        llClose.setOnClickListener(onClickListener);
        rlCheckArea.setOnClickListener(onClickListener);
    }

    private void setWebView(WebView webView) {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new CrossViewClient());
        webView.setWebChromeClient(new CrossWebChromeClient());
    }

    /**
     * Builds {"MemberNo", "DeviceInfo": {eight device fields}, "wt": session ticket}, URL-encodes
     * its JSON text as the single form field message and posts it as UTF-8 bytes. For example, a
     * JSON text of {"MemberNo":1} becomes the body message=%7B%22MemberNo%22%3A1%7D. A JSON or
     * encoding error is only printed, and the WebView is then left without any load.
     */
    private void webViewLoad(boolean isPost, String url) {

        if(isPost) {
            JSONObject deviceInfoJson = new JSONObject();
            JSONObject messageJson = new JSONObject();
            DeviceInfo deviceInfo = MelvirenSdkInternal.getDeviceInfo(mContext, false);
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

                String strPostData = "message=" + URLEncoder.encode(messageJson.toString(), "UTF-8");

                wvPopupNotice.postUrl(url, EncodingUtils.getBytes(strPostData, "UTF-8"));
                Logger.d(TAG, "url = " + url);

            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            wvPopupNotice.loadUrl(url);
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so the window is gone before its views are recycled and the
        // context is dropped.
        super.dismiss();

        PUtils.recursiveRecycle(wvPopupNotice);
        PUtils.recursiveRecycle(checkbox);
        PUtils.recursiveRecycle(rlCheckArea);
        PUtils.recursiveRecycle(llClose);

        mContext = null;
        url = null;

        // When the shared static index is positive, observers are told that this index closed with
        // 0 and "Success". Resetting the index to 0 keeps a repeated dismiss from notifying a
        // second time.
        if(Define.CURRENT_LAUNCHUI_INDEX > 0) {
            CloseLaunchUINotifier.notifyCloseLaunchUIObservers(Define.CURRENT_LAUNCHUI_INDEX, 0, "Success");
            Define.CURRENT_LAUNCHUI_INDEX = 0;
        }
    }

    @Override
    public void show() {
        // Calling show on a dialog that is already visible does nothing.
        if(!isShowing()) {
            super.show();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == llClose) {
                // The time is saved before dismiss, because dismiss sets mContext to null and the
                // save needs the context.
                if(checkbox.isChecked()){
                    PreferUtil.setPopupNoticeTime(mContext);
                }
                dismiss();
            } else if(v == rlCheckArea){
                // A tap anywhere in the area toggles the box, so the whole row acts as its label.
                checkbox.setChecked(!checkbox.isChecked());
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check, with the field set to null afterwards, makes a second detach do nothing.
        if (wvPopupNotice != null) {
            wvPopupNotice.destroyDrawingCache();
            wvPopupNotice.destroy();
            wvPopupNotice = null;
        }
    }

    private class CrossViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean bReturn = true;
            Intent intent = null;

            if (url.toLowerCase().startsWith("palmpleui")) {
            //Nothing to do!!
            } else if (url.toLowerCase().startsWith("kakaolink")) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.e(TAG, e.toString());
                    // If no app handles the kakaolink, the default result is returned, so the
                    // WebView may try the link itself.
                    bReturn = super.shouldOverrideUrlLoading(view, url);
                }
            } else if (url.toLowerCase().startsWith("palmpleweb")) {
                String http = url.replace("palmpleweb", "http");
                PUtils.openNewWebPage(mContext, http);
            } else if (url.toLowerCase().startsWith("palmplewebs")) {
                String https = url.replace("palmpleweb", "https");
                PUtils.openNewWebPage(mContext, https);
            } else if (url.toLowerCase().startsWith("tel")) {
                Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                mContext.startActivity(tel);
            } else if (url.toLowerCase().startsWith("market")) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A missing market app is only logged, and true is still returned, so nothing
                    // is loaded.
                    Logger.e(TAG, e.toString());
                }
            }else {
                bReturn = super.shouldOverrideUrlLoading(view, url);
            }

            return bReturn;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    private class CrossWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the page's alert as a native dialog with a confirm label taken from the host's
            // strings. The JsResult is confirmed at once, so the script goes on without waiting
            // for the user. Returning true suppresses WebView's own alert.
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setPositiveButton(mContext.getString(mContext.getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", mContext.getPackageName())), null);
            alert.setMessage(message);
            alert.show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress bar is requested on every progress update and removed once progress
            // reaches 100.
            PProgress.createProgressBar(getContext());
            if( newProgress >= 100) {
                PProgress.destroyProgressBar();
            }
        }
    }
}
