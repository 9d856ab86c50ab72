/*
 * Runs CheckNoticeLoader through LoadManager and records each listener callback as text. It
 * expects a single failure rather than a success carrying no result.
 */
package com.melviren.j2_palmplesdk.loader;

import static org.junit.Assert.assertEquals;

import com.melviren.j2_palmplesdk.model.auth.CheckNoticeResult;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The login screens read a notice check's success as a result; a check without one must fail. */
public class CheckNoticeLoaderTest extends PluginTestBase {

	@Test
	public void aNoticeCheckWithoutSettingsFailsInsteadOfSucceedingWithNothing() {
		final List<String> calls = new ArrayList<String>();
		LoadManager.startLoad(new CheckNoticeLoader(host, new OnLoadListener<CheckNoticeResult>() {
			public void onLoadSuccess(CheckNoticeResult result) { calls.add("success " + result); }
			public void onLoadFail(int failType, String errorMsg) { calls.add("fail " + failType + " " + errorMsg); }
		}, true));
		waitFor("the check", () -> !calls.isEmpty());
		// The failure has code 39001 and an empty message, the same answer that other calls
		// without a usable answer give.
		assertEquals("[fail 39001 ]", calls.toString());
	}
}
