/*
 * Opens the profile page's settings through launchUI as a logged-in member, taps each row and
 * follows what it starts. The rows lead to the nickname and password change screens (checked
 * through their server bodies), a two-step unregister confirmation, and four policy pages shown in
 * WebViewFragment. The open page is kept in a field so an @After step can tear it down, and
 * openSettings must run before any tap on the page. Server traffic is checked through the last
 * request body sent to a path.
 */
package com.melviren.j2_palmplesdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.activity.ChangeNickNameActivity;
import com.melviren.j2_palmplesdk.activity.ChangePasswordActivity;
import com.melviren.j2_palmplesdk.activity.InputNickNameActivity;
import com.melviren.j2_palmplesdk.activity.ProfilePageActivity;
import com.melviren.palmplesdk.plugin.MelvirenPluginActivity;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


/** The settings page that launchUI opens for a member, and what its rows start. */
public class SettingFragmentTest extends PluginTestBase {

	/**
	 * Controller of the page built by openSettings. It is null in a test that never opens the
	 * page, which the teardown checks.
	 */
	private ActivityController<ProfilePageActivity> profile;

	/**
	 * launchUI starts the page asynchronously. getNextStartedActivity consumes its intent, so
	 * later started-activity checks see only what the page itself starts.
	 */
	private ProfilePageActivity openSettings() {
		MelvirenPluginActivity.melvirenLaunchUI("palmpleui://profile/setting");
		waitFor("profile page", () -> shadowOf(host).peekNextStartedActivity() != null);
		profile = Robolectric.buildActivity(ProfilePageActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		return profile.get();
	}

	/** SettingFragment is one shared instance, so no page may outlive its test. */
	@After
	public void closeSettings() {
		// Skipped when the test has already destroyed the page, as the unregister test does.
		if (profile != null && !profile.get().isDestroyed())
			profile.pause().stop().destroy();
	}

	/**
	 * Each input row wraps a shared layout, so the EditText is found by the common et_inputbox id
	 * inside the named row.
	 */
	private static void enter(Activity screen, String box, String text) {
		((EditText) screen.findViewById(id(screen, box)).findViewById(id(screen, "et_inputbox"))).setText(text);
	}

	private static int id(Activity screen, String name) {
		return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
	}

	/**
	 * Returns null while nothing has been sent to the path. The unregister test relies on this to
	 * show that the first confirmation sends nothing.
	 */
	private static String body(String path) {
		return last(path) == null ? null : last(path).body;
	}

	@Test
	public void nicknameRowChangesTheNicknameAndReportsIt() {
		initialize();
		loginGuest();
		ProfilePageActivity page = openSettings();
		tap(page, "rl_setting_nickname");
		// A fragment's request goes out with its index in the upper 16 bits, so only the low 16
		// bits are compared with 17.
		assertEquals(17, shadowOf(page).peekNextStartedActivityForResult().requestCode & 0xffff);
		ChangeNickNameActivity change = started(page, ChangeNickNameActivity.class);
		enter(change, "ll_join_nickname", "Renamed1");
		tap(change, "bt_nick_agree");
		waitFor("nickname set", change::isFinishing);
		// Code 1 carries the new nickname.
		assertTrue(body("/auth/setuserinfo").contains("\"UserInfoCode\":1,\"UserInfoMessage\":\"Renamed1\""));

		// Passing the finished screen's result back makes the page report the change and restart
		// itself.
		handBack(change, page);
		// The report carries the new name, then a 0 result with an empty message.
		assertEquals("8|Renamed1|0||", message("melviren_listener_changeUserInfo"));
		Intent again = shadowOf(page).getNextStartedActivity();
		assertEquals(ProfilePageActivity.class.getName(), again.getComponent().getClassName());
		// The page restarts showing the settings view.
		assertEquals("EXTRA:profile_display_setting", again.getStringExtra("EXTRA:profile_display"));
	}

	/** An e-mail member, joined through InputNickNameActivity's own intent, changes the password. */
	@Test
	public void passwordRowChecksTheCurrentPasswordThenSetsTheNewOne() {
		initialize();
		// The extras supply what the e-mail sign-up would have collected, so only the nickname is
		// entered here.
		Intent join = new Intent(host, InputNickNameActivity.class).putExtra("EXTRA:join_type", 1)
				.putExtra("EXTRA:member_id", "mail@example.com").putExtra("EXTRA:password", "secret1");
		InputNickNameActivity nick = Robolectric.buildActivity(InputNickNameActivity.class, join).setup().get();
		enter(nick, "ll_join_nickname", "Mailer");
		tap(nick, "bt_nick_agree");
		// The field after Success is 1 here, where a guest's afterLogin has 0.
		assertTrue(message("melviren_listener_afterLogin").startsWith("0|7|Success|1|"));

		ProfilePageActivity page = openSettings();
		tap(page, "rl_setting_password");
		ChangePasswordActivity change = started(page, ChangePasswordActivity.class);
		enter(change, "ll_join_before_password", "secret1");
		enter(change, "ll_join_after_password", "secret2");
		enter(change, "ll_join_after_passwordconfirm", "secret2");
		tap(change, "bt_findpw_after_submit");
		// The change completes asynchronously and ends in an alert.
		waitFor("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Your password has been changed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The current password is checked first, then code 2 sends the new one.
		assertTrue(body("/auth/checkpassword").contains("\"Password\":\"secret1\""));
		assertTrue(body("/auth/setuserinfo").contains("\"UserInfoCode\":2,\"UserInfoMessage\":\"secret2\""));
		// Accepting the alert is what finishes the screen.
		acceptAlert();
		assertTrue(change.isFinishing());
	}

	@Test
	public void unregisterRowAsksTwiceThenUnregistersAndClosesTheProfile() {
		initialize();
		long member = loginGuest();
		ProfilePageActivity page = openSettings();
		tap(page, "rl_setting_unregister");
		// Kept so the next check can show that the second prompt is a new dialog, not the same
		// one.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		acceptAlert();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
		// After one acceptance, nothing has been sent yet.
		assertEquals(null, body("/auth/unregister"));
		acceptAlert();
		assertEquals("0|7|Success|", message("melviren_listener_unregister"));
		assertTrue(body("/auth/unregister").contains("\"MemberNo\":" + member));
		assertTrue(page.isFinishing());

		profile.pause().stop().destroy();
		// Destroying the page reports a single close for the launch.
		assertEquals("[1|0|7|Success|]", messages("melviren_listener_closeLaunchUI").toString());
	}

	/** The web page in front, loaded: Robolectric's WebView keeps no posted page, so one stands in. */
	private static WebViewFragment webPage(ProfilePageActivity page) {
		// The fragment swap is asynchronous, so the content frame is polled until it holds a
		// WebViewFragment.
		waitFor("web page", () -> page.getSupportFragmentManager().findFragmentById(id(page, "content_frame")) instanceof WebViewFragment);
		WebViewFragment web = (WebViewFragment) page.getSupportFragmentManager().findFragmentById(id(page, "content_frame"));
		web.webView.loadUrl("about:blank");
		return web;
	}

	/** The policy rows show WebViewFragment in the page; its menu icon shows the menu behind. */
	@Test
	public void policyRowsOpenTheirPageInWebViewFragment() {
		initialize();
		loginGuest();
		ProfilePageActivity page = openSettings();
		String[][] rows = { { "rl_setting_termsofuse", "Terms of use" }, { "rl_setting_privacypolicy", "Privacy policy" },
				{ "rl_setting_managementpolicy", "Operation policy" }, { "rl_setting_lsterm", "Location service terms" } };
		for (String[] row : rows) {
			tap(page, row[0]);
			WebViewFragment web = webPage(page);
			assertEquals(row[1], ((TextView) web.getView().findViewById(id(page, "tv_member_tobbar_title"))).getText().toString());

			// This palmpleui link returns the content frame to SettingFragment, ready for the next
			// row.
			shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "palmpleui://profile/setting");
			waitFor("settings", () -> page.getSupportFragmentManager().findFragmentById(id(page, "content_frame")) instanceof SettingFragment);
		}

		tap(page, "rl_setting_termsofuse");
		WebViewFragment web = webPage(page);
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "melviren://notice/event?type=event&id=7");
		assertEquals("{\"id\":\"7\",\"type\":\"event\"}", message("melviren_listener_webGamenotice"));
		// The menu frame stays hidden while a policy page is in front, until its menu icon is
		// tapped.
		assertFalse(page.findViewById(id(page, "menu_frame")).isShown());
		tap(web.getView(), "iv_member_topbar_menu");
		assertTrue(page.findViewById(id(page, "menu_frame")).isShown());
	}
}
