package com.melviren.palmplesdk.plugin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.facebook.Request;
import com.facebook.Session;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.dialog.TermsDialog;
import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.PFile;
import com.melviren.j2_palmplesdk.util.PreferUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.GameServer;

/**
 * The host as Unity runs it: MelvirenPluginActivity in front, the plug-in's static entry points,
 * the game server's stand-in on loopback, and the Unity stand-in's messages to read back. The SDK
 * keeps its state in statics, so each test starts from a signed-out, uninitialized SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

	/** Started before the SDK's Define is loaded, so every URL points at it. */
	protected static final GameServer server = GameServer.shared();

	protected ActivityController<MelvirenPluginActivity> controller;
	protected MelvirenPluginActivity host;

	@Before
	public void startHost() throws Exception {
		resetSdkState();
		controller = Robolectric.buildActivity(MelvirenPluginActivity.class).setup();
		host = controller.get();
		PFile.clearMelvirenDir(host);
		clearMessages();
	}

	/** The SDK's statics and PreferUtil's login-file cache as a new process has them; the file stays. */
	protected static void resetSdkState() throws Exception {
		Define.isLogin = false;
		Define.isUpdateCancel = false;
		Define.MELVIREN_INIT_FLAG = false;
		Define.CURRENT_LAUNCHUI_INDEX = 0;
		MelvirenSdkInternal.mSessionTicket = null;
		MelvirenSdkInternal.mLoginType = -1;
		MelvirenSdkInternal.mMemberNo = -1;
		MelvirenSdkInternal.mNickName = null;
		MelvirenSdkInternal.m_SettingInfo = null;
		MelvirenSdkInternal.m_isJoining = false;
		HeartbeatService.mReturnCode = 0;
		HeartbeatService.mIsOrderConfirm = true;
		Session.setActiveSession(null);
		Request.postedFeeds.clear();
		server.setMaintenance(false);
		server.setNotice(0, null, null, null);
		server.setUpdate(0, null, null);
		server.setGameNotice(0, null, 0, 0);
		server.setAutoCreateNickname(true);
		Field cache = PreferUtil.class.getDeclaredField("loginFileInfo");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	@After
	public void stopHost() {
		MelvirenSdk.getInstance().destroy(host);
	}

	/** Runs the main looper until the condition holds, letting background loads finish. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what + "; Unity got " + UnityPlayer.messages);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every message Unity got under that method, as their payloads. */
	protected static List<String> messages(String method) {
		List<String> found = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String line : UnityPlayer.messages) {
				String[] parts = line.split("\\|", 3);
				if (parts[1].equals(method))
					found.add(parts[2]);
			}
		}
		return found;
	}

	/** The payload of the first message under that method, once it has come. */
	protected static String message(final String method) {
		waitFor(method, () -> !messages(method).isEmpty());
		return messages(method).get(0);
	}

	/** The activity now in front of the given one, once one is started. */
	protected static <T extends Activity> T started(Activity from, Class<T> type) {
		waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	protected void initialize() {
		MelvirenPluginActivity.melvirenInitialize("GameObject", 1);
		message("melviren_message_initialize");
		clearMessages();
	}

	protected static void clearMessages() {
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
	}

	/** The user's part on the terms dialog now showing: both boxes ticked, then agree. */
	protected static void agreeTerms() {
		waitFor("terms", () -> ShadowDialog.getLatestDialog() instanceof TermsDialog && ShadowDialog.getLatestDialog().isShowing());
		for (String name : new String[] { "cb_terms_01", "cb_terms_02", "btn_agree" })
			tap(ShadowDialog.getLatestDialog(), name);
	}

	/** melvirenFirstLogin through the terms; the member number Unity got, with the messages cleared. */
	protected static long loginGuest() {
		MelvirenPluginActivity.melvirenFirstLogin();
		agreeTerms();
		String login = message("melviren_listener_afterLogin");
		clearMessages();
		return Long.parseLong(login.split("\\|")[4]);
	}

	/** Taps the view of that id name in an activity, a dialog or a view. */
	protected static void tap(Object screen, String name) {
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
				: screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
		root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName())).performClick();
	}

	/** Taps the positive button of the alert dialog showing now, once one shows. */
	protected static void acceptAlert() {
		waitFor("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last request the server got on that path, or null. */
	protected static GameServer.Request last(String path) {
		GameServer.Request found = null;
		for (GameServer.Request request : server.getRequests())
			if (request.path.equals(path))
				found = request;
		return found;
	}

	/** The result the finished child set, handed to the activity that started it for a result. */
	protected static void handBack(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
