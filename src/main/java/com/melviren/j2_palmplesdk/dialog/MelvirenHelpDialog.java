/*
 * Right-hand help panel that slides in over a dimmed screen and shows one of three help sections,
 * chosen by the index given at construction. onCreate sizes the window before inflating the layout
 * by name, then setLayout wires the close button and toggles section visibility.
 */
package com.melviren.j2_palmplesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class MelvirenHelpDialog extends Dialog {
	private int helpIndex = 0;
	
	public MelvirenHelpDialog(Context context, int index) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		
		helpIndex = index;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		// Panel width is half the display width, so 1080 px gives 540 px; height fills the screen
		// and gravity pins the panel to the right edge.
		int width = display.getWidth();
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// A dim of 0.8 darkens the screen behind strongly, and the named style supplies the window
		// animations.
		lpWindow.dimAmount = 0.8f;
		lpWindow.width = (int) (width * 0.50f);
		lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
		lpWindow.gravity = Gravity.RIGHT;
		lpWindow.windowAnimations = getContext().getResources().getIdentifier("melvirenHelpDialogAnimation", "style", 
				getContext().getPackageName());
		getWindow().setAttributes(lpWindow);
		
		// The back key and touches outside the panel both dismiss it.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		setContentView(getContext().getResources().getIdentifier("dialog_help", "layout", getContext().getPackageName()));
		
		setLayout();
	}
	
	private void setLayout() {
		Button btnClose = (Button) findViewById(getContext().getResources().getIdentifier("btn_close", "id", getContext().getPackageName()));
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		LinearLayout llEmail = (LinearLayout) findViewById(getContext().getResources().getIdentifier("help_body_email", "id", getContext().getPackageName()));
		LinearLayout llNickname = (LinearLayout) findViewById(getContext().getResources().getIdentifier("help_body_nickname", "id", getContext().getPackageName()));
		LinearLayout llPassword = (LinearLayout) findViewById(getContext().getResources().getIdentifier("help_body_password", "id", getContext().getPackageName()));
		
		// Index 0 shows email help, 1 shows nickname help and 2 shows password help; any other
		// value leaves all three sections at their layout defaults.
		switch (helpIndex) {
		case 0:
			llEmail.setVisibility(View.VISIBLE);
			llNickname.setVisibility(View.GONE);
			llPassword.setVisibility(View.GONE);
			break;
		case 1:
			llEmail.setVisibility(View.GONE);
			llNickname.setVisibility(View.VISIBLE);
			llPassword.setVisibility(View.GONE);
			break;
		case 2:
			llEmail.setVisibility(View.GONE);
			llNickname.setVisibility(View.GONE);
			llPassword.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		
	}
	
	@Override
	public void show() {
		// Skips the call when the dialog is already visible, so it is never shown twice.
		if (!isShowing()) {
			super.show();
		}
	}
}
