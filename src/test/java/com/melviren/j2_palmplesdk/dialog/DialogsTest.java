/*
 * Exercises the SDK's dialogs under Robolectric. The exit popup is opened through the Unity entry
 * point; the terms, password help, popup notice, web view and SNS interlock dialogs are built
 * directly. Helpers wait for the latest dialog of a type to show, search a view tree for the first
 * view of a class, count progress bars held as top-level views by the window manager, and read a
 * child's visibility by resource name. Most tests find the embedded WebView and call its client's
 * shouldOverrideUrlLoading directly. They then assert which intent was started or whether the
 * dialog still shows.
 */
package com.melviren.j2_palmplesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.activity.ChangePasswordActivity;
import com.melviren.j2_palmplesdk.util.PreferUtil;
import com.melviren.palmplesdk.plugin.MelvirenPluginActivity;
import com.melviren.palmplesdk.plugin.PluginTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The SDK's dialogs: the exit popup through Unity, the others from their constructors or views. */
public class DialogsTest extends PluginTestBase {

	/**
	 * Waits until the most recent dialog is both of the given type and showing, then returns it
	 * cast. A later dialog of another type keeps the wait going.
	 */
	private static <T extends Dialog> T showing(Class<T> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	/**
	 * Pre-order depth-first search. It returns root itself if it matches, otherwise the first
	 * match among the children in index order, or null when nothing in the tree matches.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The progress bars shown now, each in a window of its own. */
	private long progressBars() {
		// A progress bar nested inside another window's layout is not a top-level view here, so it
		// is not counted.
		return ((ShadowWindowManagerImpl) Shadow.extract(host.getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
				.filter(view -> view instanceof ProgressBar).count();
	}

	private static int visibility(Dialog dialog, String name) {
		// Looks the id up by name in the dialog context's package at run time, since the views are
		// addressed by name throughout.
		return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName())).getVisibility();
	}

	@Test
	public void exitPopupAnswersExitOrUserCancel() {
		initialize();
		// 5 is the caller's code, echoed back as the first field of the answer.
		MelvirenPluginActivity.melvirenLaunchExitPopup(5);
		WebView page = find(showing(ExitDialog.class).getWindow().getDecorView(), WebView.class);
		// A tel: link inside the popup goes to the dialer instead of loading in the page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0123456789");
		assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());
		tap(showing(ExitDialog.class), "ll_exit");
		// Choosing exit answers code 0 with the text exit (length 4) and dismisses the popup.
		assertEquals("5|0|4|exit|", message("melviren_message_launchExitPopup"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		MelvirenPluginActivity.melvirenLaunchExitPopup(6);
		// The close button is the cancel path: code -1 and user cancel (11 characters), tagged
		// with the second call's 6. get(1) skips the first call's answer.
		tap(showing(ExitDialog.class), "ll_close");
		assertEquals("6|-1|11|user cancel|", messages("melviren_message_launchExitPopup").get(1));
	}

	/** The terms report the SMS answer given; their outside links leave no progress bar behind. */
	@Test
	public void termsReportTheSmsAnswerAndTheirOutsideLinksLeaveNoProgressBar() {
		// A one-slot array lets the lambda store the SMS answer. It stays null until the callback
		// runs, so the false check below also shows the callback fired.
		Boolean[] sms = { null };
		TermsDialog terms = new TermsDialog(host, (agree, smsAgree) -> sms[0] = smsAgree);
		terms.show();
		WebView page = find(terms.getWindow().getDecorView(), WebView.class);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0123456789");
		assertEquals(Intent.ACTION_DIAL, shadowOf(host).getNextStartedActivity().getAction());
		// Handing a link out must not leave the page's loading bar behind.
		assertEquals(0, progressBars());

		// Both terms boxes are ticked, SMS is declined, then agree is tapped, so the callback
		// receives smsAgree false.
		for (String name : new String[] { "cb_terms_01", "cb_terms_02", "cb_terms_agree_no", "btn_agree" })
			tap(terms, name);
		assertEquals(false, sms[0]);
	}

	@Test
	public void helpButtonOfAPasswordBoxOpensThePasswordHelp() {
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent(host, ChangePasswordActivity.class)).setup().get();
		// The help button sits inside the current-password box, so it is tapped within that box's
		// view.
		tap(screen.findViewById(screen.getResources().getIdentifier("ll_join_before_password", "id", screen.getPackageName())), "bt_help");
		MelvirenHelpDialog help = showing(MelvirenHelpDialog.class);
		// Only the password body is visible; the nickname and e-mail bodies are hidden.
		assertEquals(View.VISIBLE, visibility(help, "help_body_password"));
		assertEquals(View.GONE, visibility(help, "help_body_nickname"));
		assertEquals(View.GONE, visibility(help, "help_body_email"));
		tap(help, "btn_close");
		assertFalse(help.isShowing());
	}

	/** Popup notice dialog with the check box: "not today" is kept for the member, then it closes. */
	@Test
	public void popupNoticeDialogKeepsNotTodayAndCloses() {
		initialize();
		PopupNoticeDialog notice = new PopupNoticeDialog(host, Define.URL_EVENT, true);
		notice.show();
		assertEquals(View.VISIBLE, visibility(notice, "notice_popup_checkbox_area"));
		// The check returns true before any choice and false once the box is ticked and the dialog
		// closed.
		assertTrue(PreferUtil.checkPopupNoticeUser(host));
		// Without a store app, a store link opens nothing.
		shadowOf(host.getApplication()).checkActivities(true);
		WebView page = find(notice.getWindow().getDecorView(), WebView.class);
		// The market link is consumed even though nothing can open it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=" + host.getPackageName()));
		tap(notice, "notice_popup_checkbox_area");
		tap(notice, "notice_popup_close");
		assertFalse(notice.isShowing());
		assertFalse(PreferUtil.checkPopupNoticeUser(host));
	}

	@Test
	public void webViewDialogOpensLinksOutsideAndClosesOnItsCloseLink() {
		MelvirenWebViewDialog dialog = new MelvirenWebViewDialog(host, Define.URL_EVENT);
		dialog.show();
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
		// The dialog loads the URL it was built with.
		assertEquals(Define.URL_EVENT, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Define.URL_TERMSOFUSE);
		Intent outside = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		// An ordinary page link leaves as ACTION_VIEW with the same URL, and the dialog stays
		// open.
		assertEquals(Define.URL_TERMSOFUSE, outside.getDataString());
		assertTrue(dialog.isShowing());
		// Progress at 50 adds one progress bar to the window manager.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		assertEquals(1, progressBars());
		// This palmpleui link closes the dialog instead of loading.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "palmpleui://web/close");
		assertFalse(dialog.isShowing());
		// Closed while loading: its progress bar goes with its window, which Android then detaches.
		dialog.onDetachedFromWindow();
		// The bar added at 50 is gone along with the dialog.
		assertEquals(0, progressBars());
	}

	@Test
	public void snsInterlockDialogClosesOnItsButton() {
		SNSInterLockDialog dialog = new SNSInterLockDialog(host);
		dialog.show();
		tap(dialog, "btn_sns_interlock");
		assertFalse(dialog.isShowing());
	}
}
