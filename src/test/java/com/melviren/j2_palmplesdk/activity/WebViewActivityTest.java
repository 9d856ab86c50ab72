package com.melviren.j2_palmplesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.palmplesdk.plugin.MelvirenPluginActivity;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** launchUI's web targets open WebViewActivity; bad targets are refused. */
public class WebViewActivityTest extends PluginTestBase {

	private static final String CLOSE = "melviren_listener_closeLaunchUI";

	/**
	 * Builds the activity from the given intent and runs it through create, start and resume, so
	 * its views can be found.
	 */
	private ActivityController<WebViewActivity> open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
	}

	@Test
	public void webTargetOpensItsPageWhoseLinksReportAndWhoseCloseReportsOnce() {
		initialize();
		MelvirenPluginActivity.melvirenLaunchUI("palmpleui://web/privacyPolicy");
		// launchUI starts the page asynchronously. The intent is only peeked here, so the next
		// line can still take it.
		waitFor("web page", () -> shadowOf(host).peekNextStartedActivity() != null);
		ActivityController<WebViewActivity> page = open(shadowOf(host).getNextStartedActivity());
		WebViewActivity web = page.get();
		assertEquals("Privacy policy", ((TextView) web.findViewById(web.getResources().getIdentifier("tv_tob_bar_title", "id", web.getPackageName()))).getText().toString());

		WebView view = (WebView) web.findViewById(web.getResources().getIdentifier("wb_web", "id", web.getPackageName()));
		// The link's query parameters id=7 and type=event become a JSON object, with id first and
		// then type.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "melviren://notice/event?type=event&id=7");
		assertEquals("{\"id\":\"7\",\"type\":\"event\"}", message("melviren_listener_webGamenotice"));

		tap(web, "bt_tob_bar_close");
		assertTrue(web.isFinishing());
		// Robolectric does not drive the lifecycle on finish, so pause, stop and destroy are run
		// by hand before the report is checked.
		page.pause().stop().destroy();
		// 4 is the web target's close code, and a single entry shows the close reported once.
		assertEquals("[4|0|7|Success|]", messages(CLOSE).toString());

		// A page opened outside launchUI (the terms' details) reports no close.
		open(new Intent(host, WebViewActivity.class).putExtra("EXTRA:webview_url", Define.URL_TERMSOFUSE + PUtils.getTermsLanguage(host)))
				.pause().stop().destroy();
		// The count is still one: the directly opened page, though destroyed, added nothing.
		assertEquals(1, messages(CLOSE).size());
	}

	@Test
	public void badTargetsAreRefusedWithTheirCodes() {
		initialize();
		for (String target : new String[] { "", "http://example.com/", "palmpleui://nowhere" })
			MelvirenPluginActivity.melvirenLaunchUI(target);
		waitFor("three answers", () -> messages(CLOSE).size() == 3);
		// Each answer puts 0 where a launch code would be, then its error code 37001, 37002 or
		// 37003, then the length-prefixed text.
		assertEquals("[0|37001|15|Invalid Parmas.|, 0|37002|14|Parsing Error.|, 0|37003|15|Invalid Target.|]", messages(CLOSE).toString());
		// No refused target may start an activity.
		assertEquals(null, shadowOf(host).peekNextStartedActivity());
	}
}
