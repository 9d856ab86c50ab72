/*
 * Shows the SDK's start screen and runs sign-in from it. One button shows a terms dialog that
 * leads to a guest join, and another opens the login popup for a result. Join and login results
 * come back through OnLoadListener callbacks. These copy the member's data into
 * MelvirenSdkInternal's static fields and PreferUtil, and then loginNoti marks the session as
 * logged in, starts the heartbeat order confirm and notifies login observers before the screen
 * closes. A login refused as a closed service starts a notice check, which may open NoticeActivity
 * with a notice, an update prompt or a ban message.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.Setting;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.dialog.TermsDialog;
import com.melviren.j2_palmplesdk.loader.CheckNoticeLoader;
import com.melviren.j2_palmplesdk.loader.JoinLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.LoginLoader;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;
import com.melviren.j2_palmplesdk.model.auth.JoinResult;
import com.melviren.j2_palmplesdk.model.auth.LoginResult;
import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;
import com.melviren.j2_palmplesdk.model.auth.MyInfo;
import com.melviren.j2_palmplesdk.model.auth.NoticeMessage;
import com.melviren.j2_palmplesdk.model.auth.UpdateMessage;
import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PFile;
import com.melviren.j2_palmplesdk.util.PProgress;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.util.List;

public class LoginActivity extends Activity {
    private final String TAG = "LoginActivity";
    /**
     * Static, so the value read in onCreate is shared by every instance and is sent to each popup
     * and loader. It starts as "N". If the extras lack the key, Bundle.getString yields null and
     * that null is what gets sent.
     */
    private static String SMS_YN = "N";


    public LoginActivity(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate()");
        // Set before super.onCreate and setContentView, so the window is created in the
        // orientation MelvirenSdkInternal reports for this app.
        setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));

        super.onCreate(savedInstanceState);
        // Resources are found by name through getIdentifier, not by R constants, so the host app's
        // package must contain a layout named activity_login.
        setContentView(getResources().getIdentifier("activity_login", "layout", getPackageName()));
        if(getIntent() != null) {
            SMS_YN = getIntent().getExtras().getString("SMS_YN");

        }




        // Must follow setContentView, because layoutInit looks views up with findViewById in the
        // inflated layout.
        layoutInit();
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one the login and join popups are started with. A member number
        // above -1 means the popup left a signed-in member in MelvirenSdkInternal. The login popup
        // reports its login itself and sets Define.isLogin; a sign-up is reported here.
        if(requestCode == 11 && resultCode == RESULT_OK && MelvirenSdkInternal.mMemberNo > -1){
            if (!Define.isLogin)
                loginNoti();
            finish();
        }

        // A blocked notice result from any started activity closes this screen too, whatever the
        // request code.
        if(resultCode == BaseResult.RETURN_CODE_NOTICE_MESSAGE_BLOCKED){
            finish();
        }
    }

    private void layoutInit() {
        Logger.d(TAG, "layoutInit()");

        // The join button starts the terms and guest-join flow, the start button opens the login
        // popup, and the guest button only shows a toast.
        Button btJoin = (Button)findViewById(getResources().getIdentifier("bt_login_join", "id", getPackageName()));
        Button btStart = (Button)findViewById(getResources().getIdentifier("bt_login_start", "id", getPackageName()));
        Button btGuestStart = (Button)findViewById(getResources().getIdentifier("bt_guest_start", "id", getPackageName()));

        RelativeLayout rlBackground = (RelativeLayout) findViewById(getResources().getIdentifier("login_activity_bg", "id", getPackageName()));
        int bgImg = getResources().getIdentifier("start_img", "drawable", getPackageName());
        // getIdentifier returns 0 when the package has no drawable named start_img, and then the
        // layout's own background is kept.
        if(bgImg != 0){
            rlBackground.setBackgroundResource(bgImg);
        }

        btJoin.setOnClickListener(onFirstClickListener);
        btStart.setOnClickListener(onConClickListener);
        btGuestStart.setOnClickListener(onRequestClickListener);





    }

    /**
     * Acts only when a member number above -1 is set. It sets Define.isLogin first, then starts
     * the order confirm, then reports code 0 with a LoginUserInfo built from the static fields.
     * Each call notifies the observers again.
     */
    private void loginNoti() {
        Logger.i(TAG, "loginNoti MelvirenSdkInternal.mMemberNo : " + MelvirenSdkInternal.mMemberNo);
        if (MelvirenSdkInternal.mMemberNo > -1) {
            Define.isLogin = true;
            reOrderConfirm();

            LoginNotifier.notifyLoginObservers(0, "Success", new LoginUserInfo(MelvirenSdkInternal.mLoginType, MelvirenSdkInternal.mMemberNo, MelvirenSdkInternal.mNickName, MelvirenSdkInternal.mProfileImgUrl));

        }
    }

    /**
     * Sets the static flag on HeartbeatService before startService and also sends the same value
     * as an intent extra.
     */
    private void reOrderConfirm() {
        Logger.i(TAG, "reOrderConfirm");
        Intent intent = new Intent(LoginActivity.this, HeartbeatService.class);
        HeartbeatService.mIsOrderConfirm = true;
        intent.putExtra("EXTRA:service_order_confirm", true);
        startService(intent);
    }


    /**
     * Request code 11 makes onActivityResult treat the popup's RESULT_OK as a finished sign-in.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings a running popup forward instead of stacking a new one.
     */
    public View.OnClickListener onConClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("LoginActivity", "onConClickListener");
            Intent intent = new Intent(LoginActivity.this, LoginPopUpActivity.class);
            intent.putExtra("SMS_YN", SMS_YN);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 11);
        }
    };

    public View.OnClickListener onRequestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("LoginActivity", "onRequestClickListener");
            // Shows a fixed toast text and starts no load.
            PAlert.showToast(getApplicationContext(),"\u81fe\uba84\uc4fd\ufffd\ube2f\u6e72\ufffd");
        }
    };

    /**
     * Opens the join screen with request code 11, so a sign-up that returns RESULT_OK with a
     * member set is reported through loginNoti in onActivityResult.
     */
    public View.OnClickListener onJoinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("LoginActivity", "onJoinClickListener");
            Intent intent = new Intent(LoginActivity.this, MelvirenJoinActivity.class);
            intent.putExtra("SMS_YN", SMS_YN);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 11);

        }
    };

    public View.OnClickListener onFirstClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("LoginActivity", "onFirstClickListener");

            // Runs before the terms dialog appears, so the memory is cleared even if the user then
            // declines the terms.
            MelvirenSdkInternal.clearMemory(getApplicationContext());

            new TermsDialog(LoginActivity.this, new TermsDialog.TermsDialogCallBack() {
                @Override
                public void termsDialog(boolean isPressOK, boolean smsYN) {
                    if (isPressOK) {
                        // Both branches start the same guest join. When guest info is stored, the
                        // melviren directory is cleared first.
                        if (PreferUtil.existGuestInfo(getApplicationContext())) {
                            PFile.clearMelvirenDir(getApplicationContext());
                            // The loader reports to onJoinLoadListener, which stores the new
                            // member and finishes this screen on success.
                            LoadManager.startLoad(new JoinLoader(LoginActivity.this, 0, null, null, null, null, null, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, onJoinLoadListener, true));
                        } else {
                            LoadManager.startLoad(new JoinLoader(LoginActivity.this, 0, null, null, null, null, null, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, onJoinLoadListener, true));
                        }
                    }
                }
            }).show();
        }
    };


    /**
     * Does the same as onConClickListener, without the log line.
     */
    public View.OnClickListener onStartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, LoginPopUpActivity.class);
            intent.putExtra("SMS_YN", SMS_YN);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 11);

        }
    };

    /**
     * Asks for confirmation with the game name set into the message. Because the dialog is not
     * cancelable, only its two buttons close it.
     */
    public View.OnClickListener onAnonymousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("LoginActivity", "onAnonymousClickListener");

            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getPackageName())));
            builder.setMessage(String.format(getString(getResources().getIdentifier("pp_main_alert_notice_guest", "string", getPackageName()), Setting.MELVIREN_GAME_NAME)));
            builder.setCancelable(false);
            // AlertDialog.Builder accepts the string resource id directly, so no getString call is
            // needed here.
            builder.setPositiveButton(getResources().getIdentifier("pp_common_ui_button_alertconfirm" , "string", getPackageName()),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // A device with stored guest info logs that guest in through
                            // onLoginLoadListener. A device without it creates a new guest through
                            // onJoinLoadListener.
                            if(PreferUtil.existGuestInfo(getApplicationContext())){
                                LoadManager.startLoad(new LoginLoader(LoginActivity.this, 0, null, null, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, true, onLoginLoadListener, true));
                            } else {
                                LoadManager.startLoad(new JoinLoader(LoginActivity.this, 0, null, null, null, null, null, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, onJoinLoadListener, true));
                            }
                        }
                    }).setNegativeButton(getResources().getIdentifier("pp_common_ui_button_cancel" , "string", getPackageName()), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    };

    /**
     * Closes any progress bar before NoticeActivity opens as an update prompt (notice_type 2).
     * FLAG_ACTIVITY_NEW_TASK lets it outlive this screen, which callers finish right after.
     */
    private void viewUpdate(int updateCode, String packageName, String updateVersion, String updateUrl, String noticeUrl){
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
        this.startActivity(intent);
    }

    /**
     * Notice code 3, the ban code used by both result listeners, maps to notice_type 5. Any other
     * code maps to 0, so a login notice with code 1 opens as type 0.
     */
    private void viewNotice(int noticeCode, String title, String body, String noticeUrl, boolean isHeartbeat){
        Logger.d(TAG, "viewNotice() noticeCode = " + noticeCode + " , title = " + title + " , body = " + body + " , noticeUrl = " + noticeUrl);
        PProgress.destroyProgressBar();
        Intent intent = new Intent(this, NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(noticeCode == 3){
            intent.putExtra("EXTRA:notice_type", 5);
        } else {
            intent.putExtra("EXTRA:notice_type", 0);
        }
        intent.putExtra("EXTRA:is_heartbeat", isHeartbeat);
        intent.putExtra("EXTRA:notice_title", title);
        intent.putExtra("EXTRA:notice_message", body);
        intent.putExtra("EXTRA:notice_url", noticeUrl);
        this.startActivity(intent);
    }

    private OnLoadListener<JoinResult> onJoinLoadListener = new OnLoadListener<JoinResult>() {

        @Override
        public void onLoadSuccess(JoinResult result) {
            // Only a non-null result with return code 0 counts as a join. A null result or a
            // non-zero code shows the network error toast and keeps the screen open.
            if (result != null && result.getReturnCode() == 0) {
                // Removed only after success, so the referrer info stays stored for a retry after
                // a failed join.
                PreferUtil.removeReferrerInfo(getApplicationContext());
                MyInfo myInfo = result.getMyInfo();
                // With no MyInfo, the static fields keep their earlier values. If mMemberNo is
                // still -1, for example, loginNoti notifies no one, yet the screen still finishes.
                if (myInfo != null) {
                    PreferUtil.setMyInfo(getApplicationContext(), 0, myInfo);
                    MelvirenSdkInternal.mLoginType = 0;
                    MelvirenSdkInternal.mSessionTicket = result.getSessionTicket();
                    MelvirenSdkInternal.mMemberNo = myInfo.getMemberNo();
                    MelvirenSdkInternal.mNickName = myInfo.getNickName();
                    MelvirenSdkInternal.mProfileImgUrl = myInfo.getProfileImgUrl();
                }
                loginNoti();
                finish();
            } else {
                PAlert.showToast(getApplicationContext(), getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName()));
            }
        }

        @Override
        public void onLoadFail(int statusCode, String strError) {
            // A network failure only shows a toast; login observers are not told.
            PAlert.showToast(getApplicationContext(), getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName())));
        }
    };

    private OnLoadListener<LoginResult> onLoginLoadListener = new OnLoadListener<LoginResult>() {
        @Override
        public void onLoadSuccess(LoginResult result) {
            Logger.d(TAG, "onLoginLoadListener onLoadSuccess()");
            // A null result does nothing: no toast, no notification, and the screen stays open.
            if (result != null) {
                int error = result.getReturnCode();
                String message = result.getReturnMessage();
                
                if (error == 0) {
                    PreferUtil.removeReferrerInfo(getApplicationContext());
                    MyInfo myInfo = result.getMyInfo();
                    if (myInfo != null) {
                        // Saves the MyInfo under login type 0 and mirrors the member number,
                        // nickname and profile image in MelvirenSdkInternal for loginNoti to
                        // report.
                        PreferUtil.setMyInfo(getApplicationContext(), 0, result.getMyInfo());
                        MelvirenSdkInternal.mLoginType = 0;
                        MelvirenSdkInternal.mMemberNo = myInfo.getMemberNo();
                        MelvirenSdkInternal.mNickName = myInfo.getNickName();
                        MelvirenSdkInternal.mProfileImgUrl = myInfo.getProfileImgUrl();
                    }
                    // Unlike the join path, the session ticket is stored even when MyInfo is
                    // missing.
                    MelvirenSdkInternal.mSessionTicket = result.getSessionTicket();
                    loginNoti();
                    finish();
                } else if (error == BaseResult.RETURN_CODE_PLOGIN_BAN_MEMBER){
                    // A banned member gets the ban notice (code 3 maps to notice_type 5) with an
                    // empty title and URL, and this screen closes without notifying observers.
                    viewNotice(3, "", message, "", false);
                    finish();
                } else if (error == BaseResult.RETURN_CODE_PLOGIN_CLOSED_SERVICE) {
                    // The screen stays open while the notice check runs;
                    // onCheckNoticeResultLoadListener decides whether it closes.
                    LoadManager.startLoad(new CheckNoticeLoader(LoginActivity.this, onCheckNoticeResultLoadListener, true));
                } else {
                    // Any other code is shown to the user and passed to observers with null user
                    // info.
                    PAlert.showToast(getApplicationContext(), message);
                    LoginNotifier.notifyLoginObservers(error, message, null);
                }
            }
        }

        @Override
        public void onLoadFail(int statusCode, String strError) {
            // Shows the loader's error text; observers are not notified.
            PAlert.showToast(getApplicationContext(), strError);
        }
    };
    private OnLoadListener<CheckNoticeResult> onCheckNoticeResultLoadListener = new OnLoadListener<CheckNoticeResult>() {
        @Override
        public void onLoadSuccess(CheckNoticeResult result) {
            Logger.i(TAG, "onCheckNoticeResultLoadListener onLoadSuccess");

            int error = result.getReturnCode();
            String message = result.getReturnMessage();
            // Only a zero return code looks at the messages. Any other code goes to observers as
            // -1 with the server's message.
            if(error == 0 ){
                UpdateMessage updateMessage = result.getUpdateMessage();

                List<NoticeMessage> noticeMessageList = result.getNoticeMessageList();
                NoticeMessage loginNoticeMessage = null;
                NoticeMessage banNoticeMessage = null;

                if (noticeMessageList != null && noticeMessageList.size() > 0) {
                    // Sorts notices by code. Code 1 is a login notice, code 2 only sets
                    // MelvirenSdkInternal.m_isEvent, and code 3 is a ban. When several notices
                    // share code 1 or 3, the last in the list wins.
                    for (NoticeMessage notiMessage : noticeMessageList) {
                        if(notiMessage.getNoticeCode() == 1){
                            loginNoticeMessage = notiMessage;
                        } else if(notiMessage.getNoticeCode() == 2){
                            MelvirenSdkInternal.m_isEvent = true;
                        } else if(notiMessage.getNoticeCode() == 3){
                            banNoticeMessage = notiMessage;
                        }
                    }

                }

                // Priority is login notice, then an update with a code above 0, then ban. If none
                // applies, nothing is shown, no observer is told, and the screen stays open.
                if(loginNoticeMessage != null){
                    viewNotice(loginNoticeMessage.getNoticeCode(), loginNoticeMessage.getNoticeTitle(), loginNoticeMessage.getNoticeMessage(), loginNoticeMessage.getNoticeUrl(), false);
                    finish();
                } else if (updateMessage != null && updateMessage.getUpdateCode() > 0) {
                    Logger.d(TAG, "updateMessage!");
                    viewUpdate(updateMessage.getUpdateCode(), updateMessage.getPackageName(), updateMessage.getUpdateVersion(), updateMessage.getUpdateUrl(), updateMessage.getNoticeUrl());
                    finish();
                } else if(banNoticeMessage != null){
                    viewNotice(banNoticeMessage.getNoticeCode(), banNoticeMessage.getNoticeTitle(), banNoticeMessage.getNoticeMessage(), banNoticeMessage.getNoticeUrl(), false);
                    finish();
                }
            } else {
                LoginNotifier.notifyLoginObservers(-1, message, null);
            }
        }

        @Override
        public void onLoadFail(int statusCode, String strError) {
            // A failed notice check is reported to observers as -1 with the loader's error text.
            LoginNotifier.notifyLoginObservers(-1, strError, null);
        }
    };
}
