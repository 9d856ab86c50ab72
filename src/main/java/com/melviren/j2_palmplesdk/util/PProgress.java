/*
 * Keeps one indeterminate spinner as an overlay on the window through WindowManager, held in
 * static fields so that createProgressBar and destroyProgressBar can be called from different
 * places. Create does nothing while a spinner already exists. Destroy removes the spinner and
 * clears the reference, so the next create builds a new one.
 */
package com.melviren.j2_palmplesdk.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;

public class PProgress
{
	private static final String TAG = "PProgress";
	
	private static ProgressBar mProgress = null;
	private static WindowManager mWindowManager = null;
	private static LayoutParams layoutParams = null;
	
	/**
	 * ProgressBar 생성.
	 * 
	 * @param context
	 */
	public static void createProgressBar(Context context)
	{
		if (mProgress == null && context != null)
		{
			Logger.d(TAG, "createProgressBar");
			// The host app must contain a drawable resource named "progress", because
			// getIdentifier returns 0 when none exists.
			int progressId = context.getResources().getIdentifier("progress", "drawable", context.getPackageName());
			
	        mProgress = new ProgressBar(context);
	        mProgress.setIndeterminateDrawable(context.getResources().getDrawable(progressId));
	        
	        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        // The two flags stop the overlay from taking focus or touches, so input still reaches
	        // the views below it.
	        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
	        		LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
	        mWindowManager.addView(mProgress, layoutParams);
		}
	}
	
	/**
	 * ProgressBar 삭제.
	 */
	public static void destroyProgressBar()
	{
		Logger.d(TAG, "destroyProgressBar");
		if (mProgress != null)
		{
			try
			{
				// Removal errors are ignored and the reference is cleared anyway, so calling
				// destroy again does nothing.
				mWindowManager.removeView(mProgress);
			} catch (Exception e) { }
			mProgress = null;
		}
	}
}
