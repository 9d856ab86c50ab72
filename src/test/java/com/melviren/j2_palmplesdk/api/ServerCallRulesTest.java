package com.melviren.j2_palmplesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melviren.j2_palmplesdk.activity.NoticeActivity;
import com.melviren.palmplesdk.plugin.MelvirenPluginActivity;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

/** MelvirenSdkInternal's rules for every server call: a stale session, maintenance, and a missing answer. */
public class ServerCallRulesTest extends PluginTestBase {

	/** A stale session ticket: the call logs in again with the stored account and is resent once. */
	@Test
	public void aStaleSessionIsRenewedAndTheCallResent() {
		initialize();
		long member = loginGuest();
		int before = server.getRequests().size();
		server.expireSessions();

		MelvirenPluginActivity.melvirenGetSecureSessionTicket(6);
		assertTrue(message("melviren_message_secureSessiontTicket").startsWith("6|0|7|Success|"));
		List<String> sent = new ArrayList<String>();
		for (GameServer.Request request : server.getRequests().subList(before, server.getRequests().size()))
			sent.add(request.path + " " + request.answer.replaceAll(".*\"ReturnCode\":(\\d+).*", "$1"));
		assertEquals("[/auth/getsecuresessionticket 11112, /auth/login 0, /auth/getsecuresessionticket 0]", sent.toString());
		assertTrue(server.getRequests().get(before + 1).body.contains("\"MemberNo\":" + member));
	}

	/** No answer (404) to the resend after a stale session: the call fails as a network error. */
	@Test
	public void aResendWithoutAnswerFailsTheCall() {
		initialize();
		loginGuest();
		server.expireSessions();
		server.setNotFound("/auth/getsecuresessionticket", 1);

		MelvirenPluginActivity.melvirenGetSecureSessionTicket(6);
		assertEquals("6|39001|0||", message("melviren_message_secureSessiontTicket"));
		assertEquals("404", last("/auth/getsecuresessionticket").answer);
	}

	/** Maintenance (code 200) turns initialize's answer into null, behind the maintenance notice. */
	@Test
	public void maintenanceOpensItsNoticeAndInitializeFails() {
		server.setMaintenance(true);
		try {
			MelvirenPluginActivity.melvirenInitialize("GameObject", 2);
			assertEquals("2|39001|0||", message("melviren_message_initialize"));
			NoticeActivity notice = started(host, NoticeActivity.class);
			assertEquals(1, notice.getIntent().getIntExtra("EXTRA:notice_type", -1));
			assertEquals("Maintenance", notice.getIntent().getStringExtra("EXTRA:notice_title"));
			assertFalse(MelvirenPluginActivity.melvirenIsInitialize());
		} finally {
			server.setMaintenance(false);
		}
	}
}
