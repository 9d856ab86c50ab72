/*
 * Shows one of several screens, chosen by an integer type from the launching intent: a notice, a
 * down notice, an app update prompt, a WiFi confirmation, a network error or a ban message.
 * onCreate copies the intent extras into fields and binds the views by resource name. setData then
 * shows the matching panel and fills it, and setListener attaches one shared click listener to
 * every button. A button press can open a URL, switch panels, call SDK login again, report a
 * result to the login or logout observers, or send a logout request whose callback closes the
 * screen on success. On the notice and ban screens, the heartbeat flag decides whether the logout
 * path or the login path is used.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.Setting;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.api.notifier.LogoutNotifier;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.LogoutLoader;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.LogoutResult;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PUtils;

public class NoticeActivity extends Activity {
    private final String TAG = "NoticeActivity";

    private MelvirenSdk melvirenSdk;

    private LinearLayout llNotice, llUpdate, llUpdateTwo, llWiFi, llNetworkNoise, llBanMember;
    private TextView tvNoticeTitle, tvNoticeContent, tvUpdateVersion, tvUpdateContent, tvBanMessage, tvBanReason, tvBanDuration;
    private Button btNotice, btCancel, btUpdate, btDelete, btWifiCancel, btWifiUpdate, btNetworkReset, btBanOK;

    /**
     * Selects the panel. It stays -1 when the activity has no intent; then setData and changeView
     * match no case and change nothing. Button handling can show a different panel without
     * changing this value.
     */
    private int noticeType = -1;
    /**
     * Update mode from the intent. Codes 1, 2 and 3 each set up the update panel differently in
     * setUpdate. It is -1 when the extra is missing, and then the layout's own button visibility
     * is left as is.
     */
    private int updateCode = -1;

    // Notice Data
    private String noticeTitle;
    private String noticeBody;
    /**
     * Optional notice link. When it is non-empty, setNotice relabels the notice button and
     * viewNotice opens the link.
     */
    private String noticeUrl = null;
    /**
     * Target of updateMarket. When it is empty, updateMarket shows a toast instead of opening
     * anything.
     */
    private String updateUrl;
    private String updateNoticeUrl = null;

    private String updateVersion;
    private String packageName;

    /**
     * True when the heartbeat extra was set. Notice results then go to the logout observers, and
     * the ban OK button sends a logout request instead of reporting a blocked login.
     */
    private boolean isHeartbeat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate and before the layout is inflated.
        setRequestedOrientation(
                MelvirenSdkInternal.getOrientation(getApplicationContext()));
        super.onCreate(savedInstanceState);

        // The layout and all views are looked up by resource name at runtime, so these names must
        // match resources in the app package.
        setContentView(getResources().getIdentifier("activity_notice", "layout", getPackageName()));

        // SDK 초기화
        melvirenSdk = MelvirenSdk.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            // Notice Type ( 0 = View Notice, 1 = Down Notice, 2 = Update, 3 = WiFi, 4 = Network Noise, 5 = BanMember )
            noticeType = intent.getIntExtra("EXTRA:notice_type", 3);
            isHeartbeat = intent.getBooleanExtra("EXTRA:is_heartbeat", false);

            switch (noticeType) {
                // View Notice, Down Notice
                case 0:
                case 1:
                    noticeTitle = intent.getStringExtra("EXTRA:notice_title");
                    noticeBody = intent.getStringExtra("EXTRA:notice_message");
                    noticeUrl = intent.getStringExtra("EXTRA:notice_url");
                    Logger.d(TAG, "title = " + noticeTitle + " , body = " + noticeBody + " , url = " + noticeUrl);
                    break;

                // Update
                case 2:
                    updateCode = intent.getIntExtra("EXTRA:update_code", -1);
                    packageName = intent.getStringExtra("EXTRA:update_packagename");
                    updateVersion = intent.getStringExtra("EXTRA:update_version");
                    updateUrl = intent.getStringExtra("EXTRA:update_url");
                    updateNoticeUrl = intent.getStringExtra("EXTRA:update_notice_url");

                    Logger.d(TAG, "updateCode = " + updateCode + " , packageName = " + packageName + " , updateVersion = "
                            + updateVersion + " , updateUrl = " + updateUrl + " , updateNoticeUrl = " + updateNoticeUrl);
                    break;

                // Ban Member
                case 5:
                    // A ban reads only the message here; setBanMember later splits it into reason
                    // and duration.
                    noticeBody = intent.getStringExtra("EXTRA:notice_message");
                    Logger.d(TAG, "noticeBody = " + noticeBody + "is_Heartbeat = " + isHeartbeat);
                    break;
            }
        }

        // layoutInit must run first, because setData and setListener dereference the view fields
        // it assigns.
        layoutInit();

        setData();
        setListener();
    }

    private void setData() {
        Logger.d(TAG, "setData()");

        // Visibility is set before any text is filled. Types 3 and 4 only switch panels and have
        // no data to fill.
        changeView(noticeType);

        switch (noticeType) {
            case 0:
            case 1:
                setNotice();
                break;

            case 2:
                setUpdate();
                break;

            case 5:
                setBanMember();
                break;

            default:
                break;
        }
    }

    private void setBanMember() {
        // With a null or empty message, the ban panel keeps its layout text.
        if (!PUtils.isNull(noticeBody)) {
            // noticeBody is split by '|' : [1] = reason, [2] = duration; a missing part is empty
            String str[] = noticeBody.split("\\|");
            // Example: "X|spam|3 days" gives reason "spam" and duration "3 days". String.split
            // drops trailing empty parts, so "X|spam|" has length 2 and the duration becomes
            // empty.
            String reason = str.length > 1 ? str[1] : "";
            String duration = str.length > 2 ? str[2] : "";

            // The ban message is formatted with the game name only when the SDK setting info is
            // loaded; otherwise the view keeps its layout text.
            if(MelvirenSdkInternal.m_SettingInfo != null) {
                tvBanMessage.setText(String.format(getString(getResources().getIdentifier("pp_common_ui_label_punishcontents", "string", getPackageName())), Setting.MELVIREN_GAME_NAME));
            }
            tvBanReason.setText(reason);
            tvBanDuration.setText(duration);
        }
    }

    /**
     * Shows exactly one panel for types 0 to 5, with 0 and 1 sharing the notice panel, and hides
     * the other four. Any other value leaves visibility untouched.
     */
    private void changeView(int type) {
        switch (type) {
            case 0:
            case 1:
                llNotice.setVisibility(View.VISIBLE);
                llUpdate.setVisibility(View.GONE);
                llWiFi.setVisibility(View.GONE);
                llNetworkNoise.setVisibility(View.GONE);
                llBanMember.setVisibility(View.GONE);
                break;

            case 2:
                llNotice.setVisibility(View.GONE);
                llUpdate.setVisibility(View.VISIBLE);
                llWiFi.setVisibility(View.GONE);
                llNetworkNoise.setVisibility(View.GONE);
                llBanMember.setVisibility(View.GONE);
                break;

            case 3:
                llNotice.setVisibility(View.GONE);
                llUpdate.setVisibility(View.GONE);
                llWiFi.setVisibility(View.VISIBLE);
                llNetworkNoise.setVisibility(View.GONE);
                llBanMember.setVisibility(View.GONE);
                break;

            case 4:
                llNotice.setVisibility(View.GONE);
                llUpdate.setVisibility(View.GONE);
                llWiFi.setVisibility(View.GONE);
                llNetworkNoise.setVisibility(View.VISIBLE);
                llBanMember.setVisibility(View.GONE);
                break;

            case 5:
                llNotice.setVisibility(View.GONE);
                llUpdate.setVisibility(View.GONE);
                llWiFi.setVisibility(View.GONE);
                llNetworkNoise.setVisibility(View.GONE);
                llBanMember.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void setNotice() {
        if (!PUtils.isNull(noticeTitle)) {
            tvNoticeTitle.setText(noticeTitle);
        }
        if (!PUtils.isNull(noticeBody)) {
            tvNoticeContent.setText(noticeBody);
        }
        // A notice with a link gets a relabelled button. Without a link, the button keeps its
        // layout label but still runs viewNotice.
        if (!PUtils.isNull(noticeUrl)) {
            btNotice.setText(getString(getResources().getIdentifier("pp_common_ui_button_official", "string",getPackageName())));
        }
    }

    private void setUpdate() {
        // An empty or null version hides the version line and clears its text.
        if (updateVersion != null && updateVersion.length() > 0) {
            tvUpdateVersion.setVisibility(View.VISIBLE);
            tvUpdateVersion
                    .setText(String.format(getString(getResources().getIdentifier("pp_common_ui_label_updateversion", "string", getPackageName())), updateVersion));
        } else {
            tvUpdateVersion.setVisibility(View.GONE);
            tvUpdateVersion.setText("");
        }
        
        // Default content string, used for update codes other than 2 and 3.
        int nUpdateContent = getResources().getIdentifier("pp_common_ui_label_updatecontents", "string", getPackageName());

        // Code 1 shows the llUpdateTwo row and hides the delete button. Codes 2 and 3 do the
        // opposite, switch to the delete-after-installation content, and differ only in the delete
        // button's label.
        if (updateCode == 1) {
            nUpdateContent = getResources().getIdentifier("pp_common_ui_label_updatecontents", "string", getPackageName());

            llUpdateTwo.setVisibility(View.VISIBLE);
            btDelete.setVisibility(View.GONE);
        } else if (updateCode == 2) {
            nUpdateContent = getResources().getIdentifier("pp_common_ui_label_deleteafterinstallation", "string", getPackageName());

            llUpdateTwo.setVisibility(View.GONE);
            btDelete.setVisibility(View.VISIBLE);
            btDelete.setText(getString(getResources().getIdentifier("pp_common_ui_label_updatetitle", "string", getPackageName())));
        } else if( updateCode == 3) {
            nUpdateContent = getResources().getIdentifier("pp_common_ui_label_deleteafterinstallation", "string", getPackageName());

            llUpdateTwo.setVisibility(View.GONE);
            btDelete.setVisibility(View.VISIBLE);
            btDelete.setText(getString(getResources().getIdentifier("pp_common_ui_button_deleteafterinstallation", "string", getPackageName())));
        }
        // As with the ban text, the content is set only when setting info exists.
        if(MelvirenSdkInternal.m_SettingInfo != null) {
            tvUpdateContent.setText(String.format(getString(nUpdateContent), Setting.MELVIREN_GAME_NAME));
        }
    }

    // 로그아웃 Listener
    private OnLoadListener<LogoutResult> onLogoutLoadListener = new OnLoadListener<LogoutResult>() {

        // Return code 0 means logout succeeded: local data is cleared, the returned ticket is
        // stored, observers are told and the screen closes. Any other code shows an error toast
        // and notifies observers but keeps the screen open, so OK can be pressed again. A null
        // result does the same and is reported as -1.
        @Override
        public void onLoadSuccess(LogoutResult result) {
            int errCode = 0;
            String errMsg = null;

            if (result != null) {
                errCode = result.getReturnCode();
                errMsg = result.getReturnMessage();

                if (errCode == 0) {
                    MelvirenSdkInternal.clearMemory(getApplicationContext());
                    // The returned ticket is assigned after clearMemory has run.
                    MelvirenSdkInternal.mSessionTicket = result.getSessionTicket();
                    LogoutNotifier.notifyLogoutObservers(errCode, errMsg);
                    finish();
                } else {
                    PAlert.showToast(getApplicationContext(), getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getPackageName()), errCode));
                    LogoutNotifier.notifyLogoutObservers(errCode, errMsg);
                }
            } else {
                PAlert.showToast(getApplicationContext(), getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName())));
                LogoutNotifier.notifyLogoutObservers(-1, errMsg);
            }
        }

        @Override
        public void onLoadFail(int errCode, String errMsg) {
            PAlert.showToast(getApplicationContext(), getString(getResources().getIdentifier("pp_core_alert_error_networkcode", "string", getPackageName()), errCode));
            LogoutNotifier.notifyLogoutObservers(errCode, errMsg);
        }

    };

    /**
     * 로그아웃 비동기 요청
     */
    private void logout() {
        Logger.d(TAG, "logout()");

        // The request runs asynchronously and its result arrives in onLogoutLoadListener. That
        // listener is the only place on this path that finishes the activity.
        LoadManager.startLoad(new LogoutLoader(getApplicationContext(), onLogoutLoadListener, true));
    }

    /**
     * Each view is found through getIdentifier with the host package name. These ids must exist in
     * the inflated layout for setData and setListener to work.
     */
    private void layoutInit() {
        llNotice = (LinearLayout) findViewById(getResources().getIdentifier("ll_notice", "id", getPackageName()));
        llUpdate = (LinearLayout) findViewById(getResources().getIdentifier("ll_update", "id", getPackageName()));
        llUpdateTwo = (LinearLayout) findViewById(getResources().getIdentifier("ll_update_two", "id", getPackageName()));
        llWiFi = (LinearLayout) findViewById(getResources().getIdentifier("ll_wifi", "id", getPackageName()));
        llNetworkNoise = (LinearLayout) findViewById(getResources().getIdentifier("ll_network_noise", "id", getPackageName()));
        llBanMember = (LinearLayout) findViewById(getResources().getIdentifier("ll_ban_member", "id", getPackageName()));

        tvNoticeTitle = (TextView) findViewById(getResources().getIdentifier("tv_notice_title", "id", getPackageName()));
        tvNoticeContent = (TextView) findViewById(getResources().getIdentifier("tv_notice_content", "id", getPackageName()));
        tvUpdateVersion = (TextView) findViewById(getResources().getIdentifier("tv_update_version", "id", getPackageName()));
        tvUpdateContent = (TextView) findViewById(getResources().getIdentifier("tv_update_content", "id", getPackageName()));
        tvBanMessage = (TextView) findViewById(getResources().getIdentifier("tv_ban_member_content", "id", getPackageName()));
        tvBanReason = (TextView) findViewById(getResources().getIdentifier("tv_ban_member_reason", "id", getPackageName()));
        tvBanDuration = (TextView) findViewById(getResources().getIdentifier("tv_ban_member_duration", "id", getPackageName()));

        btNotice = (Button) findViewById(getResources().getIdentifier("bt_notice_notice", "id", getPackageName()));
        btCancel = (Button) findViewById(getResources().getIdentifier("bt_update_cancel", "id", getPackageName()));
        btUpdate = (Button) findViewById(getResources().getIdentifier("bt_update_update", "id", getPackageName()));
        btDelete = (Button) findViewById(getResources().getIdentifier("bt_update_delete", "id", getPackageName()));
        btWifiCancel = (Button) findViewById(getResources().getIdentifier("bt_wifi_cancel", "id", getPackageName()));
        btWifiUpdate = (Button) findViewById(getResources().getIdentifier("bt_wifi_update", "id", getPackageName()));
        btNetworkReset = (Button) findViewById(getResources().getIdentifier("bt_network_reset", "id", getPackageName()));
        btBanOK = (Button) findViewById(getResources().getIdentifier("bt_ban_member_ok", "id", getPackageName()));
    }

    private void setListener() {
        btNotice.setOnClickListener(clickListener);
        btCancel.setOnClickListener(clickListener);
        btUpdate.setOnClickListener(clickListener);
        btDelete.setOnClickListener(clickListener);
        btWifiCancel.setOnClickListener(clickListener);
        btWifiUpdate.setOnClickListener(clickListener);
        btNetworkReset.setOnClickListener(clickListener);
        btBanOK.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids are compared with runtime lookups in an if chain, because names resolved at
            // runtime cannot serve as switch constants.
            int id = v.getId();

            if (id == getResources().getIdentifier("bt_notice_notice", "id", getPackageName())) {
                viewNotice();
            } else if (id == getResources().getIdentifier("bt_update_cancel", "id", getPackageName())) {
                // Marks the update as skipped, calls login again, then closes this screen.
                Define.isUpdateCancel = true;
                melvirenSdk.login(NoticeActivity.this);
                finish();
            } else if (id == getResources().getIdentifier("bt_update_delete", "id", getPackageName()) || id == getResources().getIdentifier("bt_update_update", "id", getPackageName())) {
                // A result of -1 means no active network, so a toast is shown and the panel stays.
                // On a connection other than WiFi the user first sees the WiFi panel; on WiFi the
                // update URL opens straight away.
                int networkCode = PUtils.getAcitiveNetworkInfo(getApplicationContext());
                if (networkCode != -1) {
                    if (networkCode != ConnectivityManager.TYPE_WIFI) {
                        // Only the visible panel changes. noticeType stays 2, so the WiFi cancel
                        // button can return to the update panel.
                        changeView(3);
                    } else {
                        updateMarket();
                    }
                } else {
                    PAlert.showToast(getApplicationContext(), getApplicationContext().getResources()
                            .getIdentifier("pp_core_alert_error_networknotcode", "string", getApplicationContext().getPackageName()));
                }
            } else if (id == getResources().getIdentifier("bt_wifi_cancel", "id", getPackageName())) {
                // Returns to the update panel. noticeType never changed, so nothing needs
                // reloading.
                changeView(2);
            } else if (id == getResources().getIdentifier("bt_wifi_update", "id", getPackageName())) {
                // Confirms the update on a connection other than WiFi; the screen itself stays
                // open.
                updateMarket();
            } else if (id == getResources().getIdentifier("bt_network_reset", "id", getPackageName())) {
                // Reports a failed login with code -1, an empty message and null data, then
                // closes.
                LoginNotifier.notifyLoginObservers(-1, "", null);
                finish();
            } else if (id == getResources().getIdentifier("bt_ban_member_ok", "id", getPackageName())) {
                // During a heartbeat the user is logged out, and the screen closes only when
                // logout succeeds. Otherwise the login is reported as blocked and the screen
                // closes at once.
                if(isHeartbeat) {
                    Log.i("ADA!!!!!!!!!!!!!!!", "ban is heartbeat");
                    logout();
                } else {
                    LoginNotifier.notifyLoginObservers(BaseResult.RETURN_CODE_NOTICE_MESSAGE_BLOCKED, "", null);
                    finish();
                }
            }
        }
    };

    private void viewNotice() {
        // Define.isLogin is cleared before any URL opens or any observer is notified.
        Define.isLogin = false;
        if (!PUtils.isNull(noticeUrl)) {
            Uri uri = Uri.parse(noticeUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // The link opens in a new task, and this activity still finishes below.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }

        // A down notice (type 1) reports the maintenance title as its message, while a view notice
        // reports an empty message. Both report RETURN_CODE_NOTICE_MESSAGE_NOTIFIED and then
        // finish.
        if (noticeType == 1) {
            if(isHeartbeat) {
                LogoutNotifier.notifyLogoutObservers(BaseResult.RETURN_CODE_NOTICE_MESSAGE_NOTIFIED
                        , getString(getResources().getIdentifier("pp_common_ui_label_maintenancetitle", "string", getPackageName())));
            } else {
                LoginNotifier.notifyLoginObservers(BaseResult.RETURN_CODE_NOTICE_MESSAGE_NOTIFIED
                        , getString(getResources().getIdentifier("pp_common_ui_label_maintenancetitle", "string", getPackageName())), null);
            }

            finish();
        } else {
            if(isHeartbeat) {
                LogoutNotifier.notifyLogoutObservers(BaseResult.RETURN_CODE_NOTICE_MESSAGE_NOTIFIED, "");
            } else {
                LoginNotifier.notifyLoginObservers(BaseResult.RETURN_CODE_NOTICE_MESSAGE_NOTIFIED, "", null);
            }
            finish();
        }
    }

    private void updateMarket() {
        // An empty or null URL only shows a toast and leaves the screen open.
        if (PUtils.isNull(updateUrl)) {
            Toast.makeText(this, "UpdateUrl not exist!!", Toast.LENGTH_LONG).show();
        } else {
            try {
                Uri uri = Uri.parse(updateUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            } catch (ActivityNotFoundException ex) {
                if (getPackageName().contains("amazon")) {
                    Toast.makeText(this, "AmazonMarket Application does not exist.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * super is not called, so the screen can be left only through its buttons.
     */
    @Override
    public void onBackPressed() {
        // Back key 막음
    }

    @Override
    protected void onDestroy() {
        // Every bound view is passed to PUtils.recursiveRecycle before super.onDestroy runs.
        PUtils.recursiveRecycle(btBanOK);
        PUtils.recursiveRecycle(btCancel);
        PUtils.recursiveRecycle(btDelete);
        PUtils.recursiveRecycle(btNetworkReset);
        PUtils.recursiveRecycle(btNotice);
        PUtils.recursiveRecycle(btUpdate);
        PUtils.recursiveRecycle(btWifiCancel);
        PUtils.recursiveRecycle(btWifiUpdate);
        PUtils.recursiveRecycle(llBanMember);
        PUtils.recursiveRecycle(llNetworkNoise);
        PUtils.recursiveRecycle(llNotice);
        PUtils.recursiveRecycle(llUpdate);
        PUtils.recursiveRecycle(llUpdateTwo);
        PUtils.recursiveRecycle(llWiFi);
        PUtils.recursiveRecycle(tvBanDuration);
        PUtils.recursiveRecycle(tvBanMessage);
        PUtils.recursiveRecycle(tvBanReason);
        PUtils.recursiveRecycle(tvNoticeContent);
        PUtils.recursiveRecycle(tvNoticeTitle);
        PUtils.recursiveRecycle(tvUpdateContent);
        PUtils.recursiveRecycle(tvUpdateVersion);
        super.onDestroy();
    }

}
