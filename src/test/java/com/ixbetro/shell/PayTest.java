/*
 * Covers the pay paths: channel pay after login, the order list with its copy, service and close
 * buttons, and Alipay against MobileSecurePayer, which always answers status 6001. Every test
 * serves before starting the activity, so the install report sent at start is request 0 and the
 * pay requests are read from index 1.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.ixbetro.components.alixPay.AlixConfig;
import com.ixbetro.components.alixPay.AlixPay;
import com.ixbetro.util.AndroidUrlBase64;
import com.selritra.marpg.Ixbetro_Game_9133Activity;
import com.zalrilin.sdk.ZalrilinSDK;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final GameHarness h = new GameHarness();
	private Ixbetro_Game_9133Activity activity;

	@Before
	public void start() throws Exception {
		h.serve();
		activity = GameHarness.start();
	}

	@After
	public void stop() {
		h.stop();
	}

	@Test
	public void channelPayAfterLoginGoesToTheSdkWithThePayInfo() {
		String exchange = "http://localhost:18133/exchange";
		// Server 7 carries the exchange URL and server 3 has none; bridgeAuthSuccess with serverId
		// 7 selects it.
		IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"\",\"servers\":[{\"id\":3},{\"id\":7,\"servicesUrl\":\"" + exchange + "\"}]}");
		shadowOf(Looper.getMainLooper()).idle();
		// This name later reaches the SDK as playerName and, Base64-encoded, inside the pay info.
		GameHarness.answerLogin("仙人");
		IxbetroLogin.bridgeAuthSuccess("{\"code\":1,\"serverId\":7,\"tstamp\":1700000000,\"userId\":\"u9\",\"userName\":\"%E4%BB%99\","
				+ "\"identityId\":\"42\",\"identityName\":\"x\",\"sign\":\"s\"}");
		shadowOf(Looper.getMainLooper()).idle();

		// A channel keyed 9133 in the list sends pay to the SDK.
		h.answers.put("/channels", "[{\"channelKey\":\"alipay\",\"name\":\"支付宝\"},{\"channelKey\":\"9133\",\"name\":\"9133\"}]");
		IxbetroPay.pay("http://localhost:18133/channels");
		shadowOf(Looper.getMainLooper()).idle();
		// The SDK gets server id 7, the login name and a |-joined string: identity id 42, the name
		// and the exchange URL in URL-safe Base64, then 91, 33 and the game key.
		assertArrayEquals(new String[] { "7", "仙人", "42|" + AndroidUrlBase64.encode("仙人") + "|"
				+ AndroidUrlBase64.encode(exchange) + "|91|33|xiantu" }, ZalrilinSDK.getLastPayRequest());

		// With only the alipay channel listed, pay shows a toast instead.
		h.answers.put("/channels", "[{\"channelKey\":\"alipay\",\"name\":\"支付宝\"}]");
		IxbetroPay.pay("http://localhost:18133/channels");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前充值功能尚未开启,感谢您的关注！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payOrdersAreListedAndCopied() throws Exception {
		// The second order has only an order number, yet both orders become rows.
		h.answers.put("/pay/orders", "[{\"orderNo\":\"A1\",\"createdTime\":\"2026-12-01\",\"money\":\"6\",\"status\":\"ok\"},{\"orderNo\":\"A2\"}]");
		h.game();
		IxbetroPay.showPayOrder();
		ListView list = activity.findViewById(R.id.listOrders);
		// The list is filled after a background request; until pumps the looper until the adapter
		// is set.
		GameHarness.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The body starts with the device id and ends with the game and channel keys.
		assertTrue(h.requests.get(1), h.requests.get(1).startsWith("POST /pay/orders deviceId=") && h.requests.get(1).endsWith("&gameKey=xiantu&qdKey=9133"));

		activity.findViewById(R.id.btnCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy joins every order number with a newline after each one, the last included.
		assertEquals("A1\nA2\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		activity.findViewById(R.id.btnKF).performClick();
		assertTrue(h.game().contains("libgame: contactCustomerService"));
		activity.findViewById(R.id.buttonClose).performClick();
		// Close removes the order view from the activity.
		assertEquals(null, activity.findViewById(R.id.listOrders));
	}

	@Test
	public void alixPayReportsTheUnpaidAnswer() throws Exception {
		// Both Alipay URLs point at the harness; failed counts each failure callback.
		AlixConfig config = new AlixConfig();
		config.payUrl = "http://localhost:18133/alipay/submit";
		config.updatePayUrl = "http://localhost:18133/alipay/update";
		AtomicInteger failed = new AtomicInteger();
		AlixPay alixPay = new AlixPay(activity, activity, config, null, failed::incrementAndGet);

		// No Alipay package is installed yet, so pay stops with a dialog and one failure.
		alixPay.pay(6, "7", "1", "alipay", "x", "42", "tom", "");
		assertEquals("未安装支付宝安全支付服务!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, failed.get());

		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		// Registering the package name is enough for the shell to treat the Alipay service as
		// installed.
		shadowOf(activity.getPackageManager()).installPackage(alipay);
		// code 1 with order data lets the shell hand "order-1" to MobileSecurePayer.
		h.answers.put("/alipay/submit", "{\"code\":1,\"alixOrderData\":\"order-1\",\"description\":\"\"}");
		alixPay.pay(6, "7", "1", "alipay", "x", "42", "tom", "");
		shadowOf(Looper.getMainLooper()).idle();
		// The status code 6001 is taken from the payer's reply and shown, and the failure callback
		// runs a second time.
		assertEquals("支付失败。交易状态码：6001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(2, failed.get());
		// The raw reply goes to the update URL; even in the once-decoded record it still shows
		// percent escapes.
		GameHarness.until(() -> h.requests.stream().anyMatch(r -> r.startsWith("POST /alipay/update strRet=resultStatus%3D%7B6001%7D")));
		// money is sent as a double, so the int 6 passed to pay appears as 6.0.
		assertTrue(h.requests.get(1), h.requests.get(1).endsWith("&money=6.0") && h.requests.get(1).contains("playerName=tom"));
	}
}
