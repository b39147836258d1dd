/*
 * Tests the update dialog: downloading the APK from the harness to external storage, the install
 * intent, a download that keeps running across an activity restart, a failed download and the
 * close button. Each test serves "new version" at /rxxt.apk and lets three seconds pass before
 * showing the dialog; @After hides the progress dialog before stopping the server.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixbetro.components.update.UpdateServiceChecker;
import com.selritra.marpg.Ixbetro_Game_9133Activity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final String URL = "http://localhost:18133/rxxt.apk";
	private final GameHarness h = new GameHarness();
	private Ixbetro_Game_9133Activity activity;

	@Before
	public void start() throws Exception {
		h.serve().answers.put("/rxxt.apk", "new version");
		activity = GameHarness.start();
		// Three seconds covers the two-second logo shown at start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@After
	public void stop() {
		IxbetroUpdate.hideProgressDlg();
		h.stop();
	}

	@Test
	public void updateDownloadsInstallsAndSurvivesARestart() throws Exception {
		IxbetroUpdate.showNewVersionDlg("1.2.0", URL, false);
		// The current version 1.1.0 comes from the app and the new one from the argument.
		assertEquals("当前版本：1.1.0", ((TextView) activity.findViewById(R.id.update_tvOldVersion)).getText().toString());
		assertEquals("最新版本：1.2.0", ((TextView) activity.findViewById(R.id.update_tvNewVersion)).getText().toString());
		// Starting the download replaces the dialog with the progress view.
		activity.findViewById(R.id.update_btnUpdate).performClick();
		assertNull(activity.findViewById(R.id.update_btnUpdate));
		View install = activity.findViewById(R.id.btn_install);
		// Install turns visible when the download ends, and by then the progress text reads 100%.
		GameHarness.until(() -> install.getVisibility() == View.VISIBLE);
		assertEquals("100%", ((TextView) activity.findViewById(R.id.tvProcess)).getText().toString());
		// The file is saved at the storage root as rxxt_install.apk, a name that differs from the
		// URL's.
		File apk = new File(Environment.getExternalStorageDirectory(), "rxxt_install.apk");
		assertEquals("new version", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// Install starts a VIEW intent whose data is the saved file.
		install.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(apk.getPath(), intent.getData().getPath());

		// The gate holds the server's reply, so the second download stays in progress.
		h.gate = new CountDownLatch(1);
		IxbetroUpdate.showNewVersionDlg("1.2.0", URL, false);
		activity.findViewById(R.id.update_btnUpdate).performClick();
		// A new activity built while the download is held still shows its progress bar, and its
		// install button appears once the gate opens.
		Ixbetro_Game_9133Activity restarted = Robolectric.buildActivity(Ixbetro_Game_9133Activity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.pbDownload).getVisibility());
		h.gate.countDown();
		GameHarness.until(() -> restarted.findViewById(R.id.btn_install).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aFailedDownloadShowsTheDialogAgain() throws Exception {
		// A path with no answer gets 404; service state 3 marks the failure, followed by a toast
		// and the dialog shown again.
		IxbetroUpdate.showNewVersionDlg("1.2.0", "http://localhost:18133/missing.apk", false);
		activity.findViewById(R.id.update_btnUpdate).performClick();
		GameHarness.until(() -> UpdateServiceChecker.getInstance().getServiceState() == 3);
		assertEquals("下载更新出错, 请手动重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.update_btnUpdate).isShown());
	}

	@Test
	public void closeCancelsAndAForcedUpdateHasNoClose() {
		h.game();
		IxbetroUpdate.showNewVersionDlg("1.2.0", URL, false);
		// Close removes the dialog and tells the game the update was cancelled.
		activity.findViewById(R.id.btnClose).performClick();
		assertNull(activity.findViewById(R.id.update_btnUpdate));
		assertTrue(h.game(), h.game().contains("libgame: cancelUpdate"));

		// With force true the close button is hidden.
		IxbetroUpdate.showNewVersionDlg("1.2.0", URL, true);
		assertEquals(View.GONE, activity.findViewById(R.id.btnClose).getVisibility());
	}
}
