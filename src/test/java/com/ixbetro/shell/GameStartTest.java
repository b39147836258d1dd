/*
 * Checks the launcher's start: the logo's two-second display, the update-service binding and its
 * release, the screen-off broadcast, and the install and step reports sent to the harness server.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.IEventsHandler;
import com.selritra.api.SelritraAPI;
import com.selritra.marpg.Ixbetro_Game_9133Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	/**
	 * JUnit builds a new instance for every test, so each test has its own harness and request
	 * list.
	 */
	private final GameHarness h = new GameHarness();

	@After
	public void stop() {
		h.stop();
	}

	@Test
	public void logoHidesAfterTwoSecondsAndScreenOffDisconnects() {
		// Called before start so the output printed during startup is captured.
		h.game();
		Ixbetro_Game_9133Activity activity = GameHarness.start();
		assertNotNull(activity.getLogoView().getParent());
		// 900 ms and then 1200 ms more: the logo is still attached before the two-second mark and
		// gone at about 2.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNotNull(activity.getLogoView().getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertNull(activity.getLogoView().getParent());
		// The update service is bound once at start; posting event 10120 makes the activity unbind
		// it.
		assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
		IxbetroAnalyzer.postEvent(10120, null);
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());

		// The broadcast is delivered on the main looper, hence the idle before reading the output.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(h.game(), h.game().contains("libgame: disConnectGameServer"));
	}

	@Test
	public void installIsReportedOnceAndStepsOnlyForward() throws Exception {
		// Only /service is answered, and the install report must be the first and only request.
		h.serve().answers.put("/service", "ok");
		Ixbetro_Game_9133Activity activity = GameHarness.start();
		String device = DeviceUUID.obtain(activity).getDeviceUUID();
		// Waits for the saved install record for this device, game key, channel and version rather
		// than for the request itself.
		GameHarness.until(() -> InstalledStat.isSaved(activity, device, "xiantu", "9133", "1.1.0"));
		assertEquals(1, h.requests.size());
		// The body is matched in full, with installType 2 and an empty oldVersion on this first
		// install.
		assertTrue(h.requests.get(0), h.requests.get(0).matches("POST /service deviceId=" + device
				+ "&gameKey=xiantu&qdKey=9133&version=1.1.0&installType=2&oldVersion="));
		// A second start with the record saved must not report again; the 200 ms sleep gives a
		// stray report time to arrive before the count is checked.
		GameHarness.start();
		Thread.sleep(200);
		assertEquals(1, h.requests.size());

		List<IEventsHandler.EventArgs> events = new ArrayList<IEventsHandler.EventArgs>();
		// The method reference implements onEvent, so every posted event lands in the list.
		SelritraAPI.setEventsHandler(events::add);
		// "resVer=1.0.2|x" reaches both the server and the handler as resVer 1.0.2; the text after
		// | is not sent.
		IxbetroAnalyzer.postEvent(10020, "resVer=1.0.2|x");
		GameHarness.until(() -> StepStat.getSavedStep(activity, device, "xiantu", "9133", "1.1.0") == 10020);
		assertTrue(h.requests.get(1), h.requests.get(1).endsWith("&step=10020&resVer=1.0.2"));
		assertEquals("1.0.2", events.get(0).getEventData("resVer"));
		assertEquals(10020, events.get(0).getEventId());

		// 10010 is below the saved 10020 and is not sent; of three 10130 posts only one is, giving
		// three requests in all.
		IxbetroAnalyzer.postEvent(10010, null);
		for (int i = 0; i < 3; i++) {
			IxbetroAnalyzer.postEvent(10130, "");
		}
		GameHarness.until(() -> h.requests.size() == 3);
		Thread.sleep(200);
		assertEquals(3, h.requests.size());
		// An empty data string still sends resVer, with an empty value.
		assertTrue(h.requests.get(2), h.requests.get(2).endsWith("&step=10130&resVer="));
	}
}
