/*
 * Changes the account password in two server steps. checkInputs validates the current password,
 * the new one and its repeat. The submit click then sends the current password through
 * CheckPwLoader, and only when that returns code 0 does onCheckPasswordLoadListener start
 * SetUserDetailInfoLoader with the new password. onChangePasswordLoadListener confirms success in
 * a dialog that closes the screen. The three inputs sit inside PPEditTextInBtn wrappers, and
 * showAlert turns on their warning icons.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.loader.CheckPwLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.SetUserDetailInfoLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.view.PPEditTextInBtn;

public class ChangePasswordActivity extends Activity {

    /**
     * Wrappers for the current, new and repeated password; each holds an EditText with the id
     * et_inputbox.
     */
    private PPEditTextInBtn beforePassword;
    private PPEditTextInBtn afterPassword;
    private PPEditTextInBtn afterPasswordConfirm;

    /**
     * These are found inside their wrappers in layoutInit. All three share the et_inputbox id, so
     * a layout-wide findViewById would return only the first match.
     */
    private EditText etBeforePw;
    private EditText etAfterPw;
    private EditText etAfterPwRepeat;

    private Button btAfterConfirm;
    private Button btBack;

    private TextView tvTopBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));

        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_change_password", "layout", getPackageName()));

        layoutInit();
    }

    private void layoutInit() {
        beforePassword = (PPEditTextInBtn) findViewById(getResources().getIdentifier("ll_join_before_password", "id", getPackageName()));
        beforePassword.setButtonType(2);

        afterPassword = (PPEditTextInBtn) findViewById(getResources().getIdentifier("ll_join_after_password", "id", getPackageName()));
        afterPassword.setButtonType(2);

        afterPasswordConfirm = (PPEditTextInBtn) findViewById(getResources().getIdentifier("ll_join_after_passwordconfirm", "id", getPackageName()));
        afterPasswordConfirm.setButtonType(3);

        final LinearLayout llBody = (LinearLayout) findViewById(getResources().getIdentifier("ll_body", "id", getPackageName()));
        llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PUtils.hideKeyboard(ChangePasswordActivity.this, llBody);
            }
        });

        etBeforePw = (EditText) beforePassword.findViewById(getResources().getIdentifier("et_inputbox", "id", getPackageName()));
        etAfterPw = (EditText) afterPassword.findViewById(getResources().getIdentifier("et_inputbox", "id", getPackageName()));
        etAfterPwRepeat = (EditText) afterPasswordConfirm.findViewById(getResources().getIdentifier("et_inputbox", "id", getPackageName()));

        btAfterConfirm = (Button) findViewById(getResources().getIdentifier("bt_findpw_after_submit", "id", getPackageName()));
        btAfterConfirm.setOnClickListener(clickListener);

        btBack = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_back", "id", getPackageName()));
        btBack.setOnClickListener(onBackClickListener);

        tvTopBarTitle = (TextView) findViewById(getResources().getIdentifier("tv_tob_bar_title", "id", getPackageName()));
        tvTopBarTitle.setText(getString(getResources().getIdentifier("pp_passwordchange_ui_pagetitle", "string", getPackageName())));

        // Its hint is replaced with the login screen's password prompt.
        etBeforePw.setHint(getString(getResources().getIdentifier("pp_login_ui_input_password", "string", getPackageName())));
        // The close button is hidden without being stored in a field, so onDestroy does not
        // recycle it.
        findViewById(getResources().getIdentifier("bt_tob_bar_close", "id", getPackageName())).setVisibility(View.GONE);
    }
    /**
     * Click handler that matches by view id, resolved again on every click; only the submit button
     * is registered with it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == getResources().getIdentifier("bt_findpw_after_submit", "id", getPackageName())) {
                // Nothing is sent unless checkInputs passes, because it has already shown the
                // reason for any failure.
                if (checkInputs()) {
                    LoadManager.startLoad(new CheckPwLoader(ChangePasswordActivity.this,
                            etBeforePw.getText().toString(), onCheckPasswordLoadListener, true));
                }
            }
        }
    };

    /**
     * Second step: on code 0 the new password is read from the box at that moment and sent with 2,
     * the value that the nickname screen replaces with 1.
     */
    private OnLoadListener<BaseResult> onCheckPasswordLoadListener = new OnLoadListener<BaseResult>() {
        @Override
        public void onLoadSuccess(BaseResult baseResult) {
            if (baseResult != null) {
                int code = baseResult.getReturnCode();

                if (code == 0) {
                    LoadManager.startLoad(new SetUserDetailInfoLoader(ChangePasswordActivity.this, 2,
                            etAfterPw.getText().toString(), onChangePasswordLoadListener, true));
                } else {
                    // Any nonzero code is reported as a wrong current password.
                    PAlert.showAlert(ChangePasswordActivity.this, getString(getResources().getIdentifier("pp_passwordchange_alert_error_mismatch_recentpassword", "string", getPackageName())));
                }
            }
        }

        @Override
        public void onLoadFail(int errorCode, String strError) {
            // A load failure also shows the wrong-current-password message, not a network toast.
            PAlert.showAlert(ChangePasswordActivity.this, getString(getResources().getIdentifier("pp_passwordchange_alert_error_mismatch_recentpassword", "string", getPackageName())));
        }
    };

    private OnLoadListener<BaseResult> onChangePasswordLoadListener = new OnLoadListener<BaseResult>() {
        @Override
        public void onLoadSuccess(BaseResult baseResult) {
            if (baseResult != null) {
                int code = baseResult.getReturnCode();

                // The success dialog is non-cancelable; confirming it closes the screen without
                // setting a result.
                if (code == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(ChangePasswordActivity.this);
                    alert.setCancelable(false);
                    alert.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getPackageName())));
                    alert.setMessage(getString(getResources().getIdentifier("pp_passwordchange_alert_notice_confirm", "string", getPackageName())));
                    alert.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getPackageName())), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    alert.show();

                } else {
                    // Any nonzero code from the change step shows the generic network toast.
                    PAlert.showToast(ChangePasswordActivity.this, getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName()));
                }
            }
        }

        @Override
        public void onLoadFail(int errorCode, String strError) {
            PAlert.showToast(ChangePasswordActivity.this, getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName()));
        }
    };

    /**
     * Returns false and shows one alert for the first failing field. For example, a current
     * password "abc12" (5 characters) fails the minimum on the current box. With a valid current
     * password, a new "abcdef" repeated as "abcdeg" fails the match check, and the repeat box is
     * flagged.
     */
    private boolean checkInputs() {
        boolean result = true;

        String pw = etBeforePw.getText().toString();
        // The current and new passwords are both accepted only at lengths 6 through 12, inclusive.
        if (pw == null || pw.length() < 1) {
            result = false;
            showAlert(getString(getResources().getIdentifier("pp_passwordchange_ui_input_password", "string", getPackageName())), etBeforePw);
        } else if (pw.length() < 6) {
            result = false;
            showAlert(getString(getResources().getIdentifier("pp_common_alert_error_minlength_password", "string", getPackageName())), etBeforePw);
        } else if (pw.length() > 12) {
            result = false;
            showAlert(getString(getResources().getIdentifier("pp_common_alert_error_maxlength_password", "string", getPackageName())), etBeforePw);
        } else {
            // The new password is checked only after the current one passes, so each tap shows at
            // most one alert.
            pw = etAfterPw.getText().toString();
            if (pw == null || pw.length() < 1) {
                result = false;
                showAlert(getString(getResources().getIdentifier("pp_passwordchange_ui_input_password", "string", getPackageName())), etAfterPw);
            } else if (pw.length() < 6) {
                result = false;
                showAlert(getString(getResources().getIdentifier("pp_common_alert_error_minlength_password", "string", getPackageName())), etAfterPw);
            } else if (pw.length() > 12) {
                result = false;
                showAlert(getString(getResources().getIdentifier("pp_common_alert_error_maxlength_password", "string", getPackageName())), etAfterPw);
            } else if (!pw.equals(etAfterPwRepeat.getText().toString())) {
                // The repeat box has no length check of its own; because it must equal a new
                // password that already passed, it is bounded the same way.
                result = false;
                showAlert(getString(getResources().getIdentifier("pp_common_alert_error_mismatch_passwordretype", "string", getPackageName())), etAfterPwRepeat);
            }
        }

        return result;
    }

    /**
     * Picks the wrapper whose warning icon is shown by comparing v to the EditText fields by
     * reference; any other view falls back to the new-password wrapper. Unlike the nickname
     * screen, this does not move focus.
     */
    private void showAlert(String msg, final View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(getString(getResources().getIdentifier("pp_common_ui_pagetitle_alert", "string", getPackageName())));
        alert.setMessage(msg);
        alert.setPositiveButton(getString(getResources().getIdentifier("pp_common_ui_button_alertconfirm", "string", getPackageName())), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (v == etBeforePw) {
                    beforePassword.showWarningIcon();
                } else if (v == etAfterPwRepeat) {
                    afterPasswordConfirm.showWarningIcon();
                } else {
                    afterPassword.showWarningIcon();
                }
            }
        });

        alert.show();
    }

    /**
     * onBackPressed is not overridden here, so the default Activity behavior finishes the screen
     * with RESULT_CANCELED.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onDestroy() {
        // Each held view is recycled before super.onDestroy runs.
        PUtils.recursiveRecycle(afterPassword);
        PUtils.recursiveRecycle(afterPasswordConfirm);
        PUtils.recursiveRecycle(beforePassword);
        PUtils.recursiveRecycle(btAfterConfirm);
        PUtils.recursiveRecycle(btBack);

        PUtils.recursiveRecycle(etAfterPw);
        PUtils.recursiveRecycle(etAfterPwRepeat);
        PUtils.recursiveRecycle(etBeforePw);

        PUtils.recursiveRecycle(tvTopBarTitle);

        super.onDestroy();
    }
}
