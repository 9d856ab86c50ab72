package com.melviren.j2_palmplesdk.loader;

/**
 * 쓰레드 진행 상태바 기능을 위한 인터페이스
 * 
 */
public interface IProgressBar {

	/**
	 * Hooks to show and hide the thread progress bar around a task.
	 */
	public void onShowProgress();

	public void onHideProgress();

}
