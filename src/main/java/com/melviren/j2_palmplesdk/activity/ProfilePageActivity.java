/*
 * Hosts the profile area as a sliding-menu activity: a MenuFragment in the behind view and, when
 * the display type asks for settings, a SettingFragment in the content frame. Intent extras choose
 * the display type, a web URL and a UI type, which reaches SettingFragment through its arguments.
 * Static fields keep profile data beyond one instance; onDestroy clears the URL, recycles the
 * bitmap and empties the account list. When the window detaches, a pending launch-UI index in
 * Define is reported to the close observers once and reset.
 */
package com.melviren.j2_palmplesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.CloseLaunchUINotifier;
import com.melviren.j2_palmplesdk.fragment.MenuFragment;
import com.melviren.j2_palmplesdk.fragment.SettingFragment;
import com.melviren.j2_palmplesdk.model.auth.AccountInfo;
import com.melviren.j2_palmplesdk.model.auth.MyDetailInfo;
import com.melviren.j2_palmplesdk.util.Logger;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * 
 * SlidingFragment 프로파일 화면
 * 
 */
public class ProfilePageActivity extends SlidingFragmentActivity
{
	private static final String TAG = "ProfilePageActivity";

	private FragmentTransaction fragmentTransaction;
	private Context mContext;

	/**
	 * These are static, so they outlive any single instance; onDestroy releases the bitmap,
	 * account list and URL but not myDetailInfo.
	 */
	public static MyDetailInfo myDetailInfo = null; // 내 상세 정보
	public static List<AccountInfo> accountInfoList = null; // 계정 연동 정보 리스트
	public String mDisplayType = null; // Display 할 내용
	public static Bitmap mProfileImg = null; // 프로필 이미지
	public static String mWebviewURL = null; // 웹뷰 URL

	private int uiType = 0;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		Logger.i(TAG, "onCreate()");
		setRequestedOrientation(MelvirenSdkInternal.getOrientation(getApplicationContext()));
		super.onCreate(savedInstanceState);

		mContext = this;

		if ( getIntent() != null )
		{
			mDisplayType = getIntent().getStringExtra("EXTRA:profile_display");
			mWebviewURL = getIntent().getStringExtra("EXTRA:webview_url");
			// Defaults to 0 when the extra is absent, and is passed on in the fragment arguments.
			uiType = getIntent().getIntExtra("EXTRA:ui_type", 0); 
		}
		else
		{
			// 기본 - MyPage를 Display
			mDisplayType = "EXTRA:profile_display_profile";
		}

		// UI 보여주기
		showLayout();
		Logger.d(TAG, "mDisplayType() : " + mDisplayType);
		Logger.d(TAG, "mDisplayType() : " + mWebviewURL);
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		Logger.i(TAG, "onNewIntent()");
		super.onNewIntent(intent);
	}
	
	/**
	 * Layout 보여주기  - SlidingFragmentActivity
	 */
	private void showLayout()
	{
		Logger.d(TAG, "showLayout()");

		// "menu_frame" serves as both the behind layout name and the container id the menu is put
		// into.
		setBehindContentView(getResources().getIdentifier("menu_frame", "layout", getPackageName()));
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Menu Display
		fragmentTransaction.replace(
				getResources().getIdentifier("menu_frame", "id", getPackageName()),
				MenuFragment.getInstance());
		// Content Display
		setContentView(getResources().getIdentifier("content_frame", "layout", getPackageName()));
		// Fragment에 전달할 파라미터 셋팅
		Bundle args = new Bundle();
		args.putInt( "EXTRA:ui_type", uiType);

		// The literal is the receiver, so a null display type is handled and simply adds no
		// content fragment.
		if ( "EXTRA:profile_display_setting".equalsIgnoreCase(mDisplayType) )
		{	// Content Display - SettingFragment
			SettingFragment fragment = SettingFragment.getInstance();
			// Fragment에 파라미터 셋팅
			fragment.setArguments(args); 
			fragmentTransaction.add(getResources().getIdentifier("content_frame", "id", getPackageName()), fragment, "SettingFragment");
		}

		// A single commit applies both the menu replace and the optional settings add.
		fragmentTransaction.commit();
	}

	/**
	 * Back 키를 눌렀을시
	 */
	@Override
	public void onBackPressed()
	{
		// The shared URL is cleared before leaving, so a later instance does not see the old one.
		mWebviewURL = null;
		super.onBackPressed();

		// Runs after super.onBackPressed and sets the exit animation: slide_hold for the screen
		// coming back, slide_down for this one.
		overridePendingTransition(
				getResources().getIdentifier("slide_hold", "anim", mContext.getPackageName()),
				getResources().getIdentifier("slide_down", "anim", mContext.getPackageName()));
	}

	@Override
	protected void onResume()
	{
		Logger.i(TAG, "onResume()");
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		Logger.i(TAG, "onDestroy()");

		super.onDestroy();

		mWebviewURL = null;

		// Bitmap 이미지 해제
		if ( mProfileImg != null )
		{
			// recycle frees the pixel memory, so no view may draw this bitmap afterwards.
			mProfileImg.recycle();
			mProfileImg = null;
		}

		if ( accountInfoList != null )
		{
			accountInfoList.clear();
			accountInfoList = null;
		}

		fragmentTransaction = null;
	}

	/**
	 * Shows the fragment in the content area in place of the one there (settings and web pages).
	 */
	public void switchContent( Fragment fragment )
	{
		// Without addToBackStack, Back leaves the activity instead of restoring the previous
		// content fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(getResources().getIdentifier("content_frame", "id", getPackageName()), fragment).commit();
	}

	/**
	 * 메뉴 클릭시
	 * @param view
	 */
	public void onMenuClick( View view )
	{
		// Opens or closes the sliding menu.
		toggle();
	}

	/**
	 * 종료 시 현재 LaunchUI의 종료 콜백을 전달한다.
	 */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Only an index above 0 is reported, and resetting it to 0 keeps a second detach from
		// reporting again.
		if ( Define.CURRENT_LAUNCHUI_INDEX > 0 )
		{
			CloseLaunchUINotifier.notifyCloseLaunchUIObservers(Define.CURRENT_LAUNCHUI_INDEX, 0, "Success");
			Define.CURRENT_LAUNCHUI_INDEX = 0;
		}
	}
}
