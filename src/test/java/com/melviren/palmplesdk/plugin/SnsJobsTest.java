/*
 * Exercises SNS login from the continue-login popup, sign-up and guest account linking from the
 * join screen, and Facebook feed posts. Each test checks the messages Unity gets and the JSON the
 * auth requests carry. Each test gets fresh Facebook and Twitter user ids through system
 * properties, and signUp creates the member that a later login finds. Screens are driven with taps
 * and acceptAlert, and Twitter's authorization is finished by authorizeTwitter. body() and
 * answer() read the server's last request on a path, so each check must follow the step that sent
 * it.
 */
package com.melviren.palmplesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.Request;
import com.facebook.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melviren.j2_palmplesdk.activity.LoginActivity;
import com.melviren.j2_palmplesdk.activity.LoginPopUpActivity;
import com.melviren.j2_palmplesdk.activity.MelvirenJoinActivity;
import com.melviren.j2_palmplesdk.activity.NoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;


/** SNS login (the popup), SNS sign-up and account link (the join screen), and Facebook feeds. */
public class SnsJobsTest extends PluginTestBase {

	private static final String AFTER_LOGIN = "melviren_listener_afterLogin";
	private String fbId, twId;

	/** Stand-in users of their own, as the server keeps its members for the whole run. */
	@Before
	public void standInUsers() {
		// The remainder of nanoTime keeps ids short yet different per test, and the 1 and 2
		// prefixes keep the Facebook and Twitter ids apart.
		long n = System.nanoTime() % 1000000000L;
		System.setProperty("facebook.standin.id", fbId = "1" + n);
		System.setProperty("twitter.standin.id", twId = "2" + n);
	}

	/** Also stops popups left open from hearing later tests' Facebook sessions. */
	@After
	public void defaultUsers() throws Exception {
		System.clearProperty("facebook.standin.id");
		System.clearProperty("twitter.standin.id");
		server.setNotice(0, null, null, null);
		Field helpers = Session.class.getDeclaredField("helperCallbacks");
		helpers.setAccessible(true);
		((List<?>) helpers.get(null)).clear();
	}

	@Test
	public void continueLoginWithFacebookLogsTheMemberInOnce() {
		initialize();
		long member = signUp("join_facebook");
		LoginPopUpActivity popup = popup().get();
		// The continue-login popup is opened with SMS_YN set to N.
		assertEquals("N", popup.getIntent().getStringExtra("SMS_YN"));
		tap(popup, "login_facebook");

		// Type 2 is the login type this Facebook login sends, as the request check below shows.
		assertEquals(loggedIn(2, member), message(AFTER_LOGIN));
		JsonObject login = body("/auth/login");
		assertEquals(2, login.get("LoginType").getAsInt());
		assertEquals(fbId, login.get("MemberID").getAsString());
		assertEquals("standin-token-" + fbId, login.get("Password").getAsString());
		assertTrue(popup.isFinishing());
		MelvirenPluginActivity.melvirenLogout();
		assertEquals("0|7|Success|", message("melviren_listener_afterLogout"));
		// Still one afterLogin after logout, so the popup login was reported only once.
		assertEquals(1, messages(AFTER_LOGIN).size());
	}

	/** An unknown Twitter user is told so and the popup stays; once signed up, the same button logs in. */
	@Test
	public void continueLoginWithTwitterLogsTheSignedUpMemberIn() {
		initialize();
		LoginPopUpActivity popup = popup().get();
		tap(popup, "join_twitter");
		authorizeTwitter();
		waitFor("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No account is linked to this Twitter account.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(10102, answer("/auth/login").get("ReturnCode").getAsInt());
		acceptAlert();
		// The popup stays open for another try. Later, message() reads the first afterLogin and
		// finds the success, so the refusal was never sent to Unity.
		assertFalse(popup.isFinishing());

		long member = signUp("join_twitter");
		// Same popup and button as the refused attempt; only the sign-up in between differs.
		tap(popup, "join_twitter");
		authorizeTwitter();
		assertEquals(loggedIn(3, member), message(AFTER_LOGIN));
		JsonObject login = body("/auth/login");
		assertEquals(3, login.get("LoginType").getAsInt());
		assertEquals(twId, login.get("MemberID").getAsString());
		assertEquals(twitterPassword(), login.get("Password").getAsString());
	}

	/** Sign-up joins an unknown SNS user; a second sign-up finds the member and takes it over. */
	@Test
	public void signUpWithTwitterJoinsTheUserThenFindsTheMember() {
		initialize();
		long member = signUp("join_twitter");
		JsonObject join = body("/auth/join");
		assertEquals(3, join.get("JoinType").getAsInt());
		assertEquals(twId, join.get("MemberID").getAsString());
		assertEquals(twitterPassword(), join.get("Password").getAsString());

		// A second sign-up with the same Twitter user. One alert is accepted before authorizing
		// and one after, and the join screen logs the existing member in instead of joining.
		MelvirenJoinActivity screen = joinScreen(false);
		tap(screen, "join_twitter");
		acceptAlert();
		authorizeTwitter();
		acceptAlert();
		assertEquals(member, answer("/auth/login").getAsJsonObject("MyInfo").get("MemberNo").getAsLong());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		// The join screen hands back RESULT_OK and tells Unity nothing.
		assertTrue(messages(AFTER_LOGIN).isEmpty());
	}

	@Test
	public void aGuestLinksFacebookThroughTheJoinScreen() throws Exception {
		initialize();
		long member = loginGuest();
		MelvirenJoinActivity screen = joinScreen(true);
		tap(screen, "join_facebook");
		acceptAlert(); // link?
		acceptAlert(); // linked
		assertEquals(loggedIn(2, member), message("melviren_listener_afterRegister"));
		JsonObject register = body("/auth/register");
		assertEquals(2, register.get("JoinType").getAsInt());
		assertEquals(fbId, register.get("MemberID").getAsString());
		// The guest's own member number goes in the register request, so the link keeps that
		// member.
		assertEquals(member, register.get("MemberNo").getAsLong());
		assertEquals("{\"Email\":\"standin.user@example.com\",\"AccountID\":\"Stand-in User\"}", register.get("UserInfo").toString());
		assertTrue(screen.isFinishing());

		// The stored login moved to the Facebook slot: the next start logs the member in by itself.
		MelvirenPluginActivity.melvirenDestroy();
		// Statics go back to a new process's values while the stored login file stays, and that
		// file is what melvirenLogin finds.
		resetSdkState();
		initialize();
		MelvirenPluginActivity.melvirenLogin();
		assertEquals(loggedIn(2, member), message(AFTER_LOGIN));
	}

	/** Logins the server holds back open its notice in place of the popup; Unity hears it once. */
	@Test
	public void popupLoginsTheServerHoldsBackOpenTheirNotice() {
		initialize();
		long member = signUp("join_facebook");
		// Bans the member with a reason and a period, which reappear in the notice text.
		server.ban(member, "cheating", "7 days");
		ActivityController<LoginPopUpActivity> banned = popup();
		LoginPopUpActivity popup = banned.get();
		tap(popup, "login_facebook");
		NoticeActivity ban = started(popup, NoticeActivity.class);
		assertEquals(5, ban.getIntent().getIntExtra("EXTRA:notice_type", -1));
		// The notice message joins member number, reason and period with pipes.
		assertEquals(member + "|cheating|7 days", ban.getIntent().getStringExtra("EXTRA:notice_message"));
		assertEquals(30003, shadowOf(popup).getResultCode());
		assertTrue(popup.isFinishing());
		banned.pause().stop().destroy();

		// A type-1 server notice, which the popup opens as notice type 0.
		server.setNotice(1, "Closed", "Back soon", "");
		popup = popup().get();
		tap(popup, "login_facebook");
		NoticeActivity notice = started(popup, NoticeActivity.class);
		assertEquals(0, notice.getIntent().getIntExtra("EXTRA:notice_type", -1));
		assertEquals("Back soon", notice.getIntent().getStringExtra("EXTRA:notice_message"));
		assertTrue(popup.isFinishing());
		tap(notice, "bt_notice_notice");
		// Only one message, sent when the notice button is tapped, so the ban case sent none. Its
		// empty text shows as 0||, and type and member are -1.
		assertEquals("[30002|0||-1|-1|0||0||]", messages(AFTER_LOGIN).toString());
	}

	@Test
	public void postFeedPostsToTheOwnWallOrTheSettingsPage() {
		initialize();
		// The game's own Facebook sign-in on the Unity activity, which hands the result to the session.
		Session.openActiveSession(host, true, null);
		waitFor("session", () -> Session.getActiveSession().isOpened());
		// Feed type 0 posts the JSON's fields as parameters to the user's own wall; the number 3
		// arrives as the string "3".
		MelvirenPluginActivity.melvirenPostFeed(0, "{\"message\":\"hi\",\"n\":3}");
		assertEquals("0|7|Success|", message("melviren_listener_postFeed"));
		clearMessages();
		MelvirenPluginActivity.melvirenPostFeed(1, "{\"message\":\"page\"}");
		assertEquals("0|7|Success|", message("melviren_listener_postFeed"));

		// The page id comes from the SDK config the server served at initialize, so the test need
		// not know it.
		String page = JsonParser.parseString(last("/sdk_config/" + host.getPackageName() + "/1.0.0/sdkconfig.json").answer).getAsJsonObject()
				.getAsJsonObject("MELVIREN_INFO").get("FACEBOOK_PUBLIC_FEED_ID").getAsString();
		assertEquals(2, Request.postedFeeds.size());
		assertEquals("me/feed", Request.postedFeeds.get(0).getGraphPath());
		assertEquals("hi", Request.postedFeeds.get(0).getParameters().getString("message"));
		assertEquals("3", Request.postedFeeds.get(0).getParameters().getString("n"));
		// Type 1 posts to that page's feed.
		assertEquals(page + "/feed", Request.postedFeeds.get(1).getGraphPath());
	}

	/**
	 * Not initialized: 39002; no session: 39020; a feed type or JSON the plug-in can't read: -1
	 * from the plug-in itself.
	 */
	@Test
	public void postFeedRefusalsReachUnity() {
		MelvirenPluginActivity.melvirenPostFeed(0, "{}");
		assertEquals("39002|14|No Initalized.|", message("melviren_listener_postFeed"));
		initialize();
		MelvirenPluginActivity.melvirenPostFeed(0, "{\"message\":\"hi\"}");
		MelvirenPluginActivity.melvirenPostFeed(2, "{\"message\":\"hi\"}");
		MelvirenPluginActivity.melvirenPostFeed(0, "not json");
		// The answers may arrive after their calls, so the test waits for all three before
		// comparing; they are listed in call order.
		waitFor("three answers", () -> messages("melviren_listener_postFeed").size() == 3);
		assertEquals("[39020|22|Facebook No Authority.|, -1|24|Invalid MelvirenFeedType|, -1|18|Invalid Feed Info.|]",
				messages("melviren_listener_postFeed").toString());
		// None of the refused calls reached Facebook.
		assertTrue(Request.postedFeeds.isEmpty());
	}

	/** The login screen's continue button: the popup reports the login, the screen only closes. */
	@Test
	public void theLoginScreensPopupLoginIsReportedOnce() {
		initialize();
		MelvirenPluginActivity.melvirenLogin();
		LoginActivity screen = started(host, LoginActivity.class);
		long member = signUp("join_facebook");
		tap(screen, "bt_login_start");
		// The start button launches the popup for a result, so the popup is built from that intent
		// and its result can be handed back.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		LoginPopUpActivity popup = Robolectric.buildActivity(LoginPopUpActivity.class, intent).setup().get();
		tap(popup, "login_facebook");
		assertEquals(loggedIn(2, member), message(AFTER_LOGIN));
		// Hands the popup's result code to the screen, which then closes without a second report.
		shadowOf(screen).receiveResult(intent, shadowOf(popup).getResultCode(), null);
		waitFor("screen closes", screen::isFinishing);
		assertEquals(1, messages(AFTER_LOGIN).size());
	}

	// ---- the user's part and the server's records ----

	/** afterLogin/afterRegister's payload for a member with the server's own nickname. */
	private static String loggedIn(int type, long member) {
		// For member 12 the nickname is Player12, so type 2 gives
		// "0|7|Success|2|12|8|Player12|0||".
		String nick = "Player" + member;
		return "0|7|Success|" + type + "|" + member + "|" + nick.length() + "|" + nick + "|0||";
	}

	private ActivityController<LoginPopUpActivity> popup() {
		MelvirenPluginActivity.melvirenContinueLogin();
		waitFor("popup", () -> shadowOf(host).peekNextStartedActivity() != null);
		// The popup is built from the intent the host started, and the controller is returned so a
		// caller can take it through destroy.
		return Robolectric.buildActivity(LoginPopUpActivity.class, shadowOf(host).getNextStartedActivity()).setup();
	}

	private MelvirenJoinActivity joinScreen(boolean link) {
		// account_link true makes the screen link the logged-in guest, as
		// aGuestLinksFacebookThroughTheJoinScreen uses it. False signs a new user up.
		Intent intent = new Intent(host, MelvirenJoinActivity.class).putExtra("SMS_YN", "N").putExtra("EXTRA:account_link", link);
		return Robolectric.buildActivity(MelvirenJoinActivity.class, intent).setup().get();
	}

	/** Sign-up on the join screen with the button given; the new member's number. */
	private long signUp(String button) {
		MelvirenJoinActivity screen = joinScreen(false);
		tap(screen, button);
		// Sign-up first asks for confirmation; Twitter then also needs the authorization step.
		acceptAlert();
		if (button.equals("join_twitter"))
			authorizeTwitter();
		waitFor("sign-up", screen::isFinishing);
		// The new member's number comes from the join answer's MyInfo.
		return answer("/auth/join").getAsJsonObject("MyInfo").get("MemberNo").getAsLong();
	}

	/** The browser's part in TwitterApp's dialog: fetch the authorize page, hand its redirect back. */
	private static void authorizeTwitter() {
		// Waits until the showing dialog's content view holds a WebView, which carries the
		// authorization page.
		waitFor("twitter dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		try {
			HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
			// Redirects are not followed, so the 302's Location can be given to the WebViewClient,
			// which must take it over by returning true.
			page.setInstanceFollowRedirects(false);
			assertEquals(302, page.getResponseCode());
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** "token||secret" of the last access token the server issued. */
	private static String twitterPassword() {
		// For an answer "a=T&b=S" the split gives [a, T, b, S], so the result is "T||S".
		String[] parts = last("/twitter/oauth/access_token").answer.split("[&=]");
		return parts[1] + "||" + parts[3];
	}

	private static JsonObject body(String path) {
		// Both this and answer() parse the last request on the path and throw when there is none.
		return JsonParser.parseString(last(path).body).getAsJsonObject();
	}

	private static JsonObject answer(String path) {
		return JsonParser.parseString(last(path).answer).getAsJsonObject();
	}
}
