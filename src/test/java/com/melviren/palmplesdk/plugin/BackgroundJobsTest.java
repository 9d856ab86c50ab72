/*
 * Covers HeartbeatService's two start modes and the push path. Orders that purchases left behind
 * are saved as pending confirmations. A start with the order-confirm extra resends each one to the
 * confirm endpoint for its purchase form and reports one purchase message per order. A start with
 * the heartbeat extra delivers a pending game notice once, even across a second beat. Initialize
 * must send the stored push registration id, and an incoming push broadcast is passed to
 * MyIntentService, which posts a notification.
 */
package com.melviren.palmplesdk.plugin;

import static com.melviren.palmplesdk.plugin.BillingJobsTest.context;
import static com.melviren.palmplesdk.plugin.BillingJobsTest.field;
import static com.melviren.palmplesdk.plugin.BillingJobsTest.orderId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.gcm.MyIntentService;
import com.melviren.j2_palmplesdk.model.billing.OrderInfoEntity;
import com.melviren.j2_palmplesdk.thread.HeartbeatService;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The heartbeat service's jobs (game notices, order-confirm replay) and push messages. */
public class BackgroundJobsTest extends PluginTestBase {

	/**
	 * Builds the service with only the named boolean extra set to true and delivers one start
	 * command (start id 1). The returned controller can take later commands.
	 */
	private static ServiceController<HeartbeatService> heartbeat(String extra) {
		return Robolectric.buildService(HeartbeatService.class, new Intent().putExtra(extra, true)).create().startCommand(0, 1);
	}

	/** An issued order that an unpaid purchase left, kept for replay as a failed confirm keeps it. */
	private String keepOrder(Runnable purchase, Define.PurchaseForm form, long rNo) {
		// The purchase runs first so that orderId returns the order it issued.
		BillingJobsTest.purchase(purchase);
		OrderInfoEntity order = new OrderInfoEntity();
		order.setPurchaseForm(form);
		// The market ids are derived from the order id, so the replayed body can be matched
		// against it.
		order.setOrderID(orderId());
		order.setMarketOrderId("market-" + order.getOrderID());
		order.setMarketTokenId("token-" + order.getOrderID());
		// rNo is -1 for the normal order and the receiving member for the gift.
		order.setrNo(rNo);
		// Saving the order the way a failed confirm would puts it on the replay list.
		PreferUtil.addKeyOrderConfirm(host, order);
		return order.getOrderID();
	}

	@Test
	public void keptOrdersAreConfirmedAgainByTheHeartbeatService() {
		initialize();
		long me = loginGuest();
		String normal = keepOrder(() -> MelvirenPluginActivity.melvirenPurchase("gem100"), Define.PurchaseForm.Normal, -1);
		String gift = keepOrder(() -> MelvirenPluginActivity.melvirenPurchaseGiftToMemberNo("gem550", me), Define.PurchaseForm.Gift, me);

		heartbeat("EXTRA:service_order_confirm");
		// Both replays report asynchronously, one purchase message each.
		waitFor("both replays", () -> messages("melviren_listener_purchaseItem").size() == 2);
		// In saving order, each message is Success followed by its order id as field formats it.
		assertEquals(Arrays.asList("0|7|Success|" + field(normal), "0|7|Success|" + field(gift)), messages("melviren_listener_purchaseItem"));
		assertEquals(normal, context("/billing/confirmorder", false).get("OrderID").getAsString());
		JsonObject replayed = context("/billing/confirmordergift", false);
		assertEquals(gift, replayed.get("OrderID").getAsString());
		assertEquals("market-" + gift, replayed.get("MarketOrderID").getAsString());
		// The gift replay also carries the market order id and the receiving member.
		assertEquals(me, replayed.get("RMemberNo").getAsLong());
	}

	@Test
	public void aHeartbeatDeliversTheGameNoticeOnce() {
		initialize();
		loginGuest();
		// The values 1, 3 and 60 reappear in the message around the text and the notice's sequence
		// number.
		server.setGameNotice(1, "Double gems tonight", 3, 60);
		ServiceController<HeartbeatService> service = heartbeat("EXTRA:service_heart_beat");
		String notice = message("melviren_listener_notiGameNoticeMessage");
		JsonObject sent = JsonParser.parseString(last("/auth/heartbeat").answer).getAsJsonObject();
		// The sequence number is taken from the heartbeat answer itself, since the server assigns
		// it.
		assertEquals("1|3|" + field("Double gems tonight") + sent.getAsJsonObject("GameNoticeMessage").get("NoticeSeqNo") + "|60|", notice);

		int since = server.getRequests().size();
		// A second start command (id 2) on the same service makes another beat.
		service.withIntent(new Intent().putExtra("EXTRA:service_heart_beat", true)).startCommand(0, 2);
		// The second beat's answer is in once its new session ticket is.
		waitFor("the second beat", () -> server.getRequests().subList(since, server.getRequests().size()).stream()
				.anyMatch(r -> r.path.equals("/auth/heartbeat") && r.answer.contains(String.valueOf(MelvirenSdkInternal.mSessionTicket))));
		// Still one: the notice already delivered is not repeated.
		assertEquals(1, messages("melviren_listener_notiGameNoticeMessage").size());
		// The new ticket is a credential: the service's log never shows it.
		for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("HeartbeatService"))
			assertFalse(line.msg, line.msg.contains(MelvirenSdkInternal.mSessionTicket));
	}

	@Test
	public void initializeSendsThePushIdAndAPushBecomesANotification() {
		initialize();
		// PushID is read from initialize's request body and must not be empty.
		String pushId = JsonParser.parseString(last("/auth/initialize").body).getAsJsonObject().get("PushID").getAsString();
		assertFalse(pushId.isEmpty());
		// It must match the registration id PreferUtil keeps.
		assertEquals(PreferUtil.getGCMRegID(host), pushId);

		// The manifest's receiver takes it; the push service, which holds the SEND permission, delivers the message in order.
		shadowOf(host.getApplication()).grantPermissions("com.google.android.c2dm.permission.SEND");
		host.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(host.getPackageName())
				.putExtra("P", "P").putExtra("T", "Event").putExtra("M", "Double+gems%21").putExtra("MG", "YOUR_MARKET_GAME_ID"), null);
		Intent[] handed = new Intent[1];
		// The push reaches MyIntentService by a service start, so its intent is picked from the
		// application's record of started services.
		waitFor("the push service", () -> (handed[0] = shadowOf(host.getApplication()).getAllStartedServices().stream()
				.filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(MyIntentService.class.getName()))
				.findFirst().orElse(null)) != null);
		// A started intent service does not run on its own under Robolectric, so the captured
		// intent is handled directly.
		Robolectric.buildIntentService(MyIntentService.class, handed[0]).create().handleIntent();

		List<Notification> shown = shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Event", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		// The extra sent as Double+gems%21 appears decoded, with the plus as a space and %21 as an
		// exclamation mark.
		assertEquals("Double gems!", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
