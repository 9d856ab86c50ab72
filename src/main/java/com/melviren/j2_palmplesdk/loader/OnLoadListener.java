package com.melviren.j2_palmplesdk.loader;

/**
 * Called on the UI thread, at most once per task. A cancelled task calls neither method.
 */
public interface OnLoadListener<T> {
	void onLoadSuccess(T results);

	/*
	 * onLoadFail failType = 로딩 실패 타입 errorMsg = 자세한 메세지
	 */
	void onLoadFail(int failType, final String errorMsg);

}
