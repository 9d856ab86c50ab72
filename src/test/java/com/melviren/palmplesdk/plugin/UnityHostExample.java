package com.melviren.palmplesdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start: does Unity's part and no more. It calls the plug-in's static entry points by name, in
 * the order given by -Dcalls ("name arg arg; name ..."), and after each lets the main looper and
 * the loaders finish, then prints the screen in front; the Unity stand-in prints each message.
 * "agreeTerms" is the user's part on the terms dialog: both boxes ticked, then agree.
 * Not part of the test run (the pom excludes it); the README gives the command.
 */
public class UnityHostExample extends PluginTestBase {

	private static final AtomicInteger loads = new AtomicInteger();
	/** Activities and dialogs as they came up; the last one still up is in front. */
	private final List<Object> screens = new ArrayList<Object>();

	@Test
	public void run() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			loads.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					loads.decrementAndGet();
				}
			});
		});
		screens.add(host);
		String calls = System.getProperty("calls", "melvirenInitialize GameObject 1; melvirenFirstLogin; agreeTerms");
		for (String call : calls.split(";")) {
			call = call.trim();
			System.out.println("> " + call);
			String name = call.split("\\s+")[0];
			if (name.equals("agreeTerms")) {
				agreeTerms();
			} else {
				Method entry = null;
				for (Method m : MelvirenPluginActivity.class.getMethods())
					if (m.getName().equals(name))
						entry = m;
				Class<?>[] types = entry.getParameterTypes();
				// The last argument takes the rest of the line, so a JSON one may hold spaces.
				String[] words = call.split("\\s+", types.length + 1);
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++)
					args[i] = types[i] == int.class ? Integer.valueOf(words[i + 1])
							: types[i] == long.class ? Long.valueOf(words[i + 1]) : words[i + 1];
				Object result = entry.invoke(null, args);
				if (entry.getReturnType() != void.class)
					System.out.println("  returned " + result);
			}
			settle();
			System.out.println("  in front: " + screens.get(screens.size() - 1).getClass().getName());
		}
	}

	/** Until no load runs and no new message or activity came for half a second; at most 15 s. */
	private void settle() throws Exception {
		long end = System.currentTimeMillis() + 15000;
		long quiet = System.currentTimeMillis() + 500;
		int seen = UnityPlayer.messages.size();
		while (System.currentTimeMillis() < Math.min(end, quiet)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screens.add(Robolectric.buildActivity(type, next).setup().get());
			}
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog.isShowing() && !screens.contains(dialog))
					screens.add(dialog);
			screens.removeIf(s -> s instanceof Activity ? ((Activity) s).isFinishing() : !((Dialog) s).isShowing());
			if (loads.get() > 0 || next != null || UnityPlayer.messages.size() != seen) {
				seen = UnityPlayer.messages.size();
				quiet = System.currentTimeMillis() + 500;
			}
			Thread.sleep(10);
		}
	}
}
