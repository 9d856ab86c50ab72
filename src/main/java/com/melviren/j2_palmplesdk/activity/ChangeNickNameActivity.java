/*
 * Lets a signed-in user change the nickname. layoutInit binds the input box inside a
 * PPEditTextInBtn and the confirm button. checkAllInputs validates the text locally, and only
 * after it passes is a SetUserDetailInfoLoader request started through LoadManager. The listener
 * reads the server return code: success stores the nickname in preferences and returns it to the
 * caller, two rejection codes show an alert that marks the input, and a changed-already code shows
 * a date from the server and then closes the screen. Every alert here is non-cancelable, so the
 * user must confirm it.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.SetUserDetailInfoLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;
import com.melviren.j2_palmplesdk.view.PPEditTextInBtn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeNickNameActivity extends Activity {
    /**
     * Wrapper view that holds the nickname EditText; its warning icon is turned on when an alert
     * about the input is confirmed.
     */
    private PPEditTextInBtn llNickName;
    private Button btAgree;

    private Button btClose;
    private Button btBack;

    private EditText etNickName;
    private TextView tvTopBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));

        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_change_nickname", "layout", getPackageName()));

        layoutInit();
    }

    private void layoutInit() {
        llNickName = (PPEditTextInBtn) findViewById(getResources().getIdentifier("ll_join_nickname", "id", getPackageName()));
        llNickName.setButtonType(1);

        btBack = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_back", "id", getPackageName()));
        btBack.setOnClickListener(onBackClickListener);
        btClose = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_close", "id", getPackageName()));
        btClose.setVisibility(View.GONE);

        tvTopBarTitle = (TextView) findViewById(getResources().getIdentifier("tv_tob_bar_title", "id", getPackageName()));
        tvTopBarTitle.setText(getString(getResources().getIdentifier("pp_nicknamechange_ui_pagetitle", "string", getPackageName())));

        final LinearLayout llBody = (LinearLayout) findViewById(getResources().getIdentifier("ll_body", "id", getPackageName()));
        llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PUtils.hideKeyboard(ChangeNickNameActivity.this, llBody);
            }
        });

        // The EditText is found inside the wrapper by the wrapper's own et_inputbox id, not by a
        // search of the whole layout.
        etNickName = (EditText) llNickName.findViewById(getResources().getIdentifier("et_inputbox", "id", getPackageName()));

        btAgree = (Button) findViewById(getResources().getIdentifier("bt_nick_agree", "id", getPackageName()));
        btAgree.setOnClickListener(onAgreeClickListener);
    }

    /**
     * Nothing is sent when local validation fails, because checkAllInputs has already shown the
     * reason.
     */
    private View.OnClickListener onAgreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkAllInputs()) {
                // The same loader is used here with 1 and the nickname, while the password screen
                // passes 2 and the new password.
                LoadManager.startLoad(new SetUserDetailInfoLoader(ChangeNickNameActivity.this, 1, etNickName.getText().toString(), onChangeNickNameLoadListener, true));
            }
        }
    };

    private OnLoadListener<BaseResult> onChangeNickNameLoadListener = new OnLoadListener<BaseResult>() {
        @Override
        public void onLoadSuccess(BaseResult baseResult) {
            // A null result, or a return code not handled below, leaves the screen open with no
            // message.
            if (baseResult != null) {
                int code = baseResult.getReturnCode();

                if (code == 0) {
                    // The text is read from the box again when the response arrives, so whatever
                    // the box holds then is what gets saved and returned.
                    PreferUtil.setLatelyNickName(getApplicationContext(), etNickName.getText().toString());
                    Intent data = new Intent();
                    // The caller reads the new name from the "nickname" extra of the RESULT_OK
                    // intent.
                    data.putExtra("nickname", etNickName.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                } else if (code == BaseResult.RETURN_CODE_JOIN_EXISTS_NICKNAME) {
                    showAlert(ChangeNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_exists_nickname", "string", getPackageName())), etNickName);
                } else if (code == BaseResult.RETURN_CODE_JOIN_BAD_NICKNAME) {
                    showAlert(ChangeNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_restrict_nickname", "string", getPackageName())), etNickName);
                } else if (code == BaseResult.RETURN_CODE_CHANGED_NICKNAME_ALREADY) {
                    // ReturnMessage에 yyyy-MM-dd HH:mm:ss 형식으로 제공해 줍니다.
                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The server message is parsed with the pattern above and then shown with
                    // date, time, abbreviated month and year, formatted for the device locale by
                    // DateUtils.
                    Date date = null;
                    try {
                        date = parser.parse(baseResult.getReturnMessage());
                        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH;
                        flags |= DateUtils.FORMAT_SHOW_YEAR;
                        String formattedDate = DateUtils.formatDateTime(getApplicationContext(), date.getTime(), flags);

                        AlertDialog.Builder alert = new AlertDialog.Builder(ChangeNickNameActivity.this);
                        alert.setCancelable(false);
                        alert.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getPackageName())));
                        alert.setMessage(String.format(getString(getResources().getIdentifier("pp_nicknamechange_alert_error_already_nickname", "string", getPackageName())), formattedDate));
                        alert.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getPackageName())), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming this alert closes the screen without setting a
                                // result.
                                finish();
                            }
                        });
                        alert.show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onLoadFail(int errorCode, String strError) {
            // Any load failure shows the generic network toast, whatever the error code.
            PAlert.showToast(ChangeNickNameActivity.this, getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName()));
        }
    };

    /**
     * Runs the checks in order: empty, shorter than 2, longer than 12, then PUtils.checkNickName.
     * The first failure shows its alert and returns false. For example, "a" (length 1) fails the
     * minimum, a 13-character name fails the maximum, and lengths 2 through 12 go on to the
     * content check.
     */
    private boolean checkAllInputs() {
        boolean result = true;

        String nickName = etNickName.getText().toString();
        if (nickName != null) {
            // A false result from checkInputEmpty is treated as no input.
            if (!PUtils.checkInputEmpty(nickName)) {
                // 입력안한 상태
                result = false;
                showAlert(ChangeNickNameActivity.this, getString(getResources().getIdentifier("pp_nicknamechange_ui_input_nickname", "string", getPackageName())), etNickName);
            } else {
                if (nickName.length() < 2) {
                    result = false;
                    showAlert(ChangeNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_minlength_nickname", "string", getPackageName())), etNickName);
                } else if (nickName.length() > 12) {
                    result = false;
                    showAlert(ChangeNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_maxlength_nickname", "string", getPackageName())), etNickName);
                } else if (PUtils.checkNickName(nickName)) {
                    // A true result from checkNickName marks the nickname as invalid.
                    result = false;
                    showAlert(ChangeNickNameActivity.this, getString(getResources().getIdentifier("pp_common_alert_error_invalid_nickname", "string", getPackageName())), etNickName);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * On confirm, the nickname wrapper shows its warning icon whatever view is passed, and focus
     * returns to v so the user can retype.
     */
    private void showAlert(Context context, String msg, final View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getString(context.getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", context.getPackageName())));
        alert.setMessage(msg);
        alert.setCancelable(false);
        alert.setPositiveButton(context.getString(context.getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", context.getPackageName())), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                llNickName.showWarningIcon();
                v.requestFocus();
            }
        });

        alert.show();
    }

    /**
     * Routes the top-bar back button through onBackPressed, so both back paths behave the same.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        // Leaving this way sets no result, so the caller receives Activity.RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each held view is recycled before super.onDestroy runs.
        PUtils.recursiveRecycle(btAgree);
        PUtils.recursiveRecycle(btBack);
        PUtils.recursiveRecycle(btClose);

        PUtils.recursiveRecycle(etNickName);
        PUtils.recursiveRecycle(llNickName);

        PUtils.recursiveRecycle(tvTopBarTitle);

        super.onDestroy();
    }
}
