/*
 * Runs a subclass's onTask off the UI thread through AsyncTask and hands the outcome to an
 * OnLoadListener on the UI thread. Inside onTask a subclass calls loadFail to record an error type
 * and message. onPostExecute then reports onLoadFail when a message was recorded and onLoadSuccess
 * otherwise. createProgressBar adds an indeterminate ProgressBar as its own window, and
 * destroyProgressBar removes it on cancel or completion.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.melviren.j2_palmplesdk.model.BaseResult;

public abstract class LoadTask<T> extends AsyncTask<Void, Void, T> {
	protected Context mContext;
	protected OnLoadListener<T> mLoadListener = null;
	
	private ProgressBar mProgress = null;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams lp = null;
	private String mErrorString = null;
	private boolean showProgressBar = false;
	
	public final static int COMMON_ERROR = BaseResult.RETURN_CODE_LOAD_TASK_CANCELLED;
	/**
	 * Both login error codes take the same BaseResult value, so the failType a listener gets does
	 * not tell the two caught exception kinds apart.
	 */
	public final static int ERROR_LOGIN_LOADER_LOGIN = BaseResult.RETURN_CODE_NETWORK_ERROR;
	public final static int ERROR_LOGIN_LOADER_REGISTER = BaseResult.RETURN_CODE_NETWORK_ERROR;


	public LoadTask(Context context) {
		this.mContext = context;
		this.mProgress = null;
	}

	public LoadTask(Context context, OnLoadListener<T> listener) {
		this(context);
		setOnLoadListener(listener);
	}

	public LoadTask(Context context, OnLoadListener<T> listener, boolean showProgressBar) {
		this(context, listener);
		this.showProgressBar = showProgressBar;
		this.showProgressBar = false;
	}

	public Context getContext() {
		return mContext;
	}

	protected void createProgressBar() {
		if (mProgress == null) {
			mProgress = new ProgressBar(mContext);
			// Looks up a drawable named progress in the app's own package; if none exists,
			// getIdentifier gives 0 and getDrawable throws.
			mProgress.setIndeterminateDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier("progress", "drawable",mContext.getPackageName())));
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

			// The window wraps its content and is neither focusable nor touchable, so input still
			// reaches the window below it.
			lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,PixelFormat.TRANSLUCENT);
			mWindowManager.addView(mProgress, lp);
		}
	}

	protected void destroyProgressBar() {
		if (mProgress != null) {
			try {
				// mProgress is cleared only when removal succeeds; a swallowed exception leaves it
				// set, so a later call tries the removal again.
				mWindowManager.removeView(mProgress);
				mProgress = null;
			} catch (Exception e) {
			}
		}
	}

	public void setOnLoadListener(OnLoadListener<T> loadListener) {
		this.mLoadListener = loadListener;
	}

	
	  @Override protected void onPreExecute() {
	 
	  if(showProgressBar)
		  createProgressBar(); 
	  }
	 
	//로딩 실패시 onLoadFail_통해 에러 타입 및 에러 메세지 리턴
	protected void loadFail(int type, String msg) {
		// Only a non-null msg sends onPostExecute down the failure path; setting the type alone
		// does not.
		this.mErrorType = type;
		this.mErrorString = msg;
	}

	public int mErrorType = 0;

	@Override
	protected void onCancelled() {

		destroyProgressBar();
		super.onCancelled();
	}

	@Override
	protected T doInBackground(Void... params) {
		// A null listener means onTask never runs and the result is null.
		return (mLoadListener == null) ? null : onTask();
		
	}

	@Override
	protected void onPostExecute(T result) {
		if (isCancelled()) { //만약 loadTask가 취소 되었을때
			destroyProgressBar();
			return;
		}
		
		if (mErrorString != null) {
			destroyProgressBar();
			if (mLoadListener != null) {
				if (isCancelled())
					mLoadListener.onLoadFail(COMMON_ERROR, mErrorString);
				else
					mLoadListener.onLoadFail(mErrorType, mErrorString);
			}
		} else {
			if (mLoadListener != null)
				mLoadListener.onLoadSuccess(result);
			destroyProgressBar();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			free();
		} finally {
			super.finalize();
		}
	}

	private void free() {
		this.mContext = null;
		this.mLoadListener = null;
		this.mErrorString = null;
		this.mProgress = null;
	}

	
	public abstract T onTask();

}
