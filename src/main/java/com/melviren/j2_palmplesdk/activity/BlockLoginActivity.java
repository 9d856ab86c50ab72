/*
 * Shows a login-failure screen that the user can leave only through the top-bar back button or by
 * completing sign-up. onCreate applies the SDK orientation, inflates a layout looked up by name,
 * and layoutInit wires the views. Sign-up is started for a result, and onActivityResult closes
 * this screen with RESULT_OK when sign-up reports success.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.util.PUtils;

public class BlockLoginActivity extends Activity {
    private TextView tvTopBarTitle;
    private TextView tvResetPassword;
    private TextView tvJoinMelviren;

    private Button btClose;
    private Button btBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation comes from the SDK setting rather than the manifest, and it is requested
        // before the content view is set.
        super.setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));

        super.onCreate(savedInstanceState);
        // Layouts, ids and strings are resolved by name through getIdentifier, so each name must
        // exist in the host package's resources; a missing name resolves to 0.
        setContentView(getResources().getIdentifier("activity_block_login", "layout", getPackageName()));

        layoutInit();
    }

    private void layoutInit() {
        final LinearLayout llBody = (LinearLayout) findViewById(getResources().getIdentifier("ll_body", "id", getPackageName()));
        // Tapping the empty body area hides the soft keyboard.
        llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PUtils.hideKeyboard(BlockLoginActivity.this, llBody);
            }
        });

        tvTopBarTitle = (TextView) findViewById(getResources().getIdentifier("tv_tob_bar_title", "id", getPackageName()));
        tvTopBarTitle.setText(getString(getResources().getIdentifier("pp_loginfailure_ui_pagetitle", "string", getPackageName())));
        btBack = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_back", "id", getPackageName()));
        // This button is the only way to leave without a result, because the hardware back key is
        // ignored below.
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btClose = (Button) findViewById(getResources().getIdentifier("bt_tob_bar_close", "id", getPackageName()));
        // The close button is hidden, so back is the only top-bar action.
        btClose.setVisibility(View.GONE);

        // Sign-up answers request 11, which onActivityResult passes on.
        tvJoinMelviren = (TextView) findViewById(getResources().getIdentifier("tv_block_login_join", "id", getPackageName()));
        tvJoinMelviren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BlockLoginActivity.this, MelvirenJoinActivity.class), 11);
            }
        });
    }

    /**
     * Because super is not called, the hardware back key never finishes this screen or returns
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        // 무조껀 막는다.
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful sign-up (request 11) is passed on as RESULT_OK so the caller can continue.
        // Request 20 with RESULT_OK closes the screen without setting a result, and every other
        // result keeps it open.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Held views are recycled before super.onDestroy runs.
        PUtils.recursiveRecycle(btBack);
        PUtils.recursiveRecycle(tvTopBarTitle);

        super.onDestroy();
    }
}
