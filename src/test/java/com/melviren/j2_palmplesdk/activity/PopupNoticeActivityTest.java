/*
 * Drives PopupNoticeActivity through two intents in one test: an automatic list of two notices,
 * then one manual notice given by URL. In the automatic run, closing the first page finishes it
 * without a close message and starts the same activity with the remaining notice. Only the last
 * page's close reports to Unity, and the check box's "not today" choice is stored per notice
 * sequence. The manual run hides the check box and reports its own close after the automatic one.
 * The order of the two runs therefore matters to the expected message list.
 */
package com.melviren.j2_palmplesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.model.auth.NoticeListInfo;
import com.melviren.j2_palmplesdk.util.PreferUtil;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** Popup notices from their own intent: the automatic list closes as 11, a manual notice as 12. */
public class PopupNoticeActivityTest extends PluginTestBase {

	/**
	 * Unity listener that both runs report their close through. messages(CLOSE) gathers entries
	 * across the whole test, which is why the final check lists two.
	 */
	private static final String CLOSE = "melviren_listener_closeLaunchUI";

	@Test
	public void automaticNoticesShowInTurnAndManualOnesAlone() {
		initialize();
		ArrayList<NoticeListInfo> list = new ArrayList<NoticeListInfo>(Arrays.asList(
				new NoticeListInfo("31", 1, Define.URL_EVENT), new NoticeListInfo("32", 2, Define.URL_EVENT)));
		Intent auto = new Intent(host, PopupNoticeActivity.class).putExtra("isManual", false).putParcelableArrayListExtra("notice_list", list);
		PopupNoticeActivity first = Robolectric.buildActivity(PopupNoticeActivity.class, auto).setup().get();
		// Ticking the box before closing marks notice 31 as done. The PreferUtil checks further
		// down read this back: 31 gives false and 32 gives true.
		tap(first, "activity_popupnotice_checkbox_area");
		tap(first, "activity_popupnotice_close");
		assertTrue(first.isFinishing());
		// Closing a page that still has notices after it sends nothing; only the end of the list
		// counts as the launch UI closing.
		assertEquals(0, messages(CLOSE).size());

		PopupNoticeActivity second = started(first, PopupNoticeActivity.class);
		ArrayList<NoticeListInfo> rest = second.getIntent().getParcelableArrayListExtra("notice_list");
		assertEquals("32", rest.get(0).getNoticeSeq());
		// The follow-up intent carries the list minus the notice just shown, so two notices become
		// one.
		assertEquals(1, rest.size());
		tap(second, "activity_popupnotice_close");
		// 11 is the automatic list's close code, and 7 is the length of Success, the text that
		// follows it.
		assertEquals("[11|0|7|Success|]", messages(CLOSE).toString());
		assertFalse(PreferUtil.checkPopupNoticeList(host, "31"));
		assertTrue(PreferUtil.checkPopupNoticeList(host, "32"));

		Intent manual = new Intent(host, PopupNoticeActivity.class).putExtra("isManual", true).putExtra("noticeUrl", Define.URL_EVENT);
		PopupNoticeActivity alone = Robolectric.buildActivity(PopupNoticeActivity.class, manual).setup().get();
		// A manual notice offers no "not today" choice, so its check box area is gone.
		assertEquals(View.GONE, alone.findViewById(alone.getResources().getIdentifier("activity_popupnotice_checkbox_area", "id", alone.getPackageName())).getVisibility());
		// Without a store app, a store link opens nothing.
		shadowOf(host.getApplication()).checkActivities(true);
		WebView page = (WebView) alone.findViewById(alone.getResources().getIdentifier("activity_popupnotice_webview", "id", alone.getPackageName()));
		// The client must return true and consume the link, even though no activity could take it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=" + host.getPackageName()));
		tap(alone, "activity_popupnotice_close");
		assertTrue(alone.isFinishing());
		// The manual close appends 12 after the earlier 11, so the entries appear in call order.
		assertEquals("[11|0|7|Success|, 12|0|7|Success|]", messages(CLOSE).toString());
	}
}
