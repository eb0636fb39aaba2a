/*
 * Follows the subscription payment flow. A coupon tap on a dealer screen without a subscription
 * starts WebViewActivity for a result, the payment page posts a form, and the response page is
 * handed to the HTMLOUT JavaScript bridge, which decides the outcome. The Before method signs in,
 * opens dealer 1, clicks the first coupon and keeps the started intent. openPayment then runs that
 * intent with PostingWebView as the WebView shadow, so the posted URL and body can be read.
 * Outcomes are checked through the result code, statusText, the stored subscriptions and the
 * server's getDealersData reply, and a last test checks the drawer's subscription item for a
 * running and a lapsed subscription.
 */
package com.garsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garsator.fragment.CouponFragment;
import com.garsator.model.Subscription;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.AppUtil;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest {

	/** A WebView that keeps what is posted to it, since Robolectric has no browser engine. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Both fields stay null until the activity posts its form, and openPayment waits on
		 * postedUrl.
		 */
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = data;
		}
	}

	private long userId;
	private DealerDetailActivity dealer;
	private Intent paymentIntent;

	@Before
	public void aCouponTapWithoutSubscriptionAsksForPayment() throws Exception {
		AppTestSupport.placeDevice(AppTestSupport.LAT, AppTestSupport.LNG);
		AppTestSupport.signIn("Gia Pay");
		userId = Long.parseLong(UserPreferences.getUserId(AppTestSupport.context()));
		dealer = Robolectric.buildActivity(DealerDetailActivity.class,
				new Intent(AppTestSupport.context(), DealerDetailActivity.class).putExtra("id", 1L)).setup().get();
		// Idling lets the dealer's fragments attach and fill their lists before they are searched.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Clicks row 0 in every CouponFragment, and that tap starts the payment activity.
		for (android.support.v4.app.Fragment fragment : dealer.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CouponFragment) {
				((ListView) fragment.getView().findViewById(R.id.list)).performItemClick(null, 0, 0);
			}
		}
		paymentIntent = shadowOf(dealer).getNextStartedActivityForResult().intent;
	}

	/**
	 * Parses a form-encoded body. Splitting with a limit of 2 keeps any '=' inside a value, so
	 * a=1&b=x%3Dy gives a as 1 and b as x=y.
	 */
	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	/**
	 * Sends the body as a raw POST. The \A delimiter makes Scanner read the whole reply as a
	 * single token.
	 */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	private WebViewActivity openPayment() throws Exception {
		final WebViewActivity payment = Robolectric.buildActivity(WebViewActivity.class, paymentIntent).setup().get();
		// Shadow.extract returns the PostingWebView that the class Config installed for this
		// WebView.
		final PostingWebView web = org.robolectric.shadow.api.Shadow.extract(payment.findViewById(R.id.webview));
		AppTestSupport.await("the payment form", () -> web.postedUrl != null);
		return payment;
	}

	/** Hands the page to the HTMLOUT bridge, as the page's script does on the response page. */
	private static void handToBridge(WebViewActivity payment, String html) throws Exception {
		WebView web = (WebView) payment.findViewById(R.id.webview);
		// The bridge is found under the name the page's script calls.
		Object bridge = shadowOf(web).getJavascriptInterface("HTMLOUT");
		Method processHtml = bridge.getClass().getMethod("processHTML", String.class);
		// On current platforms only methods annotated JavascriptInterface can be called from page
		// script, so the check proves the page could reach processHTML.
		assertTrue(processHtml.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		processHtml.invoke(bridge, html);
	}

	private List<Subscription> subscriptions() {
		return AppTestSupport.db(s -> s.getSubscriptionDao().queryBuilder().list());
	}

	@Test
	public void theGatewayStandInLeavesTheUserUnpaid() throws Exception {
		WebViewActivity payment = openPayment();
		PostingWebView web = org.robolectric.shadow.api.Shadow.extract(payment.findViewById(R.id.webview));
		assertEquals("https://coupons.example/ccavenue_test/ccavRequestHandler.php", web.postedUrl);
		String body = new String(web.postedData, StandardCharsets.UTF_8);
		Map<String, String> sent = form(body);
		// Every field in the posted form must equal the intent extra of the same name, and the key
		// is used as the assertion message.
		for (String key : new String[] { "merchant_id", "order_id", "amount", "currency", "redirect_url", "cancel_url",
				"access_code", "billing_name" }) {
			assertEquals(key, paymentIntent.getStringExtra(key), sent.get(key));
		}
		assertEquals("Gia Pay", sent.get("billing_name"));

		// The browser's part: the gateway page sends the user back to the response page.
		String gatewayPage = post(web.postedUrl, body);
		// The first action attribute in the gateway page is the address of the response page.
		Matcher back = Pattern.compile("action=\"([^\"]+)\"").matcher(gatewayPage);
		assertTrue(back.find());
		String responsePage = post(back.group(1), "order_id=" + sent.get("order_id"));
		// onPageFinished is called by hand for the response address, before the page's html is
		// given to the bridge.
		web.getWebViewClient().onPageFinished((WebView) payment.findViewById(R.id.webview), back.group(1));
		handToBridge(payment, responsePage);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();

		assertTrue(payment.isFinishing());
		assertNotEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
		// An Aborted status finishes the activity without RESULT_OK and stores no subscription.
		assertEquals("Aborted", payment.statusText);
		assertTrue(subscriptions().isEmpty());
	}

	@Test
	public void aPaymentPageThatSaysSuccessRegistersTheSubscription() throws Exception {
		final WebViewActivity payment = openPayment();
		// A minimal table with this order's id and the status Success is enough for the bridge to
		// register the subscription.
		handToBridge(payment, "<head><body><table><tr><td>order_id</td><td>" + paymentIntent.getStringExtra("order_id")
				+ "</td></tr><tr><td>order_status</td><td>Success</td></tr></table></body></head>");
		AppTestSupport.await("the subscription", () -> payment.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
		List<Subscription> stored = subscriptions();
		assertEquals(1, stored.size());
		// The stored order id is the intent's order_id string parsed as a long.
		assertEquals(Long.valueOf(Long.parseLong(paymentIntent.getStringExtra("order_id"))), stored.get(0).getOrderId());
		assertTrue(AppTestSupport.post("getDealersData", "user_id", String.valueOf(userId), "gcm", "")
				.getAsJsonArray("subscriptions").size() == 1);

		// Sending the successful result back to the dealer screen must make its popup layout
		// visible.
		shadowOf(dealer).receiveResult(paymentIntent, Activity.RESULT_OK, shadowOf(payment).getResultIntent());
		assertEquals(View.VISIBLE, dealer.findViewById(R.id.popupLay).getVisibility());
	}

	@Test
	public void theDrawersSubscriptionItemTellsASubscriberAndSendsALapsedOneToPay() throws Exception {
		// Its end time is 86400000 ms, one day, from now, so the subscription is running.
		final Subscription running = new Subscription(5L, userId, 9L, "2026-01-01 00:00:00",
				AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() + 86400000L)), 0L);
		AppTestSupport.db(s -> s.getSubscriptionDao().insertOrReplace(running));
		// No intent is passed because the user was already signed in by the Before method.
		org.robolectric.android.controller.ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
		MapActivity map = controller.get();
		ListView items = (ListView) map.findViewById(R.id.left_drawer_list);
		items.performItemClick(null, 4, 0);
		assertEquals("You are subscribed", ShadowToast.getTextOfLatestToast());

		// Using the same id 5 makes insertOrReplace overwrite the running subscription with one
		// that ended a minute ago.
		final Subscription lapsed = new Subscription(5L, userId, 9L, "2026-01-01 00:00:00",
				AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - 60000L)), 0L);
		AppTestSupport.db(s -> s.getSubscriptionDao().insertOrReplace(lapsed));
		items.performItemClick(null, 4, 0);
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Destroyed by hand, because this map is built here and no After method covers it.
		controller.destroy();
	}
}
