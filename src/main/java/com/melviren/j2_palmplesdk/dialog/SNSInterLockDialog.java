/*
 * Shows a non-cancelable, dimmed dialog whose layout and views are found by resource name. Its one
 * button only logs and dismisses the dialog, and dismiss then recycles the two views it found.
 */
package com.melviren.j2_palmplesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PUtils;

public class SNSInterLockDialog extends Dialog {
    private final String TAG = "SNSInterLock";

    private Context mContext;

    private TextView tvTitle = null;
    private Button btnNext = null;

    private QuiescenceAccountDialogCallBack m_QuiescenceAccountDialogCallBack = null;

    public SNSInterLockDialog(Context _context) {
		super(_context);
		mContext = _context;
    }
       
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getContext().getResources().getIdentifier("dialog_sns_interlock", "layout", getContext().getPackageName()));

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// FLAG_DIM_BEHIND with a dimAmount of 0.8 darkens what lies behind the dialog by 80
		// percent, where 0 means no dimming and 1 means fully dark.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		getWindow().setAttributes(lpWindow);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       
        // The back key and outside taps don't close the dialog, so the button is the way out here.
        setCancelable(false);
		
		setLayout();
	}

	private void setLayout() {
		tvTitle = (TextView) findViewById(getContext().getResources().getIdentifier("tv_", "id", getContext().getPackageName()));

		btnNext = (Button) findViewById(getContext().getResources().getIdentifier("btn_sns_interlock", "id", getContext().getPackageName()));
		
		btnNext.setOnClickListener(onClickListener);
	}

	@Override
	public void dismiss() {
		// super.dismiss runs first, so the views are recycled only after the window is gone.
		super.dismiss();
		
		PUtils.recursiveRecycle(tvTitle);
		PUtils.recursiveRecycle(btnNext);

	}
		
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override 
		public void onClick(View _view) {
			Logger.d(TAG, "SNS InterLock!!!");
			dismiss();
		}
	};
	
	public interface QuiescenceAccountDialogCallBack {
		public void quiescenceAccount(boolean isQuiescence);
	}
}
