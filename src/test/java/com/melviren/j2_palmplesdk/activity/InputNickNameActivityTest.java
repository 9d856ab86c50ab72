/*
 * Runs one join from start to end under Robolectric against the test game server. The
 * blocked-login screen opens the join screen, a Facebook join opens the nickname screen, and the
 * chosen nickname is sent to /auth/join and reported to the game. The Facebook id property is set
 * before initialize and cleared after the test, and automatic nicknames are turned off on the
 * server so the nickname screen appears. Each screen's result is then handed back in reverse order
 * to check that the chain closes with RESULT_OK.
 */
package com.melviren.j2_palmplesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.GameServer;

/** BlockLoginActivity's sign-up, and the nickname screen a join opens when the game's settings make up no nicknames. */
public class InputNickNameActivityTest extends PluginTestBase {

	/** A Facebook user of its own: the server keeps its members for the whole run. */
	private static final String FACEBOOK_ID = "100000000000808";

	@After
	public void dropFacebookUser() {
		// The property is cleared so later tests do not reuse this Facebook user.
		System.clearProperty("facebook.standin.id");
	}

	@Test
	public void blockedLoginSignsUpWithAChosenNickname() {
		System.setProperty("facebook.standin.id", FACEBOOK_ID);
		server.setAutoCreateNickname(false);
		initialize();
		BlockLoginActivity block = Robolectric.buildActivity(BlockLoginActivity.class, new Intent(host, BlockLoginActivity.class)).setup().get();
		// Back is swallowed on the blocked-login screen, so the screen must not finish.
		block.onBackPressed();
		assertFalse(block.isFinishing());

		tap(block, "tv_block_login_join");
		// Both forward steps use request code 11, which is checked before the started screen is
		// taken.
		assertEquals(11, shadowOf(block).peekNextStartedActivityForResult().requestCode);
		MelvirenJoinActivity join = started(block, MelvirenJoinActivity.class);
		tap(join, "join_facebook");
		acceptAlert();
		// The join runs asynchronously, so the test polls until the nickname screen has been
		// requested.
		waitFor("nickname screen", () -> shadowOf(join).peekNextStartedActivityForResult() != null);
		assertEquals(11, shadowOf(join).peekNextStartedActivityForResult().requestCode);
		InputNickNameActivity nick = started(join, InputNickNameActivity.class);
		// The join type extra is 2, the same value later expected as JoinType in the request body.
		assertEquals(2, nick.getIntent().getIntExtra("EXTRA:join_type", -1));
		nick.onBackPressed();
		assertFalse(nick.isFinishing());

		((EditText) nick.findViewById(nick.getResources().getIdentifier("et_inputbox", "id", nick.getPackageName()))).setText("Chosen1");
		tap(nick, "bt_nick_agree");
		String login = message("melviren_listener_afterLogin");
		String photo = Define.FACEBOOK_PROFILE_PICTURE1 + FACEBOOK_ID + Define.FACEBOOK_PROFILE_PICTURE2;
		// Strings in the message are prefixed by their length: "Success" and "Chosen1" are both 7
		// characters, and the photo URL by photo.length(). The member number differs from run to
		// run, so the regex replaces the digits after the fourth field with <no> before comparing.
		assertEquals("0|7|Success|2|<no>|7|Chosen1|" + photo.length() + "|" + photo + "|", login.replaceFirst("^(0\\|7\\|Success\\|2\\|)\\d+", "$1<no>"));
		String joined = null;
		// The loop keeps the body of the last /auth/join request if more than one was sent.
		for (GameServer.Request sent : server.getRequests())
			joined = sent.path.equals("/auth/join") ? sent.body : joined;
		// The body is used as the failure message, so a mismatch shows what was actually sent.
		assertTrue(joined, joined.contains("\"JoinType\":2") && joined.contains("\"NickName\":\"Chosen1\""));

		assertTrue(nick.isFinishing());
		// handBack delivers each finished screen's result to the screen that started it, which
		// must then finish too.
		handBack(nick, join);
		assertTrue(join.isFinishing());
		handBack(join, block);
		assertTrue(block.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(block).getResultCode());
	}
}
