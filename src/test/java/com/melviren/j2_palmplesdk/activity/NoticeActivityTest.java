/*
 * Checks the notice and update screens under Robolectric, with the test game server set up for
 * each test. It covers a notice screen opened by initialize, a ban screen built directly from
 * extras, and an optional update. The After method resets the server's notice and update so each
 * test starts with neither. Outcomes are read from the message sent to the game, the next started
 * activity, and whether the screen finishes.
 */
package com.melviren.j2_palmplesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The notice and update screens that initialize opens, and what their buttons report. */
public class NoticeActivityTest extends PluginTestBase {

	@After
	public void clearNotices() {
		// The reset ensures that the next test's initialize opens no notice or update screen.
		server.setNotice(0, null, null, null);
		server.setUpdate(0, null, null);
	}

	@Test
	public void noticeButtonOpensTheNoticePageAndStopsTheLogin() {
		// The notice carries Define.URL_EVENT as its page, which the notice button has to open.
		server.setNotice(1, "Closed", "Back at noon", Define.URL_EVENT);
		initialize();
		NoticeActivity notice = started(host, NoticeActivity.class);
		assertEquals("Back at noon", ((TextView) notice.findViewById(notice.getResources().getIdentifier("tv_notice_content", "id", notice.getPackageName()))).getText().toString());
		tap(notice, "bt_notice_notice");
		// Pressing the notice button sends the game an afterLogin message with no member data, and
		// the whole message is compared.
		assertEquals("30002|0||-1|-1|0||0||", message("melviren_listener_afterLogin"));
		// The page opens as an ACTION_VIEW intent on the notice URL, outside the SDK.
		Intent page = shadowOf(notice).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Define.URL_EVENT, page.getDataString());
		assertTrue(notice.isFinishing());
	}

	/** A ban message is "no|reason|duration"; one without those parts shows them empty. */
	@Test
	public void aBanMessageWithoutItsPartsShowsThemEmpty() {
		// The screen is built straight from extras, without initialize, so it can be given a
		// message that has no "|" parts.
		NoticeActivity ban = Robolectric.buildActivity(NoticeActivity.class, new Intent(host, NoticeActivity.class)
				.putExtra("EXTRA:notice_type", 5).putExtra("EXTRA:notice_message", "Banned")).setup().get();
		assertEquals("", ((TextView) ban.findViewById(ban.getResources().getIdentifier("tv_ban_member_reason", "id", ban.getPackageName()))).getText().toString());
		assertEquals("", ((TextView) ban.findViewById(ban.getResources().getIdentifier("tv_ban_member_duration", "id", ban.getPackageName()))).getText().toString());
	}

	@Test
	public void cancellingAnOptionalUpdateLogsInAgain() {
		server.setUpdate(1, host.getPackageName(), "99.0.0");
		initialize();
		NoticeActivity update = started(host, NoticeActivity.class);
		// The same screen class serves notices, bans and updates; here initialize chose type 2 for
		// the update.
		assertEquals(2, update.getIntent().getIntExtra("EXTRA:notice_type", -1));
		tap(update, "bt_update_cancel");
		assertTrue(update.isFinishing());
		// Cancelling restarts the login, so the host's next started activity is LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
