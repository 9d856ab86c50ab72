/*
 * Drives the account entry points Unity calls (login, first login, logout, unregister and the
 * secure session ticket) against the test server and reads back the messages each sends. Answers
 * are pipe-separated fields in which each text is preceded by its length, as guest builds for a
 * logged-in guest. Tests cover joining from the login screen, logging a stored guest back in, and
 * a fresh process that has only the login file. They also cover refusals of calls made out of turn
 * and the ban notice.
 */
package com.melviren.palmplesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melviren.j2_palmplesdk.activity.LoginActivity;
import com.melviren.j2_palmplesdk.activity.NoticeActivity;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.util.PFile;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Log in, log out, unregister and the secure ticket, as Unity calls them. */
public class AccountJobsTest extends PluginTestBase {

	/** afterLogin's payload for a logged-in guest: code 0, type 0, the member and its nickname. */
	private static String guest(long memberNo) {
		// For example, member 42 gives nickname Player42 (length 8), so the payload reads
		// 0|7|Success|0|42|8|Player42|0||.
		String nick = "Player" + memberNo;
		return "0|7|Success|0|" + memberNo + "|" + nick.length() + "|" + nick + "|0||";
	}

	@Test
	public void loginWithoutStoredAccountJoinsAGuestFromTheLoginScreen() {
		initialize();
		MelvirenPluginActivity.melvirenLogin();
		LoginActivity screen = started(host, LoginActivity.class);
		// Without a stored account, the login screen opens with SMS_YN set to N.
		assertEquals("N", screen.getIntent().getStringExtra("SMS_YN"));

		tap(screen, "bt_login_join");
		// Joining as a guest passes through the terms before the login completes.
		agreeTerms();
		String login = message("melviren_listener_afterLogin");
		// The member number is read back from the fifth field (index 4), because a new guest's
		// number is not known in advance.
		assertEquals(guest(Long.parseLong(login.split("\\|")[4])), login);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void firstLoginJoinsThenLogsTheStoredGuestInAgain() {
		initialize();
		long member = loginGuest();
		MelvirenPluginActivity.melvirenLogout();
		// The logout answer is taken and then cleared, so the next afterLogin check sees only the
		// new login.
		message("melviren_listener_afterLogout");
		clearMessages();

		MelvirenPluginActivity.melvirenFirstLogin();
		agreeTerms();
		assertEquals(guest(member), message("melviren_listener_afterLogin"));
	}

	/** A new process: statics and the file cache gone, only the encrypted login file left. */
	@Test
	public void loginWithStoredAccountLogsTheSameMemberInFromTheLoginFile() throws Exception {
		initialize();
		long member = loginGuest();
		String file = new String(Files.readAllBytes(Paths.get(String.format(PFile.SAVE_MELVIREN_FILE_PATH, host.getPackageName()))));
		// The stored file must not hold the nickname in readable form.
		assertFalse(file, file.contains("Player" + member));

		MelvirenPluginActivity.melvirenDestroy();
		resetSdkState();
		initialize();
		MelvirenPluginActivity.melvirenLogin();
		assertEquals(guest(member), message("melviren_listener_afterLogin"));
		// No login screen opens, which shows that the stored account was used.
		assertEquals(null, shadowOf(host).peekNextStartedActivity());
	}

	@Test
	public void logoutEndsTheLoginAndUnregisterDropsTheMember() {
		initialize();
		loginGuest();
		MelvirenPluginActivity.melvirenLogout();
		assertEquals("0|7|Success|", message("melviren_listener_afterLogout"));
		MelvirenPluginActivity.melvirenGetSecureSessionTicket(4);
		// After logout, the ticket call is refused with 39004, with the caller's 4 in front.
		assertEquals("4|39004|15|No Login State.|", message("melviren_message_secureSessiontTicket"));

		loginGuest();
		MelvirenPluginActivity.melvirenUnregister();
		assertEquals("0|7|Success|", message("melviren_listener_unregister"));
	}

	@Test
	public void secureSessionTicketComesForTheLoggedInMember() {
		initialize();
		long member = loginGuest();
		MelvirenPluginActivity.melvirenGetSecureSessionTicket(3);
		String ticket = message("melviren_message_secureSessiontTicket");
		// 3 is echoed first, then a numeric field, then a ticket made of SS, the member number, a
		// dash and 32 lowercase hex digits.
		assertTrue(ticket, ticket.matches("3\\|0\\|7\\|Success\\|\\d+\\|SS" + member + "-[0-9a-f]{32}\\|"));
	}

	/** In a new process, the plug-in activity's creation adds the observers that refuse a call before initialize. */
	@Test
	public void aLoginBeforeTheFirstInitializeIsRefused() throws Exception {
		// Clearing the static observer list by reflection mimics a process in which nothing has
		// registered yet.
		Field observer = LoginNotifier.class.getDeclaredField("loginObservers");
		observer.setAccessible(true);
		observer.set(null, null);
		// Creating the plug-in activity is what registers observers able to answer the refused
		// login.
		Robolectric.buildActivity(MelvirenPluginActivity.class).setup();
		MelvirenPluginActivity.melvirenLogin();
		// No initialize has run, so login answers 39002 followed by the empty member fields.
		assertEquals("39002|14|No Initalized.|-1|-1|0||0||", message("melviren_listener_afterLogin"));
	}

	/** Not initialized (after destroy: 39002), not logged in (39004), already logged in (39005). */
	@Test
	public void callsOutOfTurnAreRefusedThroughTheirOwnMessage() {
		// The fields afterLogin sends after an error when no member is logged in.
		String none = "|-1|-1|0||0||";
		initialize();
		// Destroy returns the SDK to not-initialized, so all three calls below are refused with
		// 39002.
		MelvirenPluginActivity.melvirenDestroy();
		MelvirenPluginActivity.melvirenLogin();
		MelvirenPluginActivity.melvirenLogout();
		MelvirenPluginActivity.melvirenGetSecureSessionTicket(1);
		assertEquals("39002|14|No Initalized." + none, message("melviren_listener_afterLogin"));
		assertEquals("39002|14|No Initalized.|", message("melviren_listener_afterLogout"));
		assertEquals("1|39002|14|No Initalized.|", message("melviren_message_secureSessiontTicket"));

		initialize();
		MelvirenPluginActivity.melvirenLogout();
		MelvirenPluginActivity.melvirenUnregister();
		assertEquals("39004|15|No Login State.|", message("melviren_listener_afterLogout"));
		assertEquals("39004|15|No Login State.|", message("melviren_listener_unregister"));

		loginGuest();
		MelvirenPluginActivity.melvirenLogin();
		MelvirenPluginActivity.melvirenFirstLogin();
		// Both login entry points are refused while a guest is logged in.
		assertEquals("[39005|14|Already Login." + none + ", 39005|14|Already Login." + none + "]",
				messages("melviren_listener_afterLogin").toString());
	}

	/** A banned member's login opens the ban notice, whose OK reports 30003. */
	@Test
	public void aBannedLoginOpensTheBanNotice() {
		initialize();
		long member = loginGuest();
		MelvirenPluginActivity.melvirenLogout();
		message("melviren_listener_afterLogout");
		// The ban is placed after logout, so the next login meets it.
		server.ban(member, "cheating", "7 days");

		MelvirenPluginActivity.melvirenFirstLogin();
		agreeTerms();
		NoticeActivity notice = started(host, NoticeActivity.class);
		Intent intent = notice.getIntent();
		// Notice type 5, with the member, reason and duration joined by pipes.
		assertEquals(5, intent.getIntExtra("EXTRA:notice_type", -1));
		assertEquals(member + "|cheating|7 days", intent.getStringExtra("EXTRA:notice_message"));
		tap(notice, "bt_ban_member_ok");
		// The OK sends one afterLogin with 30003 and no member.
		assertEquals("[30003|0||-1|-1|0||0||]", messages("melviren_listener_afterLogin").toString());
	}
}
