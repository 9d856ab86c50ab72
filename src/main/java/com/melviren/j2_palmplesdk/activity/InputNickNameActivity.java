/*
 * Collects a nickname to finish account sign-up, checks it locally, then sends a join request
 * using the identifiers passed in through the launching intent. On success it stores the returned
 * profile in preferences and in static fields of MelvirenSdkInternal. It then uploads the SNS
 * profile photo URL if one was supplied, notifies login observers and closes with RESULT_OK.
 * Control runs from the agree click through checkAllInputs, JoinLoader, onJoinLoadListener and
 * sendSnsProfilePhoto, through the photo loader when there is a URL, to sendLoginNoti. Nickname
 * rejections from the server reuse the same alert dialog as local validation. Layouts, ids and
 * strings are all looked up by name at runtime through getIdentifier.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.loader.JoinLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.SetUserProfilePhotoLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.auth.JoinResult;
import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;
import com.melviren.j2_palmplesdk.model.auth.MyInfo;
import com.melviren.j2_palmplesdk.model.auth.UserProfilePhotoResult;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;
import com.melviren.j2_palmplesdk.view.PPEditTextInBtn;

public class InputNickNameActivity extends FragmentActivity {

    private final String TAG = InputNickNameActivity.class.getSimpleName();

    private TextView tvTopBarTitle;
    private Button btBack;
    private Button btClose;
    private Button btAgree;

    private EditText etNickName;
    /**
     * Wrapper around the nickname input; showAlert turns on its warning icon whenever any alert is
     * confirmed.
     */
    private PPEditTextInBtn llNickName;

    /**
     * Defaults to 0 when the extra is absent, and is reused as the login type, the key for stored
     * profile data, and the gate for back navigation.
     */
    private int mJoinType;

    private String mMemberId;
    private String mPasswod;
    private String mEmail;
    private String mAccountName;

    /**
     * Null means there is no SNS photo to upload; after a successful upload it holds the URL
     * returned by the server instead.
     */
    private String mProfilePhoto = null;

    /**
     * Static, so one value is shared by all instances, but each onCreate overwrites it and falls
     * back to "N" when the extra is missing, so an earlier launch's value is not reused.
     */
    private static String SMS_YN = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the activity is created in the SDK's orientation from
        // the start.
        setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));
        super.onCreate(savedInstanceState);

        setContentView(getResources().getIdentifier("activity_input_nick_name", "layout", getPackageName()));

        Intent intent = getIntent();
        if (intent != null) {

            mJoinType = intent.getIntExtra("EXTRA:join_type", 0);
            mMemberId = intent.getStringExtra("EXTRA:member_id");
            mPasswod = intent.getStringExtra("EXTRA:password");
            mEmail = intent.getStringExtra("EXTRA:email");
            mAccountName = intent.getStringExtra("EXTRA:account_name");

            mProfilePhoto = intent.getStringExtra("EXTRA:profile_url");

            SMS_YN = intent.getStringExtra("SMS_YN") != null ? intent.getStringExtra("SMS_YN") : "N";

            layoutInit();
        } else {
            // Every join field comes from the extras, so without an intent the activity closes
            // without building its layout.
            finish();
        }
    }

    private void layoutInit() {

        final LinearLayout llBody = (LinearLayout) findViewById(getResources().getIdentifier("ll_body", "id", getPackageName()));
        // Tapping empty space in the body dismisses the soft keyboard.
        llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PUtils.hideKeyboard(InputNickNameActivity.this, llBody);
            }
        });

        llNickName = (PPEditTextInBtn) findViewById(getResources().getIdentifier("ll_join_nickname", "id", getPackageName()));
        llNickName.setButtonType(1);

        btClose = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_close", "id", getPackageName()));

        etNickName = (EditText) findViewById(getResources().getIdentifier("et_inputbox", "id", getPackageName()));

        tvTopBarTitle = (TextView) findViewById(getResources().getIdentifier("tv_tob_bar_title", "id", getPackageName()));
        tvTopBarTitle.setText(getString(getResources().getIdentifier("pp_nickname_ui_pagetitle", "string", getPackageName())));

        btBack = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_back", "id", getPackageName()));

        btAgree = (Button) findViewById(getResources().getIdentifier("bt_nick_agree", "id", getPackageName()));

        btBack.setOnClickListener(onBackClickListener);
        btAgree.setOnClickListener(onAgreeClickListener);

        // With both top-bar buttons hidden, the only ways out are a completed join or the hardware
        // back key, which onBackPressed restricts.
        btClose.setVisibility(View.GONE);
        btBack.setVisibility(View.GONE);
    }

    /**
     * Checks run in order and stop at the first failure, which shows an alert and returns false.
     * For example, "a" passes the empty check but fails the 2-character minimum, and a
     * 13-character name fails the 12-character maximum. Length counts UTF-16 chars. A true result
     * from PUtils.checkNickName counts as a rejection here.
     */
    private boolean checkAllInputs() {
        boolean result = false;

        String nickname = etNickName.getText().toString();

        if (!PUtils.checkInputEmpty(nickname)) {
            showAlert(InputNickNameActivity.this, getString(getResources().getIdentifier("pp_nickname_ui_input_nickname", "string", getPackageName())), etNickName);

        } else if (nickname.length() < 2) {
            showAlert(InputNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_minlength_nickname", "string", getPackageName())), etNickName);

        } else if (nickname.length() > 12) {
            showAlert(InputNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_maxlength_nickname", "string", getPackageName())), etNickName);

        } else if (PUtils.checkNickName(nickname)) {
            showAlert(InputNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_invalid_nickname", "string", getPackageName())), etNickName);

        } else {
            result = true;
        }
        return result;
    }

    private View.OnClickListener onAgreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkAllInputs()) {
                // Reads the nickname again from the field, so edits made after validation cannot
                // slip in. The stored referrer info is sent along with the join.
                LoadManager.startLoad(new JoinLoader(InputNickNameActivity.this, mJoinType, mMemberId, etNickName.getText().toString(), mPasswod, mEmail, mAccountName, PreferUtil.getReferrerInfo(getApplicationContext()), SMS_YN, onJoinLoadListener, true));
            }
        }
    };

    private OnLoadListener<JoinResult> onJoinLoadListener = new OnLoadListener<JoinResult>() {
        @Override
        public void onLoadSuccess(JoinResult joinResult) {
            // A null result, or a non-zero code not handled below, falls through to the generic
            // network toast at the end.
            if (joinResult != null) {
                int returnCode = joinResult.getReturnCode();
                if (returnCode == 0) {
                    // The referrer is cleared only after a successful join, so it is still stored
                    // if the attempt is retried.
                    PreferUtil.removeReferrerInfo(getApplicationContext());

                    MyInfo myInfo = joinResult.getMyInfo();
                    if (myInfo != null) {

                        PreferUtil.setMyInfo(getApplicationContext(), mJoinType, myInfo);

                        // These static session fields are what sendLoginNoti later reports to
                        // observers.
                        MelvirenSdkInternal.mLoginType = mJoinType;
                        MelvirenSdkInternal.mSessionTicket = joinResult.getSessionTicket();
                        MelvirenSdkInternal.mMemberNo = myInfo.getMemberNo();
                        MelvirenSdkInternal.mNickName = myInfo.getNickName();
                        MelvirenSdkInternal.mProfileImgUrl = myInfo.getProfileImgUrl();

                        // -1 means no first-login type has been recorded, so only the first join
                        // type is saved.
                        if(PreferUtil.getLoginFirst(getApplicationContext()) == -1){
                            PreferUtil.setLoginFirst(getApplicationContext(), mJoinType);
                        }
                    }

                    // Runs even when myInfo is null; in that case the static session fields keep
                    // whatever values they already had.
                    sendSnsProfilePhoto();
                    return;

                } else if (returnCode == BaseResult.RETURN_CODE_JOIN_EXISTS_NICKNAME || returnCode == BaseResult.RETURN_CODE_JOIN_EXISTS_ENTRY) {      // 닉네임이 중복되었을 때
                    showAlert(InputNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_exists_nickname", "string", getPackageName())), etNickName);
                    return;

                } else if (returnCode == BaseResult.RETURN_CODE_JOIN_BAD_NICKNAME) {
                    showAlert(InputNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_restrict_nickname", "string", getPackageName())), etNickName);
                    return;

                }
            }

            PAlert.showToast(InputNickNameActivity.this, getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName()));
        }

        @Override
        public void onLoadFail(int errorCode, String strError) {
            PAlert.showToast(InputNickNameActivity.this, getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName())));
        }
    };

    /**
     * With an SNS photo URL, the login notice waits for the upload callback. Without one, it is
     * sent right away with the profile URL from the join result.
     */
    private void sendSnsProfilePhoto() {
        if (mProfilePhoto != null) {
            LoadManager.startLoad(new SetUserProfilePhotoLoader(this, mProfilePhoto, false, onSetUseProfilePhotoLoadListener, true));
        } else {
            sendLoginNoti(MelvirenSdkInternal.mProfileImgUrl);
        }
    }

    private OnLoadListener<UserProfilePhotoResult> onSetUseProfilePhotoLoadListener = new OnLoadListener<UserProfilePhotoResult>() {
        @Override
        public void onLoadSuccess(UserProfilePhotoResult userProfilePhotoResult) {
            if (userProfilePhotoResult != null) {
                if (userProfilePhotoResult.getReturnCode() == 0) {
                    // Only a return code of 0 replaces the SNS URL with the server's URL. Any
                    // other code still sends the notice, using the original URL.
                    mProfilePhoto = userProfilePhotoResult.getimgUrl();
                    Logger.d(TAG, "userProfilePhotoResult.getimgUrl() = " + mProfilePhoto);
                }
            }
            sendLoginNoti(mProfilePhoto);
        }

        @Override
        public void onLoadFail(int errorCode, String strError) {
            // The join itself has already succeeded, so after the toast the login is reported
            // with the original SNS URL, as on a non-zero code.
            PAlert.showToast(InputNickNameActivity.this, getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName()));
            sendLoginNoti(mProfilePhoto);
        }
    };

    /**
     * Reached only after the join has succeeded. It sets the global login flag, reports code 0 to
     * observers and closes the activity with RESULT_OK.
     */
    private void sendLoginNoti(String imgUrl) {
        Define.isLogin = true;
        LoginNotifier.notifyLoginObservers(0, "Success", new LoginUserInfo(MelvirenSdkInternal.mLoginType,
                MelvirenSdkInternal.mMemberNo, MelvirenSdkInternal.mNickName, imgUrl));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user has to press confirm. Confirming always flags
     * llNickName, whatever view was passed in, and then moves focus to that view.
     */
    private void showAlert(Context context, String strMessage, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(context.getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", context.getPackageName())));
        builder.setMessage(strMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(context.getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", context.getPackageName())), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                llNickName.showWarningIcon();
                view.requestFocus();
            }
        });
        builder.show();
    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        // Back is honoured only for negative join types; otherwise the press is ignored, so the
        // default of 0 blocks leaving this screen by back.
        if (mJoinType < 0) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Each widget set up in layoutInit is passed to PUtils.recursiveRecycle before
        // super.onDestroy runs.
        PUtils.recursiveRecycle(btAgree);
        PUtils.recursiveRecycle(btBack);
        PUtils.recursiveRecycle(btClose);
        PUtils.recursiveRecycle(etNickName);
        PUtils.recursiveRecycle(llNickName);
        PUtils.recursiveRecycle(tvTopBarTitle);
        super.onDestroy();
    }
}
