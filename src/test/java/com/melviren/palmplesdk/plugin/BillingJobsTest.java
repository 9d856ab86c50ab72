/*
 * Drives the plug-in's item-info and purchase entry points the way Unity calls them. Each test
 * checks the pipe-separated payloads Unity receives and the JSON the billing requests carry to the
 * test server. Tests first initialize and log in a guest through PluginTestBase; purchase() then
 * opens the purchase screen and reads the one message it ends with. A purchase is paid only if
 * IabHelper.approveNextPurchaseForTest is called before it. orderId() and context() read the
 * server's latest record, so they must be called after the request they inspect.
 */
package com.melviren.palmplesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melviren.j2_palmplesdk.activity.GooglePlayIAPActivity;
import com.melviren.j2_palmplesdk.services.util.IabHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

/** Item info and purchases as Unity calls them, against the server and billing stand-ins. */
public class BillingJobsTest extends PluginTestBase {

	/** The Context object of the last request (or, with answer true, of its answer) on that path. */
	static JsonObject context(String path, boolean answer) {
		// last returns null when the path was never requested, so this throws rather than
		// answering an empty object.
		GameServer.Request r = last(path);
		return JsonParser.parseString(answer ? r.answer : r.body).getAsJsonObject().getAsJsonObject("Context");
	}

	static String orderId() {
		return context("/billing/issueorder", true).get("OrderID").getAsString();
	}

	/** A string field as the plug-in encodes it. */
	static String field(String s) {
		// Length, then the text, each ended by a pipe: field("abc") gives "3|abc|", and an empty
		// order ID gives "0||", as in the refusal payloads below.
		return s.length() + "|" + s + "|";
	}

	/** Runs a purchase entry point, plays the purchase screen it starts, returns Unity's message. */
	static String purchase(Runnable entry) {
		entry.run();
		started(UnityPlayer.currentActivity, GooglePlayIAPActivity.class);
		String payload = message("melviren_listener_purchaseItem");
		// message returns the first payload under that method, so clearing here keeps a later
		// purchase in the same test from reading this one again.
		clearMessages();
		return payload;
	}

	/** The billing paths the server got since the given request count. */
	static List<String> billing(int since) {
		List<String> paths = new ArrayList<String>();
		// Only requests at index since and after are kept, so setup's and earlier billing calls on
		// the shared server are left out.
		for (GameServer.Request r : server.getRequests().subList(since, server.getRequests().size()))
			if (r.path.startsWith("/billing/"))
				paths.add(r.path);
		return paths;
	}

	@Test
	public void purchaseAndItemInfoNeedInitializeThenLogin() {
		// Before the initialize answer has come, then initialized but not logged in.
		MelvirenPluginActivity.melvirenInitialize("GameObject", 1);
		MelvirenPluginActivity.melvirenPurchase("gem100");
		MelvirenPluginActivity.melvirenItemInfo("gem100", 3);
		// Each refusal is a code, then the encoded text: "No Initalized." is 14 characters. The
		// purchase adds an empty order ID "0||", and item info puts its request number 3 in front.
		assertEquals("39002|14|No Initalized.|0||", message("melviren_listener_purchaseItem"));
		assertEquals("3|39002|14|No Initalized.|", message("melviren_message_itemInfoByItemID"));
		// The initialize answer still arrives after the refusals and is drained so the next checks
		// see only new messages.
		message("melviren_message_initialize");
		clearMessages();

		MelvirenPluginActivity.melvirenPurchase("gem100");
		MelvirenPluginActivity.melvirenItemInfo("gem100", 4);
		assertEquals("39004|15|No Login State.|0||", message("melviren_listener_purchaseItem"));
		assertEquals("4|39004|15|No Login State.|", message("melviren_message_itemInfoByItemID"));
	}

	@Test
	public void itemInfoAnswersTheCatalogsFieldsOrTheFailure() {
		initialize();
		loginGuest();
		MelvirenPluginActivity.melvirenItemInfo("gem550", 7);
		String gameId = context("/billing/iteminfo", true).get("GameID").getAsString();
		// The leading 7 echoes the number passed to melvirenItemInfo. The game ID is read from the
		// server's answer because the test does not fix it.
		assertEquals("7|0|7|Success|4|4.99|550|10|consumable|" + field(gameId) + "6|gem550|7|gem_550|5|",
				message("melviren_message_itemInfoByItemID"));

		clearMessages();
		MelvirenPluginActivity.melvirenItemInfo("gem999", 8);
		assertEquals("8|31111|12|No such item|", message("melviren_message_itemInfoByItemID"));
	}

	@Test
	public void anUnpaidPurchaseIsCancelledAfterItsOrderIsIssued() {
		initialize();
		loginGuest();
		int since = server.getRequests().size();
		String payload = purchase(() -> MelvirenPluginActivity.melvirenPurchase("gem100"));
		// With no approval the purchase ends cancelled, but only after the order was issued, so
		// the payload carries that order's ID.
		assertEquals("31105|14|User canceled.|" + field(orderId()), payload);
		// No confirm request follows: only item info and order issue reach the server.
		assertEquals("[/billing/iteminfo, /billing/issueorder]", billing(since).toString());
	}

	@Test
	public void aPaidPurchaseIsConfirmedAndItsOrderCarriesThePriceTier() {
		initialize();
		loginGuest();
		// Makes the next billing flow succeed; without it the purchase ends cancelled as in the
		// test above.
		IabHelper.approveNextPurchaseForTest();
		String payload = purchase(() -> MelvirenPluginActivity.melvirenPurchase("gem550"));
		assertEquals("0|7|Success|" + field(orderId()), payload);
		assertEquals(5, context("/billing/issueorder", false).get("price_tier").getAsInt());
		JsonObject confirm = context("/billing/confirmorder", false);
		assertEquals(orderId(), confirm.get("OrderID").getAsString());
		assertTrue(confirm.get("MarketOrderID").getAsString().startsWith("standin-order-"));
	}

	@Test
	public void giftsConfirmThroughTheGiftUrlAndNicknameFormsCarryTheirNumbers() {
		initialize();
		long me = loginGuest();
		IabHelper.approveNextPurchaseForTest();
		String payload = purchase(() -> MelvirenPluginActivity.melvirenPurchaseGiftToMemberNo("gem100", me));
		assertEquals("0|7|Success|" + field(orderId()), payload);
		JsonObject gift = context("/billing/confirmordergift", false);
		assertEquals(orderId(), gift.get("OrderID").getAsString());
		assertEquals(me, gift.get("RMemberNo").getAsLong());

		IabHelper.approveNextPurchaseForTest();
		// Approval covers one purchase, so it is given again before the second gift.
		payload = purchase(() -> MelvirenPluginActivity.melvirenPurchaseGiftToNicknameNo("gem100", 77, 88));
		assertEquals("0|7|Success|" + field(orderId()), payload);
		gift = context("/billing/confirmordergift", false);
		assertEquals(88, gift.get("RNicknameNo").getAsLong());
		assertEquals(77, gift.get("NickNameNo").getAsLong());

		// Not approved, so only the issued order's nickname number is checked and the payload is
		// ignored.
		purchase(() -> MelvirenPluginActivity.melvirenPurchaseWithNicknameNo("gem100", 55));
		assertEquals(55, context("/billing/issueorder", false).get("NickNameNo").getAsLong());
	}
}
