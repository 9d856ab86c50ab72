/*
 * Checks what initialize reports to Unity and the settings it loads, and how pause, resume and
 * destroy drive the heartbeat service. The heartbeat's state is read from the
 * EXTRA:service_running flag of the latest HeartbeatService start the host recorded under
 * Robolectric. Destroy is confirmed from the stopped-service list.
 */
package com.melviren.palmplesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

/** Initialize, the settings it loads, and pause, resume and destroy with the game. */
public class LifecycleJobsTest extends PluginTestBase {

	@Test
	public void initializeReportsSuccessAndLoadsTheSettings() throws Exception {
		// Logging is switched off first so the later isLogging check shows that initialize turns
		// it on.
		Logger.SHOW_LOG = false;
		assertFalse(MelvirenPluginActivity.melvirenIsInitialize());
		assertEquals("{}", MelvirenPluginActivity.melvirenGetConfigInfo());

		MelvirenPluginActivity.melvirenInitialize("GameObject", 7);
		message("melviren_message_initialize");
		// Unity's log line is object name, method and payload. The payload starts with the 7 given
		// to initialize, then 0 and the encoded "Success".
		assertEquals("[GameObject|melviren_message_initialize|7|0|7|Success|]", UnityPlayer.messages.toString());
		assertTrue(MelvirenPluginActivity.melvirenIsInitialize());
		assertTrue(MelvirenPluginActivity.melvirenIsLogging());
		JSONObject config = new JSONObject(MelvirenPluginActivity.melvirenGetConfigInfo());
		assertEquals(host.getPackageName(), config.getString("PACKAGE_NAME"));
		assertEquals(PUtils.getAppVersion(host), config.getString("CONFIG_VERSION"));
		// Exactly two keys: the package name and the app version.
		assertEquals(2, config.length());
	}

	/** The heartbeat idles while the game is paused, runs again on resume and stops on destroy. */
	@Test
	public void pauseResumeAndDestroyDriveTheHeartbeat() {
		initialize();
		assertTrue(lastHeartbeatStart().getBooleanExtra("EXTRA:service_running", true));
		MelvirenPluginActivity.melvirenPause();
		// The default true makes a start without the flag fail here, as the default false does on
		// resume.
		assertFalse(lastHeartbeatStart().getBooleanExtra("EXTRA:service_running", true));
		MelvirenPluginActivity.melvirenResume();
		assertTrue(lastHeartbeatStart().getBooleanExtra("EXTRA:service_running", false));

		MelvirenPluginActivity.melvirenDestroy();
		boolean stopped = false;
		// Drains every stopped service, since others may stop too, and passes if any one is the
		// heartbeat.
		for (Intent intent; (intent = shadowOf(host).getNextStoppedService()) != null;)
			stopped |= isHeartbeat(intent);
		assertTrue(stopped);
		assertFalse(MelvirenPluginActivity.melvirenIsInitialize());
	}

	/** The last start of HeartbeatService (the advertising-ID lookup binds a service too). */
	private Intent lastHeartbeatStart() {
		Intent last = null;
		for (Intent intent : shadowOf(host).getAllStartedServices())
			if (isHeartbeat(intent))
				last = intent;
		return last;
	}

	private static boolean isHeartbeat(Intent intent) {
		// An intent with no component set cannot be the heartbeat, hence the null check before
		// reading its class name.
		return intent.getComponent() != null && intent.getComponent().getClassName().equals(HeartbeatService.class.getName());
	}
}
